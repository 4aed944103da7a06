/*
 * Lists the members of one committee in a RecyclerView, one row_committee_member row per
 * CommetteeMemberModel. onCreateViewHolder inflates the row through the Activity given to the
 * constructor, and CommitteHolder caches its views. onBindViewHolder copies the member's name,
 * post, contact and location fields into them and loads the photo from a fixed image host with
 * Glide. The no-argument constructor leaves both fields null, so the list-taking constructor is
 * needed before the adapter is attached.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.CommetteeMemberModel;

import java.util.List;

public class CommitteeMembersAdapter extends  RecyclerView.Adapter<CommitteeMembersAdapter.CommitteHolder>{

    List<CommetteeMemberModel> members;
    Activity activity;

    public CommitteeMembersAdapter() {

    }

    public CommitteeMembersAdapter(List<CommetteeMemberModel> members, Activity activity) {
        this.members = members;
        this.activity = activity;
    }


    @Override
    public CommitteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(activity).inflate(R.layout.row_committee_member,viewGroup,false);
        return new CommitteHolder(view);

    }

    @Override
    public void onBindViewHolder(final CommitteHolder holder, final int position) {

        // An empty name shows "--"; any other name has its first letter upper-cased and the rest
        // lower-cased, e.g. "aBC dEF" becomes "Abc def".
        if (members.get(position).getName().equalsIgnoreCase("")) {
            holder._nametxt.setText("--");
        } else {
            String capitalizeWord2 = members.get(position).getName().substring(0,1).toUpperCase() + members.get(position).getName().substring(1).toLowerCase();
            holder._nametxt.setText(capitalizeWord2);
        }

        // These fields are set on every bind, whatever the name, so a recycled row never keeps the
        // previous member's post or address.
        holder._title.setText(members.get(position).getPost());
        holder._contacttxt.setText(members.get(position).getContact());
        holder._districttxt.setText(members.get(position).getDistrict());
        holder._placetxt.setText(members.get(position).getPlace());
        holder._statetxt.setText(members.get(position).getState());
        holder._tehsiltxt.setText(members.get(position).getTehsil());

        // While Glide loads the photo, blankimage shows as the placeholder, and the result is
        // center-cropped to fit the ImageView.
        Glide.with(activity).load("http://www.images.example/assets/images/" + members.get(position).getImage())
                .placeholder(R.mipmap.blankimage).centerCrop()
                .into(holder.image);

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
        return members.size();
    }

    /**
     * Finds each of the row's views once, so onBindViewHolder can fill them directly on every
     * bind.
     */
    public  class CommitteHolder extends RecyclerView.ViewHolder{

        public TextView _nametxt;
        public TextView _title;
        public TextView _contacttxt,_placetxt,_tehsiltxt,_districttxt,_statetxt;
        ImageView image;

        public CommitteHolder(View itemView) {
            super(itemView);

           image =itemView.findViewById(R.id._imageview);
            _nametxt = itemView.findViewById(R.id._nametxt);
            _title = itemView.findViewById(R.id._title);
            _contacttxt = itemView.findViewById(R.id._contacttxt);
            _placetxt = itemView.findViewById(R.id._placetxt);
            _tehsiltxt = itemView.findViewById(R.id._tehsiltxt);
            _districttxt = itemView.findViewById(R.id._districttxt);
            _statetxt = itemView.findViewById(R.id._statetxt);
        }
    }
}
