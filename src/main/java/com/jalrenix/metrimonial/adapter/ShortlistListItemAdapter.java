/*
 * Shows shortlisted profiles in a RecyclerView as rows with name, age and city, and image, then
 * one loading row while more data may exist. When the loading row is bound at the last position
 * and no request is pending, it moves the shared static TabShortListed.offset forward by 6 and
 * passes it to the OnLoadMoreListener. The caller adds rows and then calls notifyDataChanged,
 * which redraws the list and clears the loading flag so the next page can be asked for.
 * setMoreDataAvailable(false) removes the loading row from the count.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.matches.TabShortListed;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortlistListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View item types
    private static final int TYPE_ITEM = 1;
    /**
     * Type for the trailing loading row; only the position equal to the list size gets it.
     */
    private final int VIEW_TYPE_LOADING = 2;
    Activity activity;
    OnLoadMoreListener loadMoreListener;
    List<ProfileListDataModel> profileList;
    // Flags to control loading and data availability
    boolean loading = false;
    /**
     * While true, getItemCount adds the loading row; loading stays true from a page request until
     * notifyDataChanged.
     */
    boolean moreDataAvailable = true;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();

    public ShortlistListItemAdapter(List<ProfileListDataModel> list, Activity context) {
        profileList = list;
        activity = context;
    }

    public ShortlistListItemAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a view holder for regular matchlist items
        if (viewType == TYPE_ITEM) {
            // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the
            // row, while the parent's layout params still apply.
            View view = LayoutInflater.from(activity).inflate(R.layout.row_matchlist, parent, false);
            return new MatchlistHolder(view);
        } else {
            // Inflate and create a loading item view holder
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Bind data to matchlist view holder
        if (holder instanceof MatchlistHolder) {
            // Names longer than one character are shown with the first letter upper-case and the
            // rest lower-case, e.g. "aBCD" becomes "Abcd"; a one-character or empty name is only
            // upper-cased.
            if (profileList.get(i).getPName().length() > 1) {
                ((MatchlistHolder) holder).tv_profileName.setText(profileList.get(i).getPName().substring(0, 1).toUpperCase() + profileList.get(i).getPName().substring(1).toLowerCase());
            } else {
                ((MatchlistHolder) holder).tv_profileName.setText(profileList.get(i).getPName().toUpperCase());
            }
            ((MatchlistHolder) holder).tv_age_city.setText(profileList.get(i).getAge() + " yrs," + profileList.get(i).getCity());

            // The image URL is the fixed profile path plus the model's file name; the placeholder
            // shows until Glide delivers the image.
            Glide.with(activity).load("http://www.profiles-host.example/assets/profile/" + profileList.get(i).getProfileImg())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(((MatchlistHolder) holder).profileImage);

        } else {
            // Manage LoadingViewHolder and trigger loading more items
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // Example: 6 profiles with more data available give a count of 7, so the loading row
            // sits at position 6 and 6 >= 7 - 1 holds; a pending request or no listener hides the
            // progress bar instead.
            if (i >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                // Set before the callback so later binds of the loading row cannot ask for the
                // same page again until notifyDataChanged clears it.
                loading = true;
                // The offset belongs to the fragment and is shared with it; each request moves it
                // by a page of 6, e.g. 0 becomes 6, then 12.
                TabShortListed.offset = TabShortListed.offset + 6;
                loadMoreListener.onLoadMore(TabShortListed.offset);
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            } else ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
        }


    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call it after the new page is added: it redraws every row and reopens loading so the loading
     * row can ask for the following page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    /**
     * Passing false drops the loading row from getItemCount, so no further onLoadMore calls can
     * happen.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int i) {
        // Determine view type based on position
        return profileList.size() == i ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // Example: 10 profiles give 11 rows while more data may exist, and 10 once the flag is set
        // false.
        return profileList.size() + (moreDataAvailable ? 1 : 0);
    }


    /**
     * Receives the offset after the 6-step advance, e.g. 6 for the second page.
     */
    public interface OnLoadMoreListener {
        // Callback for loading more items
        void onLoadMore(int offset);
    }

    public class MatchlistHolder extends RecyclerView.ViewHolder {
        public TextView tv_profileName, tv_age_city;
        ImageView profileImage;


        public MatchlistHolder(View itemView) {
            super(itemView);
            tv_profileName = (TextView) itemView.findViewById(R.id.tv_profileName);
            tv_age_city = (TextView) itemView.findViewById(R.id.tv_age_city);

            profileImage = (ImageView) itemView.findViewById(R.id.iv_profile);

        }
    }


    /**
     * Attaches the fade_in resource animation to the holder's whole row view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        // Load and animate a view
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    // Loading view holder class
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
