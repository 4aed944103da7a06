/*
 * Pages through full-size gallery images in a ViewPager, creating one row_galleypager view per
 * GalleryImageModel as the pager asks for it. Each view is removed again when the pager destroys
 * that page. instantiateItem returns the inflated root view itself as the page key.
 * isViewFromObject compares that key by identity and destroyItem removes it, and both cast it to
 * FrameLayout, so the layout's root has to be a FrameLayout.
 */
package com.jalrenix.metrimonial.adapter;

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

public class GalleryPagerAdapter extends PagerAdapter{

    String emptyText="";
    List<GalleryImageModel> images;
    LayoutInflater inflater;
    Context context;

    public GalleryPagerAdapter() {

    }

    public GalleryPagerAdapter(List<GalleryImageModel> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same object, since instantiateItem returns
        // the view itself as the key.
        return view==((FrameLayout)object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // The inflater is fetched again on each call from the Context given to the constructor;
        // the no-argument constructor leaves that Context null.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView= inflater.inflate(R.layout.row_galleypager,container,false);
        ImageView imageView=(ImageView)itemView.findViewById(R.id.im_gallery);

        Glide.with(context).load("http://www.images.example/assets/images/" + images.get(position).getFull())
                .placeholder(R.mipmap.blankimage).centerCrop()
                .into(imageView);

        ((ViewPager) container).addView(itemView);
        // The page is added to the container before it is returned, because PagerAdapter leaves
        // adding the view to instantiateItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((FrameLayout)object);

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
