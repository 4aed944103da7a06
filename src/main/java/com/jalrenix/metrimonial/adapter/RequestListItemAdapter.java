/*
 * Binds incoming requests to row_requests rows and, while moreDataAvailable is true, adds a
 * loading row after the last profile. Binding that row adds 6 to the static TabProfile.offset and
 * calls the listener with the new value. The loading flag limits this to one request until
 * notifyDataChanged resets it. The caller appends results to the shared list before notifying, and
 * turns off moreDataAvailable when no more results remain.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jalrenix.metrimonial.fragment.home.TabProfile;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.ArrayList;

/**
 * Request rows follow the same pattern, with a loading row after the last profile that pages
 * through TabProfile.offset.
 */
public class RequestListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ProfileListDataModel> items;
    Context context;
    LayoutInflater inflater;
    MatchListItemAdapter.OnLoadMoreListener loadMoreListener;


    /**
     * onCreateViewHolder treats any view type other than TYPE_ITEM as the loading row.
     */
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;

    boolean loading = false;
    boolean moreDataAvailable = true;

    public RequestListItemAdapter(ArrayList<ProfileListDataModel> data, Context context) {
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
            // A missing (null) or empty name or age empties its view, so a reused row shows no
            // other profile's text.
            if (!TextUtils.isEmpty(items.get(position).getPName())) {
                ((ReViewHolder) holder).username.setText(items.get(position).getPName());
            } else {
                ((ReViewHolder) holder).username.setText("");
            }

            // Age and city are joined with " , ", e.g. "27 , <city>"; city is not checked, so a
            // null city shows as "null".
            if (!TextUtils.isEmpty(items.get(position).getAge())) {
                ((ReViewHolder) holder).userAge.setText(items.get(position).getAge() + " , " + items.get(position).getCity());
            } else {
                ((ReViewHolder) holder).userAge.setText("");
            }
            // The image path is the remote profile folder plus getProfileImg(), and blankimage
            // shows until the image loads.
            Glide.with(context).load("http://www.profiles.example/assets/profile/" + items.get(position).getProfileImg()).placeholder(R.mipmap.blankimage).
                    centerCrop().into(((ReViewHolder) holder).requestImage);

        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // The loading row sits at the last position, and the loading flag skips a rebind while
            // a request is pending. Unlike the visitors list, this code leaves the spinner's
            // visibility as the layout sets it.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;
                // Raises the shared static offset and passes on the result, e.g. 0 becomes 6, then
                // 12 on the next page.
                int offest = TabProfile.offset += 6;
                loadMoreListener.onLoadMore(offest);
            }
        }
    }
    /**
     * Without a listener, the loading row only shows its progress bar and never requests a page.
     */
    public void setLoadMoreListener(MatchListItemAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call this after appending fetched rows; it redraws every row and then allows the next page
     * request.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        loading = false;
    }

    /**
     * With false, no loading row follows the profiles and no request is made.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position after the last profile is the loading row.
        if (items.size() == position) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }
    /**
     * Adds one row for the loader while more results may come, e.g. 12 profiles give 13 rows.
     */
    @Override
    public int getItemCount() {
        return items.size() + (moreDataAvailable ? 1 : 0);
    }

    /**
     * Sets the fade_in animation on the holder's item view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Holds the image, name and age/city views of one request row.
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
