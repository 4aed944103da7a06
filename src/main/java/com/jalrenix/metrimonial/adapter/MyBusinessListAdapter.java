/*
 * Lists the businesses of a category, each row showing an image, a name and an address from a
 * BusinessByCatModel. Every position uses the single row_businessdirectory_by_category layout, so
 * binding casts each holder to BusinessByCatHolder without checking. Image URLs are built by
 * adding each item's image name to the base URL passed to the constructor.
 */
package com.jalrenix.metrimonial.adapter;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBusinessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;

    boolean isLoading = false, hasMoreData = true;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();

    Activity activity;
    List<BusinessByCatModel> businessList;

    String imageBaseUrl;

    /**
     * The list and base URL are stored as given; imageBaseUrl must end where the file name begins,
     * because the two are joined with no separator.
     */
    public MyBusinessListAdapter(List<BusinessByCatModel> businessList, Activity activity, String imageBaseUrl) {
        this.businessList = businessList;
        this.activity = activity;
        this.imageBaseUrl = imageBaseUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row gets this layout and viewType is
        // ignored.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_businessdirectory_by_category, parent, false);

        return new BusinessByCatHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The request is built first and bound to the view after the cast; Glide shows blankimage
        // until the image loads and crops it to fill the view.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(activity)
                .load(this.imageBaseUrl + businessList.get(position).getImage1())
                .placeholder(R.mipmap.blankimage)
                .centerCrop();
        // The cast holds because onCreateViewHolder only ever creates BusinessByCatHolder.
        BusinessByCatHolder businessByCatHolder = (BusinessByCatHolder) holder;
        thumbnailRequest.into(businessByCatHolder.iv_businessimageByCat);
        businessByCatHolder.addressView.setText(businessList.get(position).getAddress());
        businessByCatHolder.nameView.setText(businessList.get(position).getName());
    }


    @Override
    public int getItemCount() {
        // The row count equals the list size; this adapter has no loading row or paging.
        return businessList.size();
    }



    public class BusinessByCatHolder extends RecyclerView.ViewHolder {

        public ImageView iv_businessimageByCat;

        TextView nameView;

        TextView addressView;


        public BusinessByCatHolder(final View itemView) {
            super(itemView);
            // The view is cast to ProportionalImageView, so the layout must declare that type
            // under this id for the cast to succeed.
            iv_businessimageByCat = (ProportionalImageView) itemView.findViewById(R.id.iv_businessimageByCat);
            nameView = (TextView) itemView.findViewById(R.id.tv_businessManCatName);
            addressView = (TextView) itemView.findViewById(R.id.tv_businessManCatAddress);
        }

    }


    /**
     * Attaches fade_in to the row view only when a caller invokes it.
     */
    public void animate(RecyclerView.ViewHolder holder) {
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity,  R.anim.fade_in);
        holder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
