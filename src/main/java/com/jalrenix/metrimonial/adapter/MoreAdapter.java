/*
 * Shows a list of option rows, each bound from a MoreOptionModel as a text label and a drawable
 * icon in the row_more layout. The list is kept by reference, and its size is the row count, with
 * no extra header or footer rows.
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

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.MoreOptionModel;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreHolder> {

    List<MoreOptionModel> moreOptions;
    Activity activity;

    public MoreAdapter() {
    }

    public MoreAdapter(List<MoreOptionModel> moreOptions, Activity activity) {
        this.moreOptions = moreOptions;
        this.activity = activity;
    }

    @Override
    public MoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_more, parent, false);
        return new MoreHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreHolder holder, int position) {
        holder.tv_moreOptionName.setText(moreOptions.get(position).getName());
        // getIcon must give a drawable resource id, because setImageResource takes an id and not
        // an image.
        holder.optionIcon.setImageResource(moreOptions.get(position).getIcon());

    }

    @Override
    public int getItemCount() {

        return moreOptions.size();
    }

    /**
     * Looks up the icon and label views once for each inflated row, so binding does not search the
     * layout again.
     */
    public class MoreHolder extends RecyclerView.ViewHolder {
        ImageView optionIcon;
        public TextView tv_moreOptionName;

        public MoreHolder(View itemView) {
            super(itemView);

            optionIcon = (ImageView) itemView.findViewById(R.id.iv_moreOption);
            tv_moreOptionName = (TextView) itemView.findViewById(R.id.tv_moreOptionName);
        }
    }

    /**
     * Fades the row in only when a caller asks for it; onBindViewHolder does not call this.
     */
    public void animate(RecyclerView.ViewHolder holder) {
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity,  R.anim.fade_in);
        holder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
