/*
 * Holds one photo row's image view, looked up once so PhotoAdapter can load into it on every bind.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

public class PhotoHolder extends RecyclerView.ViewHolder {
    ProportionalImageView photoView;

    public PhotoHolder(View itemView) {
        super(itemView);
        photoView = (ProportionalImageView) itemView.findViewById(R.id.iv_photo_upload);
    }
}
