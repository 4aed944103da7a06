/*
 * Shows a paged list of profiles as rows with name, age and city, and a Glide-loaded photo,
 * followed by a loading row while more data is available. The adapter keeps the caller's list by
 * reference, so profiles the caller appends appear once it notifies. Binding the loading row at
 * the end asks the listener for the next page by adding 6 to TabSent.offset. The caller then
 * appends profiles, calls setMoreDataAvailable as needed and calls notifyDataChanged, which clears
 * the in-progress flag so another page can be asked for.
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
import com.jalrenix.metrimonial.fragment.requests.TabSent;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.ArrayList;

public class TabSendListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The listener has MatchListItemAdapter's interface type, not the OnLoadMoreListener declared
     * in this class, so setLoadMoreListener takes that type too.
     */
    MatchListItemAdapter.OnLoadMoreListener loadMoreListener;
    ArrayList<ProfileListDataModel> profiles;
    Context context;
    LayoutInflater inflater;
    /**
     * moreDataAvailable starts true, so the trailing loading row is shown at once and can ask for
     * a page as soon as a listener is set.
     */
    boolean loadingInProgress = false, moreDataAvailable = true;
    /**
     * These are the two view types that getItemViewType returns and onCreateViewHolder switches
     * on; any type other than TYPE_ITEM builds a loading row.
     */
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;

    public TabSendListItemAdapter(ArrayList<ProfileListDataModel> profiles, Context context) {
        this.profiles = profiles;
        this.context = context;
        LayoutInflater.from(context);
    }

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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReViewHolder) {
            // An empty name empties the view, so a reused row shows no other profile's name.
            // getPName() must not return null.
            if (!profiles.get(position).getPName().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).username.setText(profiles.get(position).getPName());
            } else {
                ((ReViewHolder) holder).username.setText("");
            }
            // Age and city are joined with " , ", so age "25" gives "25 , " followed by the city.
            // An empty age empties the line.
            if (!profiles.get(position).getAge().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).userAge.setText(profiles.get(position).getAge() + " , " + profiles.get(position).getCity());
            } else {
                ((ReViewHolder) holder).userAge.setText("");
            }
            // Glide loads the photo from the server's profile folder joined with getProfileImg(),
            // shows blankimage until it arrives and crops it to fill the view.
            Glide.with(context).load("http://www.app.example/assets/profile/" + profiles.get(position).getProfileImg()).
                    placeholder(R.mipmap.blankimage).centerCrop().into(((ReViewHolder) holder).requestImage);
        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // The loading row sits at profiles.size(), which equals getItemCount() - 1 while
            // moreDataAvailable is true. With offset at 0, the first qualifying bind sets the flag
            // and passes 6; later binds of the row hide the bar until notifyDataChanged resets the
            // flag.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loadingInProgress && loadMoreListener != null) {
                loadingInProgress = true;
                // The sum is stored back into the static TabSent.offset, so the fragment sees the
                // same value that is passed here.
                loadMoreListener.onLoadMore(TabSent.offset += 6);
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreListener(MatchListItemAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Resets the flag after notifying, so the next bind of the loading row can ask for another
     * page; without this call no further page is ever requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loadingInProgress = false;
    }

    /**
     * Turning this off drops the trailing loading row from getItemCount, so the list ends at its
     * last profile.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        if (profiles.size() == position)
            return VIEW_TYPE_LOADING;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return profiles.size() + (moreDataAvailable ? 1 : 0);
    }

    public class ReViewHolder extends RecyclerView.ViewHolder {
        TextView username, userAge;
        ImageView requestImage;

        public ReViewHolder(View itemView) {
            super(itemView);
            requestImage = (ImageView) itemView.findViewById(R.id.iv_request_image);
            username = (TextView) itemView.findViewById(R.id.tv_requested_username);
            userAge = (TextView) itemView.findViewById(R.id.tv_requested_userage);
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int offset);
    }

    /**
     * Attaches the fade_in animation to the row's view so that it plays when the view is next
     * drawn.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
