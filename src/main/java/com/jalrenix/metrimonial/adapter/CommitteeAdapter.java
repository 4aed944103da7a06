/*
 * Shows a list of committees in a RecyclerView, one row per CommitteeModel, each with a
 * capitalized name, a member count and an icon fetched with Glide from a fixed image host. Every
 * callback reads the list and Activity passed to the two-argument constructor. onCreateViewHolder
 * inflates row_committee through that Activity and onBindViewHolder fills the row for a position.
 * The row's button starts CommitteeMembers with that committee's id and name. The no-argument
 * constructor leaves both fields null, so counting and binding need the two-argument constructor.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.CommitteeMembers;
import com.jalrenix.metrimonial.model.CommitteeModel;

import java.util.List;

public class CommitteeAdapter extends  RecyclerView.Adapter<CommitteeAdapter.CommitteHolder>{

    List<CommitteeModel> committees;
    Activity activity;

    public CommitteeAdapter() {

    }

    public CommitteeAdapter(List<CommitteeModel> committees, Activity activity) {
        this.committees = committees;
        this.activity = activity;
    }


    @Override
    public CommitteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(activity).inflate(R.layout.row_committee,viewGroup,false);
        return new CommitteeAdapter.CommitteHolder(view);

    }

    @Override
    public void onBindViewHolder(final CommitteHolder holder, final int position) {

        // Only names with at least one character are reformatted, because substring(0,1) needs a
        // first character; for other rows the name and member count are not set in this call.
        if(!committees.get(position).getCommittee_name().equalsIgnoreCase(""))
        {
            // Upper-cases the first letter and lower-cases the rest, e.g. "eDUCATION board"
            // becomes "Education board".
            String capitalizeWord1 = committees.get(position).getCommittee_name().substring(0,1).toUpperCase() + committees.get(position).getCommittee_name().substring(1).toLowerCase();
            holder.tv_commteeName.setText(capitalizeWord1);
            holder.tv_totalmember.setText(committees.get(position).getTotalmember());
        }

        // Spaces in the icon file name become %20 so the name can sit in the URL path, e.g. "youth
        // wing.png" becomes "youth%20wing.png".
        String url = committees.get(position).getIcon().replaceAll(" ", "%20");
        Glide.with(activity).load("http://www.images.example/assets/images/" + url)
                .placeholder(R.mipmap.blankimage).centerCrop()
                .into(holder.committeeImage);

        // The click reads the list at the position captured when the row was bound, and passes
        // that entry's id and name under the extra keys "id" and "name".
        holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommitteeMembers.class);
                intent.putExtra("id", committees.get(position).getId());
                intent.putExtra("name", committees.get(position).getCommittee_name());
                activity.startActivity(intent);
                // The slide animations apply to the activity start just requested, so this call
                // has to follow startActivity directly.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

    /**
     * Attaches the fade_in animation to the given holder's row view; the view plays it when it is
     * next drawn.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    @Override
    public int getItemCount() {
        return committees.size();
    }

    /**
     * Looks up the row's views once per inflated row so each bind sets them without searching the
     * layout again.
     */
    public  class CommitteHolder extends RecyclerView.ViewHolder{

        public TextView tv_commteeName;
        public TextView tv_totalmember;
        CircularImageView committeeImage;
        Button viewAllButton;

        public CommitteHolder(View itemView) {
            super(itemView);

            committeeImage=(CircularImageView)itemView.findViewById(R.id.iv_committee_image);
            tv_commteeName=(TextView)itemView.findViewById(R.id.tv_commteeName);
            tv_totalmember=(TextView)itemView.findViewById(R.id.tv_totalmember);
            viewAllButton=(Button) itemView.findViewById(R.id.btn_viewall_member);
        }
    }
}
