/*
 * Inflates the upload screen and wires its two buttons. Each button starts UploadProfileImage with
 * startActivity and waits for no result, and the two differ only in the string stored under
 * EXTRA_SOURCE.
 */
package com.jalrenix.metrimonial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.UploadProfileImage;

/**
 * Photo upload screen: its camera and gallery buttons open UploadProfileImage with that source.
 */
public class UploadPhoto extends Fragment {
    /**
     * Kept as fields only for init; no other state is held.
     */
    Button takePhotoButton,uploadfromGalleryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragmentuploadphoto, container, false);
        init(view);

        return view;
    }

    private void init( View v){
       takePhotoButton=(Button)v.findViewById(R.id.takephoto);
       uploadfromGalleryButton=(Button)v.findViewById(R.id.galleryphoto);
       // The lambda ignores its view argument. Each tap builds a fresh Intent from the host
       // Activity.
       takePhotoButton.setOnClickListener(b -> startActivity(new Intent(getActivity(), UploadProfileImage.class).putExtra(UploadProfileImage.EXTRA_SOURCE, "camera")));
       uploadfromGalleryButton.setOnClickListener(b -> startActivity(new Intent(getActivity(), UploadProfileImage.class).putExtra(UploadProfileImage.EXTRA_SOURCE, "gallery")));

    }
}
