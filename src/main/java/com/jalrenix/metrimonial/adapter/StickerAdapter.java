/*
 * Lists sticker images in a RecyclerView: each row holds one ImageView that Glide fills from the
 * fixed sticker path plus the model's file name.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.Sticker;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ItemRowHolder> {
    private ArrayList<Sticker> dataList;
    private Context mContext;

    public StickerAdapter(Context context, ArrayList<Sticker> data) {
        this.dataList = data;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own root params are dropped; the next line
        // gives each row full width and the height of its content instead.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stikcer, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new ItemRowHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // The same placeholder drawable is shown while the image loads and when the load fails.
        Glide.with(mContext).load("http://www.profiles-host.example/assets/sticker/"+
                dataList.get(position).getSticker()).fitCenter().centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.stickerImage);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        ImageView stickerImage;

        public ItemRowHolder(View view, Context context) {
            super(view);
            stickerImage=(ImageView)view.findViewById(R.id.img_stikcer);
        }
    }
}
