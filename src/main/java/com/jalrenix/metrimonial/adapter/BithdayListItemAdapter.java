/*
 * Shows each profile in a birthday row with name, age, city and picture, plus a wish button that
 * opens a chat with that profile. Every row uses the same layout, so onCreateViewHolder ignores
 * the view type. The click handler reads the profile's purchase flag when the button is clicked.
 * When the flag is "1", it starts the chat screen for a result, passing the friend's details and
 * the signed-in user's stored name and picture. Otherwise it shows a toast and opens the account
 * upgrade screen.
 */
package com.jalrenix.metrimonial.adapter;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.UpdateAcActivity;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BithdayListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();
    List<ProfileListDataModel> profiles;
    Activity activity;

    public BithdayListItemAdapter(ArrayList<ProfileListDataModel> profiles, Application appContext) {


    }


    public BithdayListItemAdapter(List<ProfileListDataModel> profiles, Activity activity) {
        this.profiles = profiles;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.row_birthday, parent, false);
        return new BithdayListItemAdapter.MatchlistHolder(itemView);


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof MatchlistHolder) {
            MatchlistHolder holders = (MatchlistHolder) holder;
            // First letter upper case and the rest lower case, so "kIRAN" shows as "Kiran".
            holders.username.setText(profiles.get(position).getPName().substring(0, 1).toUpperCase() + profiles.get(position).getPName().substring(1).toLowerCase());
            // Age and city share one line, as in "24 yrs,Pune".
            holders.age.setText(profiles.get(position).getAge() + " yrs," + profiles.get(position).getCity());

            // Only a placeholder is set, and it shows while the picture loads.
            Glide.with(activity)
                    .load("http://www.app-server.example/assets/profile/" + profiles.get(position).getProfileImg())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(holders.requestImage);

            // Each bind sets a new listener, replacing the one a recycled row held. It reads the
            // list at click time, using the position captured at bind time.
            holders.wishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // chatting is only open to accounts that have purchased a plan
                    if (profiles.get(position).getIsPurchase().equalsIgnoreCase("1")) {
                        // The friend's id, name, full picture URL and father's contact are passed
                        // to the chat screen as extras.
                        String fid = profiles.get(position).getProfileId();
                        String fname = profiles.get(position).getPName();
                        String fimg = "http://www.app-server.example/assets/profile/" + profiles.get(position).getProfileImg();
                        String fcon = profiles.get(position).getFatherContact();

                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("friend_id", fid);
                        intent.putExtra("friend_name", fname);
                        intent.putExtra("friend_image", fimg);
                        intent.putExtra("father_contact", fcon);
                        // The signed-in user's picture and name are read from values that
                        // CommonUtility stores under "ProfileImg" and "PName".
                        intent.putExtra("user_img", CommonUtility.getGlobalString(activity, "ProfileImg"));
                        intent.putExtra("user_name", CommonUtility.getGlobalString(activity, "PName"));
                        intent.putExtra("block_status", profiles.get(position).getSentlist_status());
                        // Request code 1 lets this activity recognise the chat screen's result in
                        // onActivityResult.
                        activity.startActivityForResult(intent, 1);
                        // The chat screen slides in from the left while the list fades out.
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        // Without a purchase, the user sees a short message and is sent straight
                        // to the upgrade screen.
                        Toast.makeText(activity,"update your account to use this functionality !",Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, UpdateAcActivity.class));
                    }

                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        return profiles.size();
    }

    @Override
    public int getItemCount() {
        // One row per profile; no loading row is added.
        return profiles.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }

    /**
     * Holds the picture, name, age line and wish button views of a birthday row.
     */
    public class MatchlistHolder extends RecyclerView.ViewHolder {
        ImageView requestImage;
        TextView username, age;
        TextView wishButton;

        public MatchlistHolder(View view) {
            super(view);

            requestImage = (ImageView) view.findViewById(R.id.iv_request_image);
            username = (TextView) view.findViewById(R.id.tv_requested_username);
            age = (TextView) view.findViewById(R.id.tv_requested_userage);
            wishButton = (TextView) view.findViewById(R.id.btn_whish);


        }
    }
}
