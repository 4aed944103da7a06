/*
 * Pages through a profile's gallery images in a ViewPager, building one row_detailimage page per
 * GalleryImageModel. instantiateItem inflates each page, wires its buttons, loads the picture with
 * Glide from the remote profile-image folder plus getFull(), and adds the page to the container.
 * destroyItem removes that same view, and isViewFromObject matches pages by identity. The images
 * list, context and profileId come from the three-argument constructor and must be set before the
 * pager asks for pages.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ProfileImageslide;
import com.jalrenix.metrimonial.model.GalleryImageModel;

import java.util.List;

public class ProfilePagerAdapter extends PagerAdapter {
    LayoutInflater inflater;
    List<GalleryImageModel> images;
    String title = "";
    Context context;
    String profileId;

    public ProfilePagerAdapter(){

    }
    public ProfilePagerAdapter(List<GalleryImageModel> images, Context context, String profileId) {
        this.images = images;
        this.context = context;
        this.profileId = profileId;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so an empty list yields no pages and instantiateItem
        // never runs.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The root of row_detailimage must be a RelativeLayout, because both this cast and the one
        // in destroyItem assume it.
        return view == ((RelativeLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.row_detailimage, container, false);
        ImageView im_slider = (ImageView) itemView.findViewById(R.id.im_gallery);
        final RelativeLayout rllike = (RelativeLayout) itemView.findViewById(R.id.rllike);
        rllike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context, "you like this photo", Toast.LENGTH_SHORT).show();
            }
        });
        ImageView left = (ImageView) itemView.findViewById(R.id.left);
        ImageView right = (ImageView) itemView.findViewById(R.id.right);
        // The red heart is set only on this view and is not stored, so a page that is destroyed
        // and rebuilt shows the layout's default icon again.
        final ImageView likeButton = (ImageView) itemView.findViewById(R.id.iv_like);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeButton.setImageResource(R.drawable.ic_likered);
            }
        });

        // The arrows are hidden by comparing with equals against the first and last images, so a
        // one-image list hides both arrows.
        if (images.get(position).equals(images.get(0))){
            left.setVisibility(View.INVISIBLE);
        }
        if (images.get(position).equals(images.get(images.size()-1))){
            right.setVisibility(View.INVISIBLE);
        }
        im_slider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the slideshow for the whole profile; only profileId is passed, not the
                // tapped position.
                Intent intent = new Intent(context, ProfileImageslide.class);
                intent.putExtra("profileId", profileId);
                context.startActivity(intent);
            }
        });
        Glide.with(context).load("http://www.profiles.example/assets/profile/" + images.get(position).getFull()).placeholder(R.mipmap.blankimage).
                centerCrop().into(im_slider);
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
