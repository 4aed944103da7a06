/*
 * Shows each business directory entry as a row with its name and picture, using one layout and one
 * row per list item. onBindViewHolder formats the name, starts the fade-in animation on the row,
 * and loads the picture by file name from the server's images folder.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.BussinessDirectoryModel;

import java.util.List;

public class BusinessDirectoryAdapter extends RecyclerView.Adapter<BusinessDirectoryAdapter.BusinessHolder> {


    List<BussinessDirectoryModel> businesses;
    Activity activity;


    public BusinessDirectoryAdapter(List<BussinessDirectoryModel> businesses, Activity activity) {
        this.businesses = businesses;
        this.activity = activity;
    }


    @Override
    public BusinessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.row_businessdirectory, parent, false);
        return new BusinessHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BusinessHolder holder, final int position) {

        // First letter upper case and the rest lower case. An empty name is shown as empty, since
        // substring(0, 1) would throw on it.
        String name = businesses.get(position).getName();
        holder.businessName.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
        // Runs the fade-in each time a row is bound, including when a recycled row is bound again.
        animate(holder);

        String url = businesses.get(position).getImage();
        // Spaces in the file name become %20 so the URL stays valid; for example, "my shop.jpg"
        // becomes "my%20shop.jpg".
        url = url.replaceAll(" ", "%20");

        // The blank image shows until the picture arrives.
        Glide.with(activity)
                .load("http://www.app-server.example/assets/images/" + url)
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(holder.iv_businessimage);


    }


    @Override
    public int getItemCount() {
        // One row per business; no loading row is added.
        return businesses.size();
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(fadeInAnimation);
    }

    /**
     * Holds the name and picture views of a directory row.
     */
    public class BusinessHolder extends RecyclerView.ViewHolder {
        TextView businessName;
        public ImageView iv_businessimage;

        public BusinessHolder(View view) {
            super(view);

            businessName = (TextView) view.findViewById(R.id.tv_businessName);
            iv_businessimage = (ImageView) view.findViewById(R.id.iv_businessimage);

        }
    }
}
