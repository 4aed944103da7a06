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
import com.jalrenix.metrimonial.fragment.requests.TabInterested;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.ArrayList;

/**
 * Interested requests with paging through the static offset on TabInterested, 6 entries per step.
 */
public class TabInteresedListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed as MatchListItemAdapter's listener rather than this class's nested interface, so
     * setLoadMoreListener only accepts that type.
     */
    MatchListItemAdapter.OnLoadMoreListener loadMoreListener;
    // Constant representing the view type for item views in the RecyclerView
    private static final int TYPE_ITEM = 1;

    // Constant representing the view type for the loading indicator in the RecyclerView
    private final int VIEW_TYPE_LOADING = 2;
    // Flags indicating whether data is currently being loaded and whether more data is available
    boolean loading = false, moreDataAvailable = true;
    // List of profiles to be displayed in the RecyclerView
    ArrayList<ProfileListDataModel> requestList;
    // Context from which the adapter is used
    Context context;
    LayoutInflater inflater;

    public TabInteresedListItemAdapter(ArrayList<ProfileListDataModel> list, Context context) {
        // Initialize the requestList with the provided list of profiles
        this.requestList = list;

        // Initialize the context
        this.context = context;

        // The result is not stored; the inflater field stays unset
        LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new ViewHolder and return it.
        if (viewType == TYPE_ITEM) {
            // If the view type is TYPE_ITEM, inflate the item layout (row_requests)
            View view = LayoutInflater.from(context).inflate(R.layout.row_requests, parent, false);
            return new ReViewHolder(view); // Return a new ReViewHolder with the inflated view.
        } else {
            // If the view type is not TYPE_ITEM, inflate the loading item layout (layout_loading_item)
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view); // Return a new LoadingViewHolder with the inflated view.
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Binds data to the views within the ViewHolder,
        // whether that's populating text fields, loading images, or handling loading indicators.
        if (holder instanceof ReViewHolder) {
            // Check if the holder is an instance of ReViewHolder
            if (!requestList.get(i).getPName().equalsIgnoreCase("")) {
                // If the profile name is not empty, set the request name TextView
                ((ReViewHolder) holder).requestName.setText(requestList.get(i).getPName());
            } else {
                // Otherwise empty it, so a reused row shows no other profile's name
                ((ReViewHolder) holder).requestName.setText("");
            }

            if (!requestList.get(i).getAge().equalsIgnoreCase("")) {
                // If the age is not empty, set the request age TextView
                ((ReViewHolder) holder).requestAge.setText(requestList.get(i).getAge() + " , " + requestList.get(i).getCity());
            } else {
                ((ReViewHolder) holder).requestAge.setText("");
            }

            // Load the profile image using Glide
            Glide.with(context)
                    .load("http://www.profiles-host.example/assets/profile/" + requestList.get(i).getProfileImg())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(((ReViewHolder) holder).requestImage);
        } else {
            // If the holder is for the loading indicator (LoadingViewHolder)
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // Unlike the other adapters here, this never changes the progress bar's visibility, so
            // it stays as the loading layout sets it.
            if (i >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                // If the current item is the last item, more data is available, and loading is not already in progress
                loading = true; // Set loading flag to true
                // The offset is shared static state on TabInterested and advances before the call,
                // e.g. 6 becomes 12.
                TabInterested.offset = TabInterested.offset + 6; // Increase offset for loading more data
                loadMoreListener.onLoadMore(TabInterested.offset); // Trigger the load more listener with the new offset
            }
        }
    }

    // Setter method for the loadMoreListener
    public void setLoadMoreListener(MatchListItemAdapter.OnLoadMoreListener loadMoreListener) {
        // Set the loadMoreListener for this adapter instance
        this.loadMoreListener = loadMoreListener;
    }

    // Method to notify the adapter of data changes and reset the loading state
    public void notifyDataChanged() {
        // Notify the adapter that the data set has changed
        notifyDataSetChanged();
        // Reset the loading flag
        loading = false;
    }

    // Setter method to indicate if more data is available
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        // Set whether more data is available or not
        this.moreDataAvailable = moreDataAvailable;
    }

    /**
     * Only a position equal to the list size gets the loading type; all others are request rows.
     * getItemCount counts that row while more data is available, so it binds and asks for the next page.
     */
    @Override
    public int getItemViewType(int i) {
        // Returns the view type of an item at a specific position within the adapter's list
        return requestList.size() == i ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Returns the number of items in the adapter's list, plus the loading row while more may follow.
        return requestList.size() + (moreDataAvailable ? 1 : 0);
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        // Load an animation from resources
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        // Set the animation to the view of the given ViewHolder
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int offset); // Declare a method that takes an integer offset as a parameter
    }

    // ViewHolder class for the main item type

    public class ReViewHolder extends RecyclerView.ViewHolder {
        TextView requestName, requestAge;
        ImageView requestImage;


        public ReViewHolder(View itemView) {
            super(itemView);
            requestImage= (ImageView) itemView.findViewById(R.id.iv_request_image);
            requestName = (TextView) itemView.findViewById(R.id.tv_requested_username);
            requestAge= (TextView) itemView.findViewById(R.id.tv_requested_userage);
        }
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
