/*
 * Keeps a list of chat contacts and shows only those whose online status is "1", hiding the row
 * container for the rest. setData is the update path. It inserts incoming entries at the front,
 * then uses the first incoming entry's status either to drop every entry for that profile or to
 * keep only the new one at the top, and finally refreshes all rows. Like the message adapter it
 * carries a load-more interface and a loading view type. The count is exactly the list size, so
 * every bound position gets the item type.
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
import com.jalrenix.metrimonial.model.ChatListModel;

import java.util.ArrayList;
import java.util.List;

public class ChatOnlineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Callback that receives an offset for loading more contacts; it is stored by
     * setLoadMoreListener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }

    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    Activity activity;
    /**
     * setData changes this list in place, so the list passed to the constructor changes too.
     */
    List<ChatListModel> chatList;
    int listType;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false;
    boolean moreDataAvailable = true;

    public ChatOnlineListAdapter() {
    }

    public ChatOnlineListAdapter(List<ChatListModel> chatList, int listType, Activity activity) {
        this.chatList = chatList;
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the chat row, and any other type inflates the loading layout.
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
            // A status of "1", compared case-insensitively, shows the row with its name, picture
            // and online icon. Any other status sets the container GONE, and the VISIBLE reset
            // just above undoes that when the holder is reused for an online entry.
            if (chatList.get(position).getOnlieStatus().equalsIgnoreCase("1")) {
                ((ChatLIstHolder) holder).nameView.setText(chatList.get(position).getPName());
                // The picture URL is the fixed profile path followed by the contact's stored image
                // name.
                Glide.with(activity).load
                        ("http://www.appserver.example/assets/profile/" +
                                chatList.get(position).getProfileImage()).placeholder
                        (R.mipmap.blankimage).centerCrop().into(((ChatLIstHolder) holder).profileImageView);
                ((ChatLIstHolder) holder).statusImageView.setImageResource(R.mipmap.onlineicon);
            } else {
                ((ChatLIstHolder) holder).containerLayout.setVisibility(View.GONE);
            }
        }


    }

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
        // Only a position equal to the list size gets the loading type, and getItemCount never
        // counts that position.
        return chatList.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including hidden offline ones, whose rows are bound with a GONE
        // container.
        return chatList.size();
    }

    /**
     * Holds the name, picture and status icon of one row, and the container whose visibility
     * decides whether the row shows.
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

    public void  setData(ArrayList<ChatListModel> chatListModels)
    {
        // New entries go to the front, so after this call index 0 holds the first incoming entry.
        chatList.addAll(0,chatListModels);

        // Cleanup runs only for a non-empty batch. Only the first incoming entry's profile ID and
        // status are checked, and only the exact string "0" counts as offline, so any other status
        // takes the keep-newest branch.
        if(chatListModels != null && chatListModels.size() > 0)
        {

            // an offline user is dropped entirely; an online one keeps only the newly inserted entry
            if(chatListModels.get(0).getOnlieStatus().equals("0"))
            {
                if(chatList != null && chatList.size() > 0)
                {
                    // Scans from index 0, so the entry just inserted is removed too. The i-- after
                    // a removal rechecks the element that slid into slot i. Example: [A new, A
                    // old, B] becomes [B].
                    for (int i= 0; i < chatList.size(); i++)
                    {
                        if(chatList.get(i).getProfileId().equals(chatListModels.get(0).getProfileId())) {
                            chatList.remove(i);
                            i--;
                        }
                    }
                }
            }else {
                if(chatList != null && chatList.size() > 0)
                {
                    // Starts at index 1 to spare the entry inserted at index 0. Example: [A new, A
                    // old, B] becomes [A new, B].
                    for (int i = 1; i< chatList.size(); i++)
                    {
                        if(chatList.get(i).getProfileId().equals(chatListModels.get(0).getProfileId())) {
                            chatList.remove(i);
                            i--;
                        }
                    }
                }
            }

        }

        // A full refresh is used because entries were inserted at the front and removed from
        // arbitrary positions.
        notifyDataSetChanged();

    }
}
