/*
 * Pages through a profile's gallery images in a ViewPager, one inflated page per image.
 * instantiateItem builds the page, loads the full image with Glide, adds the page to the pager and
 * returns its root view as the page key. isViewFromObject and destroyItem cast that key, so the
 * root of row_galleypager must be a FrameLayout.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.GalleryImageModel;

import java.util.List;

public class ProfileDetailPagerAdapter extends PagerAdapter {

List<GalleryImageModel> images;
Activity activity;
LayoutInflater inflater;
String imageUrlPrefix = "";

public ProfileDetailPagerAdapter(List<GalleryImageModel> images, Activity activity) {
        this.images = images;
        this.activity = activity;
        }

@Override
public int getCount() {
        return images.size();
        }

@Override
public boolean isViewFromObject(View view, Object object) {
        return view == ((FrameLayout) object);

        }

@Override
public Object instantiateItem(ViewGroup container, int position) {


        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.row_galleypager, container, false);

        ImageView galleryImage = (ImageView) viewLayout.findViewById(R.id.im_gallery);
        ImageView leftArrow = (ImageView) viewLayout.findViewById(R.id.left);
        ImageView rightArrow = (ImageView) viewLayout.findViewById(R.id.right);
        // The left arrow is hidden on a page whose model equals the first image, and the right
        // arrow on a page whose model equals the last image. A gallery with a single image shows
        // neither arrow.
        if(images.get(position).equals(images.get(0)))
        {
            leftArrow.setVisibility(View.INVISIBLE);
        }
        if(images.get(position).equals(images.get(images.size()-1)))
        {
            rightArrow.setVisibility(View.INVISIBLE);
        }
        // The full-size image name is appended to the server's profile-asset path.
        Glide.with(activity)
        .load("http://www.profiles.example/assets/profile/" + images.get(position).getFull())
        .placeholder(R.mipmap.blankimage)
        .centerCrop()
        .into(galleryImage);
        ((ViewPager) container).addView(viewLayout);


        // ViewPager passes this view back to isViewFromObject and destroyItem as the page key.
        return viewLayout;
        }

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);
        }

@Override
public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        }
}
