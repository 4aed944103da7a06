/*
 * Binds profile cards and a trailing progress row from a list the host owns and fills page by
 * page. The paging state is two flags: loading, which stops repeated requests, and
 * moreDataAvailable, which decides whether the progress row exists at all. The offset of the next
 * page is kept in a static field of the hosting screen, and this adapter advances it before
 * calling the listener. After it appends new profiles, the host must call notifyDataChanged to
 * clear loading. When nothing more remains, it calls setMoreDataAvailable(false) and refreshes.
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
import com.jalrenix.metrimonial.activity.NewMatchFoundActivity;
import com.jalrenix.metrimonial.fragment.home.TabProfile;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged profile list. While more may come, a loading row after the last profile asks for the next page.
 */
public class ProfileListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    List<ProfileListDataModel> items;
    Activity activity;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();
    private final int VIEW_TYPE_LOADING = 2;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false, moreDataAvailable = true;

    public ProfileListItemAdapter() {
    }

    public ProfileListItemAdapter(List<ProfileListDataModel> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_ITEM gets a profile card, and the loading type gets the progress row.
        if (viewType == TYPE_ITEM) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.row_matchlist, parent, false);
            return new MatchlistHolder(rowView);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MatchlistHolder) {
           // The name is shown with an uppercase first letter and the rest lowercase, so "eXAMPLE"
           // becomes "Example".
           if (!items.get(position).getPName().equalsIgnoreCase("")||items.get(position).getPName()==null||items.get(position).getPName().length()>1)
           {
            ((MatchlistHolder) holder).tv_profileName.setText(items.get(position).getPName().substring(0, 1).toUpperCase()
                    + items.get(position).getPName().substring(1).toLowerCase());
           }
            ((MatchlistHolder) holder).tv_age_city.setText(items.get(position).getAge() + " Yrs," + items.get(position).getCity());

        // Both branches set visibility because rows are recycled; without the else branch, a card
        // that once showed a paid profile would keep the badge. An isPurchase value of "1" shows
        // the text and the icon.
        if (items.get(position).getIsPurchase().equalsIgnoreCase("1")) {
            ((MatchlistHolder) holder).tv_vtext.setVisibility(View.VISIBLE);
            ((MatchlistHolder) holder).paidMemberIcon.setVisibility(View.VISIBLE);
        }
        else {
            ((MatchlistHolder) holder).tv_vtext.setVisibility(View.GONE);
            ((MatchlistHolder) holder).paidMemberIcon.setVisibility(View.GONE);
        }
            Glide.with(activity)
                    .load("http://www.profiles.example/assets/profile/" + items.get(position).getProfileImg())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(((MatchlistHolder) holder).profileImage);


        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // A page is requested only from the last position, while more data may come, when no
            // request is in progress and a listener is set.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;
                // The host's offset (NewMatchFoundActivity's or TabProfile's) moves by 6 before the
                // callback, for example from 0 to 6. The listener receives the new value.
                int offset = activity instanceof NewMatchFoundActivity ? (NewMatchFoundActivity.offset += 6) : (TabProfile.offset += 6);
                loadMoreListener.onLoadMore(offset);
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Clearing loading after the refresh lets the next bind of the progress row request another
     * page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    /**
     * Only the count changes here; the host still has to call a notify method before the progress
     * row appears or goes away.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after updating the list
         which will notify the adapter to refresh the list.
         */
    @Override
    public int getItemViewType(int position) {
        // The loading row follows the last profile.
        if (position == items.size()) {
            return VIEW_TYPE_LOADING;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With 12 profiles there are 13 positions while more data may come, and 12 after
        // setMoreDataAvailable(false).
        return items.size() + (moreDataAvailable ? 1 : 0);
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }


    /**
     * Holds one profile card's name, age-and-city and badge views, looked up once when the row is
     * created.
     */
    public class MatchlistHolder extends RecyclerView.ViewHolder {
        public TextView tv_profileName, tv_age_city, tv_vtext;

        ImageView profileImage, paidMemberIcon;

        public MatchlistHolder(View rowView) {
            super(rowView);
            tv_profileName = (TextView) rowView.findViewById(R.id.tv_profileName);
            tv_age_city = (TextView) rowView.findViewById(R.id.tv_age_city);
            tv_vtext = (TextView) rowView.findViewById(R.id.tv_vtext);
            profileImage = (ImageView) rowView.findViewById(R.id.iv_profile);

            paidMemberIcon = (ImageView) rowView.findViewById(R.id.imv_paidmem);

        }
    }

    /**
     * Receives the advanced offset of the next page to fetch.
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
