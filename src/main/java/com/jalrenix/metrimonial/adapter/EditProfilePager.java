/*
 * Builds a fresh edit-profile fragment whenever the ViewPager asks for a position, and reports the
 * page count that the caller passed in. As a state pager adapter it may discard off-screen pages
 * and call getItem again later, which is why each call creates a new instance instead of returning
 * a cached one.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.UploadPhoto;
import com.jalrenix.metrimonial.fragment.editprofile.BasicDetailTAB;
import com.jalrenix.metrimonial.fragment.editprofile.ContactsTAB;
import com.jalrenix.metrimonial.fragment.editprofile.EducationDetailTAB;

/**
 * The edit-profile tabs in the order EditProfileFragmentMain adds them: basic details, education,
 * contacts and photos.
 */
public class EditProfilePager extends FragmentStatePagerAdapter {

    private final int tabCount;

    public EditProfilePager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BasicDetailTAB();
            case 1:
                return new EducationDetailTAB();
            case 2:
                return new ContactsTAB();
            // Position 3 and anything beyond it give UploadPhoto. With a tab count of 4, only
            // position 3 reaches this branch.
            default:
                return new UploadPhoto();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
