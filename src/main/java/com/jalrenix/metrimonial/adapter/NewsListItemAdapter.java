/*
 * Lists news items with an image, a title and a post date, followed by one loading row that drives
 * paging. Unlike the profile adapters, getItemCount always adds the loading slot, and the page
 * offset is a field of this adapter that starts at 0. When the loading row is bound with
 * hasMoreData set and no request pending, offset grows by 6 and is passed to the
 * OnLoadMoreListener. The host then appends items and calls notifyDataChanged to allow the next
 * request.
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

public class NewsListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;

    boolean isLoading = false, hasMoreData = true;
    /**
     * Advanced before each request, so the first request passes 6, then 12, 18 and so on.
     */
    int offset = 0;

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this list with the caller's, so delete and binding work on the
     * caller's list.
     */
    private ArrayList<NewsModel> homeArrayList = new ArrayList<>();
    OnLoadMoreListener loadMoreListener;
    public NewsListItemAdapter(Context context, ArrayList<NewsModel> homeArrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.homeArrayList = homeArrayList;
    }

    /**
     * Removes the item and animates only that row away; position must be an item index and not the
     * loading row's.
     */
    public void delete(int position) { //removes the row
        homeArrayList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Any type other than TYPE_ITEM gets the loading layout.
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.row_news, parent, false);
            viewHolder = new MyViewHoolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHoolder) {
            MyViewHoolder myHolder = (MyViewHoolder) holder;
            myHolder.titleView.setText(homeArrayList.get(position).getNewsTitle());
            myHolder.dateView.setText(homeArrayList.get(position).getPostDate());
            Glide.with(context)
                    .load("http://www.app-host.example/assets/images/"+homeArrayList.get(position).getImage())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(myHolder.newsImage);
            // Logs the row count, loading slot included, each time an item row is bound.
            Log.e("Item count ",""+getItemCount());
        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // Fires only from the last position, only while hasMoreData is set and no request is
            // pending; e.g. with 6 items the count is 7 and binding position 6 triggers the call.
            if (position >= getItemCount() - 1 && hasMoreData && !isLoading && loadMoreListener != null) {
                isLoading = true;
                offset+=6;
                loadMoreListener.onLoadMore(offset);
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else
                loadingViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call after appending a page: redraws every row, then clears isLoading so the loading row can
     * request again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }


    /**
     * Only controls whether the loading row fetches; the row stays, because getItemCount does not
     * read this flag, and its spinner is hidden.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.hasMoreData = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size, just past the last item, is the loading row.
        return homeArrayList.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    /**
     * Always one more than the item count, e.g. 6 news items give 7 rows, the last being the
     * loading row even when no more data exists.
     */
    @Override
    public int getItemCount() { return homeArrayList.size() + 1; }

    public class MyViewHoolder extends RecyclerView.ViewHolder {
        ProportionalImageView newsImage;
        TextView titleView;
        TextView dateView;

        public MyViewHoolder(View view) {
            super(view);
            // The image view is looked up under iv_profile in row_news and cast to
            // ProportionalImageView, so the layout must use that type there.
            newsImage= (ProportionalImageView) itemView.findViewById(R.id.iv_profile);
            titleView= (TextView) itemView.findViewById(R.id.tv_newsTitle);
            dateView= (TextView) itemView.findViewById(R.id.tv_newsdate);
        }
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Implemented by the host to fetch the page starting at the given offset.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }
}
