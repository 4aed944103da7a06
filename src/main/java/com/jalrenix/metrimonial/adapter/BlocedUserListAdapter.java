/*
 * Lists blocked users in the chat-list row layout, each with name, picture and an online or
 * offline status icon. getItemCount equals the number of users, so every bound position falls
 * inside the list. getItemViewType returns TYPE_ITEM for each of those positions, so
 * onBindViewHolder gets a ChatLIstHolder. Name and picture are set the same way for every user;
 * only the status icon depends on the user's online flag.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.BlockedUserModel;

import java.util.List;

/**
 * Adapter for blocked users, drawn with the chat-list row layout. The loading row type is kept for
 * the position one past the last user, which getItemCount does not reach.
 */
public class BlocedUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;
    List<BlockedUserModel> blockedUsers;
    Activity activity;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false;
    boolean moreDataAvailable = true;
    int mode;

    public BlocedUserListAdapter() {


    }

    public BlocedUserListAdapter(List<BlockedUserModel> blockedUsers, int mode, Activity activity) {
        this.blockedUsers = blockedUsers;
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_chatlist, parent, false);
            return new ChatLIstHolder(itemView);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {




        if (holder instanceof ChatLIstHolder) {

            ChatLIstHolder chatHolder = (ChatLIstHolder) holder;
            final int p = position;
            // Made visible on each bind, so a recycled row shows even if its container was hidden
            // before.
            chatHolder.container.setVisibility(View.VISIBLE);


                    // A status of "1" shows the online icon, and any other value shows the offline
                    // icon. Name and picture are filled the same way in both branches.
                    if (blockedUsers.get(p).getOnlineStatus().equalsIgnoreCase("1")) {
                        chatHolder.name.setText(blockedUsers.get(p).getPName());
                        // Loads the picture by file name under the profile image path, with the
                        // blank image shown while it loads.
                        Glide.with(activity).load("http://www.app-server.example/assets/profile/"+blockedUsers.get(p).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(chatHolder.profileImage);
                        chatHolder.statusIcon.setImageResource(R.mipmap.onlineicon);

                    } else {
                        chatHolder.name.setText(blockedUsers.get(p).getPName());
                        Glide.with(activity).load("http://www.app-server.example/assets/profile/"+blockedUsers.get(p).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(chatHolder.profileImage);
                        chatHolder.statusIcon.setImageResource(R.mipmap.offlineicon);
                    }

        }

    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Refreshes all rows, then clears the loading flag.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }


    /**
     * Stores the flag; getItemCount here does not read it.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(fadeInAnimation);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 are TYPE_ITEM, and only position 3 maps to the loading
        // type.
        if (blockedUsers.size() == position) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // No extra row is added, whatever moreDataAvailable holds.
        return blockedUsers.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }


    /**
     * Holds the progress bar of the loading row layout.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the name, round profile picture, status icon and outer container of a chat-list row.
     */
    public class ChatLIstHolder extends RecyclerView.ViewHolder {
        TextView name;
        CircularImageView profileImage;
        ImageView statusIcon;

        LinearLayout container;

        public ChatLIstHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.tv_fname);
            profileImage = (CircularImageView) view.findViewById(R.id.civ_profileimg);
            statusIcon = (ImageView) view.findViewById(R.id.iv_status);


            container = (LinearLayout) view.findViewById(R.id.ll);

        }
    }

}
