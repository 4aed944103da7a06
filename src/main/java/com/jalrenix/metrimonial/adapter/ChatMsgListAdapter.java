/*
 * Binds chat message entries to contact-style rows that show the sender's name, a Glide-loaded
 * profile picture and an online or offline icon. It has the same load-more interface, loading flag
 * and loading view type as the paged adapters. The count is exactly the list size, so every bound
 * position is below the size and getItemViewType returns the item type for it. notifyDataChanged
 * refreshes all rows and then clears the loading flag.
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
import com.jalrenix.metrimonial.model.ChatMessageModel;

import java.util.List;

public class ChatMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Callback that receives an offset for loading more entries; it is stored by
     * setLoadMoreListener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }

    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    Activity activity;
    /**
     * Held by reference, so the host's changes to it show after notifyDataChanged.
     */
    List<ChatMessageModel> messageList;
    int listType;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false;
    /**
     * Stored by setMoreDataAvailable; getItemCount here does not add a row for it.
     */
    boolean moreDataAvailable = true;

    public ChatMsgListAdapter() {
    }

    public ChatMsgListAdapter(List<ChatMessageModel> messageList, int listType, Activity activity) {
        this.messageList = messageList;
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the shared chat row layout, and any other type inflates the loading
        // layout with its spinner.
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(activity).inflate(R.layout.row_chatlist, viewGroup, false);
            return new ChatLIstHolder(v);

        } else {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChatLIstHolder) {
            ((ChatLIstHolder) holder).containerLayout.setVisibility(View.VISIBLE);
            // Online means a status of "1", compared case-insensitively. Both branches bind the
            // same name and picture and differ only in the status icon.
            if (messageList.get(position).getOnlineStatus().equalsIgnoreCase("1")) {
                ((ChatLIstHolder) holder).nameView.setText(messageList.get(position).getPName());
                // The picture URL is the fixed profile path followed by the stored image name, so
                // "u7.jpg" is fetched under that name from the profile folder.
                Glide.with(activity).load
                        ("http://www.appserver.example/assets/profile/" +
                                messageList.get(position).getProfileImg()).placeholder
                        (R.mipmap.blankimage).centerCrop().into(((ChatLIstHolder) holder).profileImageView);
                ((ChatLIstHolder) holder).statusImageView.setImageResource(R.mipmap.onlineicon);
            } else {
                ((ChatLIstHolder) holder).nameView.setText(messageList.get(position).getPName());
                Glide.with(activity).load
                        ("http://www.appserver.example/assets/profile/" +
                                messageList.get(position).getProfileImg()).placeholder
                        (R.mipmap.blankimage).centerCrop().into(((ChatLIstHolder) holder).profileImageView);
                ((ChatLIstHolder) holder).statusImageView.setImageResource(R.mipmap.offlineicon);

            }
        }


    }

    /**
     * Stores the callback that receives load-more offsets.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Refreshes every row, then clears the loading flag.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a position equal to the list size gets the loading type, for example 5 in a
        // five-message list. That lies outside the 0 to size-1 range that getItemCount gives.
        return messageList.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // No extra loading row is counted, so positions run from 0 to size-1.
        return messageList.size();
    }


    /**
     * Holds the name, picture and status icon of one row, plus the container layout that each bind
     * sets visible.
     */
    public class ChatLIstHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CircularImageView profileImageView;
        ImageView statusImageView;
        LinearLayout containerLayout;


        public ChatLIstHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_fname);
            this.profileImageView = (CircularImageView) view.findViewById(R.id.civ_profileimg);
            this.statusImageView = (ImageView) view.findViewById(R.id.iv_status);
            this.containerLayout = (LinearLayout) view.findViewById(R.id.ll);
        }
    }


    /**
     * Holds the spinner of the loading layout.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);


        }
    }

    /**
     * Attaches the fade_in animation to the holder's row view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {

        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
