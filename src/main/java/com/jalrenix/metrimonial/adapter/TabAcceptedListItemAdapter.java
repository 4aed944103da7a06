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
import com.jalrenix.metrimonial.fragment.requests.TabAccepetd;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.ArrayList;

/**
 * Accepted requests with paging through the static offset on TabAccepetd, 6 entries per step.
 */
public class TabAcceptedListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_LOADING = 2;
    LayoutInflater inflater;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false, moreDataAvailable = true;
    Context context;
    // Defines the view type for items. This is used to differentiate between different types of views in the RecyclerView.The value 1 is used to represent item views.
    private static final int TYPE_ITEM = 1;
    ArrayList<ProfileListDataModel> requestList;

    public TabAcceptedListItemAdapter(ArrayList<ProfileListDataModel> list, Context context) {
        this.requestList = list;
        this.context = context;
        // The result is not stored; the inflater field stays unset
        LayoutInflater.from(context);
    }



    // This method is called by the RecyclerView to create a new ViewHolder when needed.
    // The `parent` parameter represents the parent ViewGroup into which the new View will be added, and `viewType` differentiates between different view types.
    // Depending on the `viewType`, it inflates the appropriate layout and returns a corresponding ViewHolder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_requests, parent, false);
            return new ReViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    // This method is called by the RecyclerView to bind data to the ViewHolder.
    // It updates the contents of the ViewHolder based on the item at the specified position.
    // The method handles different view types (regular items or loading items) and performs actions such as setting text and images, or triggering a load more operation.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ReViewHolder) {
            // An empty name empties the view, so a reused row shows no other profile's name.
            if (!requestList.get(i).getPName().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).requestName.setText(requestList.get(i).getPName());
            } else {
                ((ReViewHolder) holder).requestName.setText("");
            }
            // The age line appears as "age , city", e.g. "25 , X"; an empty age empties it.
            if (!requestList.get(i).getAge().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).requestAge.setText(requestList.get(i).getAge() + " , " + requestList.get(i).getCity());
            } else {
                ((ReViewHolder) holder).requestAge.setText("");
            }

            Glide.with(context).load("http://www.profiles-host.example/assets/profile/" + requestList.get(i).getProfileImg())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(((ReViewHolder) holder).requestImage);
        } else {
            // Manages loading state and triggers load more action for the LoadingViewHolder.
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // Fires only from the last position, while more data is flagged, with no request
            // pending and a listener present.
            if (i >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;
                // The offset advances before the callback, so the listener gets the next page
                // start: 0 becomes 6.
                TabAccepetd.offset = TabAccepetd.offset + 6;
                loadMoreListener.onLoadMore(TabAccepetd.offset);
                (((LoadingViewHolder) holder)).progressBar.setVisibility(View.VISIBLE);
            } else (((LoadingViewHolder) holder)).progressBar.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Must be called after each page arrives. Until then loading stays true and no further page is
     * requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    // Determines the view type of the item at the specified position in the dataset.

    @Override
    public int getItemViewType(int i) {
        // Only a position equal to the list size gets the loading type.
        return requestList.size() == i ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    // Returns the total number of items in the dataset
    @Override
    public int getItemCount() {
        return requestList.size() + (moreDataAvailable ? 1 : 0);
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }



    public class ReViewHolder extends RecyclerView.ViewHolder {
        // Represents a ViewHolder for displaying request-related information within a RecyclerView.
        TextView requestName, requestAge;
        ImageView requestImage;


        public ReViewHolder(View itemView) {
            super(itemView);
            requestImage= (ImageView) itemView.findViewById(R.id.iv_request_image);
            requestName = (TextView) itemView.findViewById(R.id.tv_requested_username);
            requestAge= (TextView) itemView.findViewById(R.id.tv_requested_userage);
        }
    }

    public interface OnLoadMoreListener {
        // Defines how data loading should be triggered
        void onLoadMore(int offset);
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        // Manages the loading state in a RecyclerView, providing a visual indication of ongoing data retrieval to the user
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }



}
