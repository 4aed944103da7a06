/*
 * Pages through gallery images in a ViewPager, inflating one row_vender page per image and loading
 * its full-size picture with Glide. The page object returned by instantiateItem is the inflated
 * root view itself. Both isViewFromObject and destroyItem cast that object to RelativeLayout, so
 * the layout's root must be a RelativeLayout.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.GalleryImageModel;

import java.util.List;

public class VendreImagesPagerAdapter extends PagerAdapter {

    List<GalleryImageModel> images;
    Context context;
    LayoutInflater inflater;
    String imagePrefix = "";

    public VendreImagesPagerAdapter() {

    }

    public VendreImagesPagerAdapter(List<GalleryImageModel> list, Context context) {

        this.images = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the adapter must be built with the list
        // constructor before it is attached to the pager.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.row_vender, container, false);
        ImageView image = (ImageView) itemView.findViewById(R.id.im_gallery);
        try {
            // Spaces become %20 so the path is valid in a URL: "my photo.jpg" becomes
            // "my%20photo.jpg". Any exception here is caught, so the page is still added, just
            // without an image request.
            String imagePath = images.get(position).getFull().replaceAll(" ", "%20");
            Glide.with(context).load("http://www.app.example/assets/images/" + imagePath).
                    placeholder(R.mipmap.blankimage).centerCrop().into(image);
        } catch (Exception e) {

        }
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    /**
     * Only delegates to PagerAdapter, which makes the pager re-read getCount.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
