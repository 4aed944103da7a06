package com.jalrenix.metrimonial.fragment;

import android.support.v4.app.Fragment;

/**
 * The gallery's page counter when GallerydataAdapter is built with the source "GalleryFragment";
 * nothing in the app shows this fragment.
 */
public class GalleryFragment extends Fragment {

    /** The offset of the last gallery page asked for. */
    public static int offset;
}
