/*
 * Binds chat contacts into rows whose visibility depends on the listType fixed at construction.
 * Type 1 shows only contacts whose online status is "1". Type 0 shows only contacts with a
 * non-empty message, marked online or offline, and any other type shows every contact with its
 * status icon. Left-out rows stay in the list and are collapsed to height 0, so every bind first
 * restores wrap-content height. Profile pictures load through Glide from a fixed profile path.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.ChatListModel;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatLIstHolder> {

    /**
     * Held by reference; getItemCount reports its full size, including entries whose rows are
     * collapsed.
     */
    List<ChatListModel> chatList;
    Activity activity;
    /**
     * Selects one of the three binding modes described in onBindViewHolder: 1, 0, or any other
     * value.
     */
    int listType;

    public ChatListAdapter() {
    }

    public ChatListAdapter(List<ChatListModel> chatList, int listType, Activity activity) {
        this.chatList = chatList;
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    public ChatLIstHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View line = LayoutInflater.from(activity).inflate(R.layout.row_chatlist, viewGroup, false);
        return new ChatLIstHolder(line);
    }


    @Override
    public void onBindViewHolder(final ChatLIstHolder holder, final int position) {

        // A row that the list type leaves out takes no room, so a recycled holder gets its height
        // back first.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Online-only mode: a status of "1", compared case-insensitively, is bound with the online
        // icon, and anything else collapses the row.
        if (listType == 1) {
            if (chatList.get(position).getOnlieStatus().equalsIgnoreCase("1")) {
                holder.nameView.setText(chatList.get(position).getPName());
                // The stored image name is appended to the fixed profile path, so "p12.jpg" is
                // fetched from the assets/profile folder under that name.
                Glide.with(activity).load
                        ("http://www.appserver.example/assets/profile/" +
                                chatList.get(position).getProfileImage()).placeholder
                        (R.mipmap.blankimage).centerCrop().into(holder.profileImageView);
                holder.statusImageView.setImageResource(R.mipmap.onlineicon);
            } else {
                // A collapsed row keeps the text and images of its earlier bind; only its zero
                // height hides them.
                holder.itemView.getLayoutParams().height = 0;
            }
        } else if (listType == 0) {
            // In this mode an entry with an empty message is not bound, and its row is left out.
            if (!chatList.get(position).getMessage().equalsIgnoreCase("")) {
                holder.nameView.setText(chatList.get(position).getpName());
                Glide.with(activity).load
                        ("http://www.appserver.example/assets/profile/" +
                                chatList.get(position).getProfileImage()).placeholder
                        (R.mipmap.blankimage).centerCrop().into(holder.profileImageView);
                // A status of "1" shows the online icon, and any other value shows the offline
                // icon.
                if (chatList.get(position).getOnlieStatus().equalsIgnoreCase("1")) {
                    holder.statusImageView.setImageResource(R.mipmap.onlineicon);

                } else {
                    holder.statusImageView.setImageResource(R.mipmap.offlineicon);
                }

            } else {
                holder.itemView.getLayoutParams().height = 0;
            }
        } else {
            // Any listType other than 0 or 1 binds every entry and never collapses a row.
            holder.nameView.setText(chatList.get(position).getpName());
            Glide.with(activity).load
                    ("http://www.appserver.example/assets/profile/" +
                            chatList.get(position).getProfileImage()).placeholder
                    (R.mipmap.blankimage).centerCrop().into(holder.profileImageView);
            if (chatList.get(position).getOnlieStatus().equalsIgnoreCase("1")) {
                holder.statusImageView.setImageResource(R.mipmap.onlineicon);

            } else {
                holder.statusImageView.setImageResource(R.mipmap.offlineicon);
            }
        }
    }

    /**
     * Attaches the fade_in animation to the holder's row view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {

        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    /**
     * Holds the name, circular profile picture and status icon of one row.
     */
    public class ChatLIstHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CircularImageView profileImageView;
        ImageView statusImageView;


        public ChatLIstHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_fname);
            this.profileImageView = (CircularImageView) view.findViewById(R.id.civ_profileimg);
            this.statusImageView = (ImageView) view.findViewById(R.id.iv_status);
        }


    }

    @Override
    public int getItemCount() {
        // Counts every entry, including rows collapsed to height 0.
        return chatList.size();
    }


}
