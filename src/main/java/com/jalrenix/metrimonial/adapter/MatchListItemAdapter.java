/*
 * Feeds a RecyclerView with profile rows plus, while more data may exist, one loading row at the
 * end that drives paging. getItemCount reserves that extra slot, getItemViewType gives it to the
 * position equal to the list size, and onCreateViewHolder inflates the matching layout. When the
 * loading row is bound and no request is pending, the adapter advances the static
 * TabMatches.offset by 6 and asks the OnLoadMoreListener for the next page. The host then appends
 * rows and calls notifyDataChanged to clear the pending flag, or calls setMoreDataAvailable(false)
 * to drop the loading row.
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
import com.jalrenix.metrimonial.fragment.matches.TabMatches;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;

    /**
     * isLoading stops repeat page requests while one is in flight; moreDataAvailable decides
     * whether the loading row exists at all.
     */
    boolean isLoading = false, moreDataAvailable = true;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();

    Activity activity;
    List<ProfileListDataModel> profileList;
    OnLoadMoreListener loadMoreListener;

    public MatchListItemAdapter() {
    }

    /**
     * The list is stored by reference, so rows the caller appends later show up after
     * notifyDataChanged.
     */
    public MatchListItemAdapter(List<ProfileListDataModel> itemList,Activity activity) {
       this.profileList = itemList;
       this.activity = activity;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Any type other than TYPE_ITEM gets the loading layout, so VIEW_TYPE_LOADING needs no
        // explicit check here.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.row_matchlist, parent, false);
            viewHolder = new MatchlistHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       if(holder instanceof MatchlistHolder) {
           final MatchlistHolder matchHolder = (MatchlistHolder) holder;
           // Upper-cases the first letter and lower-cases the rest, e.g. "aBC" becomes "Abc";
           // substring(0, 1) needs a name at least one character long.
           matchHolder.tv_profileName.setText(profileList.get(position).getPName().substring(0, 1).toUpperCase() + profileList.get(position).getPName().substring(1).toLowerCase());
           // Age 27 and city Pune give "27 yrs,Pune", with no space after the comma.
           matchHolder.tv_age_city.setText(profileList.get(position).getAge()+" yrs,"+profileList.get(position).getCity());
           // Glide shows blankimage until the profile image arrives, then crops it to fill the
           // view.
           Glide.with(activity)
                .load("http://www.app-host.example/assets/profile/"+profileList.get(position).getProfileImg())
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(matchHolder.profileImage);
       } else {
           LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
           loadingViewHolder.progressBar.setIndeterminate(true);
           // Only the last position, the loading row, can fire a request, and only once until
           // notifyDataChanged resets isLoading; e.g. with 6 profiles the count is 7 and binding
           // position 6 triggers it.
           if (position >= getItemCount() - 1 && moreDataAvailable && !isLoading && loadMoreListener != null) {
               isLoading = true;
               // The offset is a static field of TabMatches, shared with that fragment; it moves
               // forward before the call, so an offset of 0 becomes 6 and 6 is passed.
               TabMatches.offset+=6;
               loadMoreListener.onLoadMore(TabMatches.offset);
               // The spinner shows only while a request was just started; any other bind of this
               // row hides it.
               loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
           } else
               loadingViewHolder.progressBar.setVisibility(View.GONE);
       }


    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call after appending a page: redraws every row, then reopens paging by clearing isLoading.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }


    /**
     * Passing false removes the loading row from getItemCount; a notify call is still needed for
     * the list to redraw.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is one past the last profile, which is the loading
        // row.
        return profileList.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // E.g. 12 profiles give 13 rows while more data is available, and 12 after
        // setMoreDataAvailable(false).
        return profileList.size() + (moreDataAvailable ? 1 : 0);
    }


    public class MatchlistHolder extends RecyclerView.ViewHolder {

        ImageView profileImage;
        public TextView tv_profileName, tv_age_city;
        public MatchlistHolder(View itemView) {
            super(itemView);
            tv_profileName = (TextView) itemView.findViewById(R.id.tv_profileName);
            tv_age_city = (TextView) itemView.findViewById(R.id.tv_age_city);
            profileImage = (ImageView) itemView.findViewById(R.id.iv_profile);
        }
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Implemented by the host screen to fetch the page that starts at the given offset.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }


    /**
     * Attaches fade_in to the row's view; it runs only when a caller invokes this, because binding
     * never does.
     */
    public void animate(RecyclerView.ViewHolder holder) {
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity,  R.anim.fade_in);
        holder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
