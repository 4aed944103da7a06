/*
 * Shows gallery images in a RecyclerView, with one extra loading row after the last image that
 * drives paging. getItemCount reports one more than the list size, and getItemViewType marks that
 * last position as the loading type. Binding that row asks the OnLoadMoreListener for the next
 * page while no request is pending and more data is expected. The offset sent is a static counter
 * on GalleryFragment or ActivityGallery, chosen by the source string and advanced by 6 per
 * request. The caller appends items and calls notifyDataChanged to clear the pending flag, or
 * calls setMoreDataAvailable(false) to stop further requests.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityGallery;
import com.jalrenix.metrimonial.fragment.GalleryFragment;
import com.jalrenix.metrimonial.model.GalleryImageModel;

import java.util.ArrayList;

public class GallerydataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    // View Types
    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;

    ArrayList<GalleryImageModel> items;
    Context context;
    OnLoadMoreListener loadMoreListener;
    /**
     * loading stays true from a load request until notifyDataChanged; once moreDataAvailable is
     * set false, no more requests are sent.
     */
    boolean loading = false, moreDataAvailable = true;
    /**
     * Only the value "GalleryFragment", in any letter case, advances GalleryFragment.offset; any
     * other value advances ActivityGallery.offset.
     */
    String source="";


    public GallerydataAdapter(ArrayList<GalleryImageModel> items, Context context, String source) {
        this.items = items;
        this.context = context;
        this.source=source;
    }

    /**
     * Receives the offset of the next page to fetch.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Any view type other than TYPE_ITEM gets the loading layout.
        if (viewType == TYPE_ITEM) {

            View view = LayoutInflater.from(context).inflate(R.layout.row_gallery, parent, false);

            return new MyViewHolder(view);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item,parent,false);
            return new LoadingViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MyViewHolder)
        {
            GalleryImageModel model=items.get(position);
            Glide.with(context).load("http://www.images.example/assets/images/" + model.getFull())
                    .placeholder(R.mipmap.blankimage).centerCrop()
                    .into(((MyViewHolder) holder).image);
            ((MyViewHolder) holder).details.setText(model.getDetails());
        }
        else
        {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // The position check always passes for the loading row, since it is the last one, and
            // the other three conditions keep a single request in flight. E.g. with offset 0, the
            // first bind sets loading, shows the bar and sends 6. A rebind before
            // notifyDataChanged hides the bar and sends nothing.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;
                if (source.equalsIgnoreCase("GalleryFragment"))
                {
                    // The compound assignment updates the static field before the call, so the
                    // listener and that class both see the new offset.
                    loadMoreListener.onLoadMore(GalleryFragment.offset += 6);
                    ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                }

                else {
                    loadMoreListener.onLoadMore(ActivityGallery.offset += 6);
                    ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);

                }

            }
            else
            {
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
            }

        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    
    /**
     * Refreshes all rows and clears loading, so the loading row may request another page when it
     * is next bound.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {

        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row follows the last image, e.g. position 6 after 6 items.
        return  (items.size() == position ) ?  VIEW_TYPE_LOADING : TYPE_ITEM;

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the loading row; with an empty list the count is 1 and position 0 is that
        // row.
        return items.size() + 1;
    }



    /**
     * Caches the image and caption views of one gallery row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView details;

        public MyViewHolder(View itemView) {
            super(itemView);

            image=itemView.findViewById(R.id.image_gallerycard);
            details = itemView.findViewById(R.id.tv_galleryevent);
        }
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);

        }
    }
}
