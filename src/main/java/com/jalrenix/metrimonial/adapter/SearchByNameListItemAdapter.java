/*
 * Shows search-by-name results as row_requests rows, one per profile, filling in the name, the age
 * with the city, and a picture loaded by Glide. The row count is exactly the list size, so every
 * position binds a profile row and no loading row is ever created or bound. The listener, the
 * more-data flag and the loading flag are only stored or reset by their setters and
 * notifyDataChanged.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.ArrayList;

public class SearchByNameListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ProfileListDataModel> items;
    Context context;
    LayoutInflater inflater;
    OnLoadMoreListener loadMoreListener;


    /**
     * This type is used only for a view type other than TYPE_ITEM, and getItemViewType never
     * returns one for positions below items.size().
     */
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;

    boolean loading = false;
    boolean moreDataAvailable = true;

    public SearchByNameListItemAdapter(ArrayList<ProfileListDataModel> data, Context context) {
        this.items = data;
        this.context = context;
        LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM){
            View v = LayoutInflater.from(context).inflate(R.layout.row_requests, parent, false);
            holder = new ReViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ReViewHolder) {
            // getPName() and getAge() must be non-null, because equalsIgnoreCase is called on them
            // directly. An empty one clears the text a recycled row showed.
            if (!items.get(position).getPName().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).username.setText(items.get(position).getPName());
            } else {
                ((ReViewHolder) holder).username.setText("");
            }

            // Age and city are joined with " , ", e.g. "27 , <city>".
            if (!items.get(position).getAge().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).userAge.setText(items.get(position).getAge() + " , " + items.get(position).getCity());
            } else {
                ((ReViewHolder) holder).userAge.setText("");
            }
            // The picture comes from the remote profile folder plus getProfileImg(), with
            // blankimage shown until it loads.
            Glide.with(context).load("http://www.profiles.example/assets/profile/" + items.get(position).getProfileImg()).placeholder(R.mipmap.blankimage).
                    centerCrop().into(((ReViewHolder) holder).requestImage);

        }
    }
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Redraws every row after the caller changes the list, then clears the loading flag.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        loading = false;
    }

    /**
     * Stores the flag; the row count in this adapter does not depend on it.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // Since getItemCount equals items.size(), this position is never requested, so every row
        // is TYPE_ITEM.
        if (items.size() == position) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }
    @Override
    public int getItemCount() {
        // Gives exactly one row per profile, so an empty list shows nothing.
        return items.size();
    }

    /**
     * Sets the fade_in animation on the holder's item view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }
    /**
     * Holds the progress bar of the loading layout.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Holds the image, name and age/city views of one result row.
     */
    public class ReViewHolder extends RecyclerView.ViewHolder {
        ImageView requestImage;
        TextView username;
        TextView userAge;

        public ReViewHolder(View view) {
            super(view);
            requestImage = (ImageView) view.findViewById(R.id.iv_request_image);
            username = (TextView) view.findViewById(R.id.tv_requested_username);
            userAge = (TextView) view.findViewById(R.id.tv_requested_userage);
        }
    }
    public interface OnLoadMoreListener{
        void onLoadMore(int offest);
    }

}
