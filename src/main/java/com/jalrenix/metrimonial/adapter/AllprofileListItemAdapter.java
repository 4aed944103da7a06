/*
 * Binds profile records into match rows and, while moreDataAvailable is true, adds one loading row
 * after them. getItemCount adds that row, getItemViewType marks its position, and
 * onCreateViewHolder inflates the matching layout for onBindViewHolder to fill. Binding the
 * loading row raises the static ProfilesActivity.offset by 6, passes the new value to the listener
 * and sets loading so the request goes out once. The owner appends the new page and calls
 * notifyDataChanged, which clears loading. Calling setMoreDataAvailable(false) drops the loading
 * row from the count.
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
import com.jalrenix.metrimonial.activity.ProfilesActivity;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the profile list. While more may come, a loading row after the last profile asks the
 * listener for the next page.
 */
public class AllprofileListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes returned by getItemViewType; onCreateViewHolder treats any value but TYPE_ITEM as
     * the loading row.
     */
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();
    List<ProfileListDataModel> profiles;
    Activity activity;
    OnLoadMoreListener loadMoreListener;
    /**
     * Set when a page request goes out and cleared only by notifyDataChanged; while it is true the
     * loading row does not ask again.
     */
    boolean loading = false;
    /**
     * While true, getItemCount counts one extra row for the loading indicator.
     */
    boolean moreDataAvailable = true;

    public AllprofileListItemAdapter() {


    }

    public AllprofileListItemAdapter(List<ProfileListDataModel> profiles, Activity activity) {
        this.profiles = profiles;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_matchlist, parent, false);
            return new MatchlistHolder(itemView);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof MatchlistHolder) {
            MatchlistHolder holders = (MatchlistHolder) holder;
            // The name is shown with its first letter upper case and the rest lower case, so
            // "rAVI" becomes "Ravi". An empty name shows as empty.
            holders.tv_profileName.setText(profiles.get(position).getPName().isEmpty() ? "" : profiles.get(position).getPName().substring(0, 1).toUpperCase() + profiles.get(position).getPName().substring(1).toLowerCase());
            holders.tv_age_city.setText(profiles.get(position).getAge() + " yrs," + profiles.get(position).getCity());

            // Only a flag equal to "1" shows the paid icon. Any other value hides it, so a
            // recycled row never keeps the icon of an earlier profile.
            if (profiles.get(position).getIsPurchase().equalsIgnoreCase("1")) {

                holders.paidIcon.setVisibility(View.VISIBLE);

            } else {
                holders.paidIcon.setVisibility(View.GONE);

            }

            // Loads the picture by its file name under the profile image path; the blank image
            // shows while loading and when the load fails.
            Glide.with(activity)
                    .load("http://www.app-server.example/assets/profile/" + profiles.get(position).getProfileImg())
                    .centerCrop()
                    .placeholder(R.mipmap.blankimage)
                    .error(R.mipmap.blankimage)
                    .into(holders.profileImage);


        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // Fires only for the last position, with more data expected, no request open and a
            // listener set. Example: 10 profiles give 11 rows, and binding position 10 passes 10
            // >= 10.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;

                // The static offset is raised before the call, so from 0 the listener gets 6, and
                // on the next page 12.
                loadMoreListener.onLoadMore(ProfilesActivity.offset += 6);
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);


            } else {

                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);

            }
        }

    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Refreshes every row and reopens paging; call it after appending the page the listener asked
     * for.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }


    /**
     * False removes the loading row from getItemCount; the list sees the smaller count after the
     * next refresh.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // the loading row follows the last profile
        if (position == profiles.size()) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 profiles give 11 rows while more may come, and 10 once moreDataAvailable is
        // false.
        return profiles.size() + (moreDataAvailable ? 1 : 0);
    }

    /**
     * Attaches the fade_in animation to the row's view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(fadeInAnimation);
    }

    public class MatchlistHolder extends RecyclerView.ViewHolder {
        public TextView tv_profileName, tv_age_city;
        ImageView paidIcon, profileImage;

        public MatchlistHolder(View view) {
            super(view);

            tv_profileName = (TextView) view.findViewById(R.id.tv_profileName);
            tv_age_city = (TextView) view.findViewById(R.id.tv_age_city);
            paidIcon = (ImageView) view.findViewById(R.id.imv_paidmem);
            profileImage = (ImageView) view.findViewById(R.id.iv_profile);


        }
    }

    /**
     * Receives the offset of the next page to fetch.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
