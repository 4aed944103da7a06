/*
 * Binds a list of news items to rows, each with a title, a post date and a Glide-loaded image;
 * there is no paging or loading row.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.NewsModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

import java.util.ArrayList;

public class TestNewsListAdatpter extends RecyclerView.Adapter<TestNewsListAdatpter.MyViewHolder> {
    ArrayList<NewsModel> newsList;
    Context context;

    public TestNewsListAdatpter(ArrayList<NewsModel> list, Context context) {
        this.newsList = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root drops the layout's own root params, so explicit params are
        // set that make each row fill the list's width and wrap its height.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NewsModel newsModel = newsList.get(position);
        holder.title.setText(newsModel.getNewsTitle());
        holder.date.setText(newsModel.getPostDate());
        // The image is requested from the server's images folder joined with getImage();
        // blankimage shows until it loads, and the result is cropped to fill the view.
        Glide.with(context).load("http://www.app.example/assets/images/" + newsModel.getImage()).
                centerCrop().placeholder(R.mipmap.blankimage).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives and
        // shows no rows.
        return (newsList != null) ? newsList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ProportionalImageView image;
        TextView title, date;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ProportionalImageView) itemView.findViewById(R.id.iv_profile);
            title = (TextView) itemView.findViewById(R.id.tv_newsTitle);
            date = (TextView) itemView.findViewById(R.id.tv_newsdate);
        }
    }
}
