/*
 * Shows the latest matching profiles as rows of name, age, city and photo, followed by a progress
 * row while more data is available. Binding that row adds six to TabLatest's shared static offset
 * and requests that page from the load-more listener. loadingInProgress blocks further requests
 * until notifyDataChanged is called. Unlike the invitation list, the trailing row is counted even
 * without a listener, and then it only shows a hidden progress bar.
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
import com.jalrenix.metrimonial.fragment.matches.TabLatest;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatestListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<ProfileListDataModel> items;
    private static final int TYPE_ITEM = 1;
    OnLoadMoreListener listener;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * True from a page request until notifyDataChanged, so at most one request is pending.
     */
    boolean loadingInProgress = false;
    /**
     * Starts true, so the progress row is counted from the first layout until
     * setMoreDataAvailable(false).
     */
    boolean moreDataAvailable = true;

    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();

    public LatestListItemAdapter(List<ProfileListDataModel> items, Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
    }

    /**
     * Sets neither items nor activity; counting and binding use both, which only the other
     * constructor sets.
     */
    public LatestListItemAdapter() {

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types come from getItemViewType, and anything other than TYPE_ITEM gets the loading
        // layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_matchlist, parent, false);
            return new MatchlistHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MatchlistHolder) {

            // The name is capitalised only when it is non-null and non-empty. Otherwise the text
            // is cleared, so a recycled row does not keep the name it showed last.
            if (items.get(position).getPName() != null && !items.get(position).getPName().equalsIgnoreCase("")) {
                //Capitalise first latter of string
                ((MatchlistHolder) holder).tv_profileName.setText(items.get(position).getPName().substring(0, 1).toUpperCase() + items.get(position).getPName().substring(1).toLowerCase());
            } else {
                ((MatchlistHolder) holder).tv_profileName.setText("");
            }

            MatchlistHolder matchlistHolder = (MatchlistHolder) holder;

            // Joins age and city with " yrs," and no space. Example: age 27 and city Delhi give
            // "27 yrs,Delhi".
            matchlistHolder.tv_age_city.setText(items.get(position).getAge() + " yrs," + items.get(position).getCity());

            // Profile photo from a fixed base URL plus the stored file name, with the blank image
            // shown while loading.
            Glide.with(activity).load("http://www.media-host.example/assets/profile/" + items.get(position).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(matchlistHolder.profileImage);


        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // Requests the next page only from the last row, with more data available, no request
            // pending and a listener set. Example: 12 items give 13 rows; binding position 12
            // moves TabLatest.offset from 6 to 12 and calls onLoadMore(12).
            if (position >= getItemCount() - 1 && moreDataAvailable && !loadingInProgress && listener != null) {
                loadingInProgress = true;
                listener.onLoadMore(TabLatest.offset = TabLatest.offset + 6);


                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                // Hidden whenever the conditions fail, including when no listener is set, so the
                // trailing row stays blank.
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }

    }


    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Clears loadingInProgress after the redraw is requested, so the next bind of the trailing row
     * can fetch again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loadingInProgress = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int offset);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a position equal to the list size is a loading row: the extra last row while more
        // data is available.
        return items.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // Counts the trailing row whenever moreDataAvailable is true, whether or not a listener is
        // registered.
        return items.size() + (moreDataAvailable ? 1 : 0);
    }

    /**
     * Holder for a profile row, caching its name view, its age-and-city view and its photo view.
     */
    public class MatchlistHolder extends RecyclerView.ViewHolder {
        public TextView tv_profileName;
        public TextView tv_age_city;
        ImageView profileImage;

        public MatchlistHolder(View itemView) {
            super(itemView);
            tv_profileName = (TextView) itemView.findViewById(R.id.tv_profileName);
            tv_age_city = (TextView) itemView.findViewById(R.id.tv_age_city);
            profileImage = (ImageView) itemView.findViewById(R.id.iv_profile);
        }
    }

    /**
     * Holder for the trailing row, exposing only its progress bar.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
