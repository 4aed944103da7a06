/*
 * Binds a list of chat messages to a RecyclerView, choosing one of four row layouts from each
 * message's type. Each bound row is drawn as the local user's message or the other person's by
 * comparing the message's username with the "userId" string stored through CommonUtility. A row is
 * tinted light grey when its message is in selected_usersList. Image messages load their URL with
 * Glide, and a tap opens FullImageAtChat with that URL as the "imageuri" extra.
 */
package com.jalrenix.metrimonial.newchatmodule.textchatmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so rows follow whatever the caller puts in it
     * once the adapter is notified.
     */
    public List<Message> mMessages;
    /**
     * Rows are tinted when their message is in here; membership is tested with contains, so it
     * depends on how Message defines equals.
     */
    public List<Message> selected_usersList;
    Context context;

    /**
     * The context must be an Activity, because binding casts it to one to read preferences; it is
     * also used for Glide and to start activities.
     */
    public MessageAdapter(Context context, List<Message> ms) {
        mMessages = ms;
        this.context = context;
        selected_usersList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the message's own type from getItemViewType: 0 is a text message, 1 a log
        // line, 2 an action line, 3 an image.
        int layout = -1;
        switch (viewType) {
            case 0:
                layout = R.layout.item_message;
                break;
            case 1:
                layout = R.layout.item_log;
                break;
            case 2:
                layout = R.layout.item_action;
                break;
            case 3:
                layout = R.layout.item_image;
                break;
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final Message message = mMessages.get(i);

        // Matching ignores letter case; a match draws the row on the local user's side, anything
        // else on the other person's side.
        if (message.getUsername().equalsIgnoreCase(CommonUtility.getGlobalString((Activity) context,"userId"))) {
            viewHolder.setMymessage(message.getMessage(), message.getType(), message.getmTime());
        } else
            viewHolder.setFriend(message.getMessage(), message.getType(), message.getmTime());
        // The background is set in both branches because a recycled row would otherwise keep the
        // tint of the message it showed before.
        if (selected_usersList.contains(mMessages.get(i)))
            viewHolder.view.setBackgroundColor(Color.parseColor("#11000000"));
        else
            viewHolder.view.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The message type is used directly as the view type, so it has to be one of the four
        // values handled in onCreateViewHolder.
        return mMessages.get(position).getType();
    }

    /**
     * Looks up the views of every row layout at once; each set method shows one side and hides the
     * other, because a holder is reused for messages from both senders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMessage;
        private TextView frnd_msg;
        private TextView txtfrndtime;
        private TextView txtmytime;
        private TextView txtfrndimgtime;
        private TextView txtmyimgtime;
        private ImageView iv_frindimage;
        private ImageView iv_myimage;
        /**
         * The whole row, used for the selection tint.
         */
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            txtfrndimgtime = (TextView) itemView.findViewById(R.id.txtfrndimgtime);
            txtmyimgtime = (TextView) itemView.findViewById(R.id.txtmyimgtime);
            iv_frindimage = (ImageView) itemView.findViewById(R.id.iv_frindimage);
            iv_myimage = (ImageView) itemView.findViewById(R.id.iv_myimage);
            frnd_msg = (TextView) itemView.findViewById(R.id.frnd_msg);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            txtfrndtime = (TextView) itemView.findViewById(R.id.txtfrndtime);
            txtmytime = (TextView) itemView.findViewById(R.id.txtmytime);

        }

        /**
         * Draws a message from the other person. For an image, message holds the image URL;
         * otherwise it holds the text. The local user's views are hidden first, since the holder
         * may last have shown the local user's message.
         */
        public void setFriend(final String message, int type, String time) {
            if (type == Message.TYPE_IMAGE) {
                iv_myimage.setVisibility(View.GONE);
                txtmyimgtime.setVisibility(View.GONE);
                txtfrndimgtime.setText("" + time);
                txtfrndimgtime.setVisibility(View.VISIBLE);
                iv_frindimage.setVisibility(View.VISIBLE);
                // Loads at 200 by 200 pixels, with the placeholder shown while loading and on
                // error.
                Glide.with(context)
                        .load(message)
                        .override(200, 200)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(iv_frindimage);

                // A new listener is set on every bind and captures this message's URL, so a
                // recycled row opens its current image, not an earlier one.
                iv_frindimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FullImageAtChat.class);
                        intent.putExtra("imageuri", message);
                        context.startActivity(intent);
                    }
                });

            } else {
                // Text branch: the friend's bubble and time are shown, and the local user's text
                // and time are hidden.
                frnd_msg.setText(message);
                txtMessage.setVisibility(View.GONE);
                txtfrndtime.setText("" + time);
                txtfrndtime.setVisibility(View.VISIBLE);
                txtmytime.setVisibility(View.GONE);
                frnd_msg.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Mirror of setFriend for the local user's side: it shows the "my" image or text views and
         * hides the friend's.
         */
        public void setMymessage(final String message, int type, String time) {
            if (type == Message.TYPE_IMAGE) {
                iv_myimage.setVisibility(View.VISIBLE);
                txtmyimgtime.setText("" + time);
                txtmyimgtime.setVisibility(View.VISIBLE);
                iv_frindimage.setVisibility(View.GONE);
                txtfrndimgtime.setVisibility(View.GONE);
                Glide.with(context)
                        .load(message)
                        .override(200, 200)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(iv_myimage);
                // As in setFriend, the tap hands this message's URL to FullImageAtChat as
                // "imageuri".
                iv_myimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FullImageAtChat.class);
                        intent.putExtra("imageuri", message);
                        context.startActivity(intent);

                    }
                });
            } else {
                txtMessage.setVisibility(View.VISIBLE);
                frnd_msg.setVisibility(View.GONE);
                txtMessage.setText(message);
                txtmytime.setText("" + time);
                txtmytime.setVisibility(View.VISIBLE);
                txtfrndtime.setVisibility(View.GONE);
            }

        }
    }
}
