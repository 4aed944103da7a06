/*
 * Shows news or event items in a RecyclerView, one row_events row per NewsModel with a title, a
 * post date and an image loaded with Glide from a fixed image host. The constructor stores the
 * caller's list in place of the empty list from the field initializer. It also creates one
 * LayoutInflater that is reused for every row. delete removes an entry from that shared list and
 * notifies the RecyclerView, so outside changes to the list need their own notify call. Every bind
 * also writes the title, date and image URL to the error log.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.NewsModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NewsModel> homeArrayList = new ArrayList<>();
    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private Context context;
    private LayoutInflater inflater;

    boolean loading = false, moreDataAvailable = true;


    public EventAdapter(Context context, ArrayList<NewsModel> homeArrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.homeArrayList = homeArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.row_events, parent, false);
            MyViewHoolder myViewHoolder = new MyViewHoolder(v);
            return myViewHoolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


            // The cast holds because onCreateViewHolder creates a MyViewHoolder whatever the view
            // type.
            MyViewHoolder myViewHoolder = (MyViewHoolder) holder;
            myViewHoolder.title.setText(homeArrayList.get(position).getNewsTitle());
            myViewHoolder.date.setText(homeArrayList.get(position).getPostDate());
            Glide.with(context).load("http://www.images.example/assets/images/" + homeArrayList.get(position).getImage())
                    .placeholder(R.mipmap.blankimage).centerCrop()
                    .into(myViewHoolder.image);
            Log.e("getNewsTitle   ", "" + homeArrayList.get(position).getNewsTitle());
            Log.e("getPostDate ", "" + homeArrayList.get(position).getPostDate());

            Log.e("image ", "http://www.images.example/assets/images/" + homeArrayList.get(position).getImage());
    }

    @Override
    public int getItemViewType(int position) {
        // The last position reports VIEW_TYPE_LOADING and all others TYPE_ITEM; e.g. with 5 items,
        // position 4 is type 2 and positions 0 to 3 are type 1.
        return  (homeArrayList.size() == position + 1 ) ?  VIEW_TYPE_LOADING : TYPE_ITEM;
    }


    /**
     * The position must lie in 0..size-1, otherwise ArrayList.remove throws; notifyItemRemoved
     * then lets the RecyclerView animate the removal and shift the later rows up.
     */
    public void delete(int position) { //removes the row
        homeArrayList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return homeArrayList.size();
    }


    public class MyViewHoolder extends RecyclerView.ViewHolder {

        ProportionalImageView image;
        TextView title, date;

        public MyViewHoolder(View itemView) {
            super(itemView);

            image = (ProportionalImageView) itemView.findViewById(R.id.iv_profile);
            title = (TextView) itemView.findViewById(R.id.tv_newsTitle);
            date = (TextView) itemView.findViewById(R.id.tv_newsdate);

        }
    }

    /**
     * Holds the progress bar found in a loading row's layout.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }
}
