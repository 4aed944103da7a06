/*
 * Holds the views of one invitation row for a RecyclerView adapter, looking each one up by id once
 * when the row is created so binding code can set them directly. The public fields cover member
 * details, the profile and premium images, and the accept and reject icons. The row's main
 * LinearLayout is kept package-private.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;

public class InvitationHolder extends RecyclerView.ViewHolder {

    public TextView tv_name, tv_age, tv_state, tv_aboutme, tv_profile, tv_memberID, tv_preference;
    public ImageView iv_profile, img_premium, iv_accept, iv_reject;
    LinearLayout mainLayout;

    public InvitationHolder(View itemView) {
        super(itemView);

        tv_memberID = (TextView) itemView.findViewById(R.id.tv_memberID);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_age = (TextView) itemView.findViewById(R.id.tv_age);
        tv_profile = (TextView) itemView.findViewById(R.id.tv_profile);
        tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        iv_profile = (ImageView) itemView.findViewById(R.id.iv_profile);
        img_premium = (ImageView) itemView.findViewById(R.id.img_premium);
        iv_accept = (ImageView) itemView.findViewById(R.id.iv_accept);
        iv_reject = (ImageView) itemView.findViewById(R.id.iv_reject);
        tv_preference = (TextView) itemView.findViewById(R.id.tv_preference);
        // The cast requires the ll_main view in the row layout to be a LinearLayout.
        mainLayout=(LinearLayout)itemView.findViewById(R.id.ll_main);
    }
}
