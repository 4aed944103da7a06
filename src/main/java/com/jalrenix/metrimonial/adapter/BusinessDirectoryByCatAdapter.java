/*
 * Lists the businesses of one category tab with name, city and picture, followed by a loading row
 * while moreDataAvailable is true. Binding that row raises the static offset of either the city
 * tab or the nearby tab, chosen by filterType, and passes it to the listener. It also sets loading
 * so the request goes out once. The owner appends the results and calls notifyDataChanged, which
 * clears loading. Calling setMoreDataAvailable(false) removes the loading row from the count.
 */
package com.jalrenix.metrimonial.adapter;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyCityTab;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyMeTab;
import com.jalrenix.metrimonial.model.BusinessByCatModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for businesses in one category tab. The position after the last business is a loading row
 * that requests the next page.
 */
public class BusinessDirectoryByCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();
    List<BusinessByCatModel> businesses;
    Activity activity;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false;
    boolean moreDataAvailable = true;
    /**
     * Picks which tab's offset grows: "byCity", in any letter case, uses the city tab, and any
     * other value uses the nearby tab.
     */
    String filterType;

    public BusinessDirectoryByCatAdapter() {


    }

    public BusinessDirectoryByCatAdapter(List<BusinessByCatModel> businesses,String filterType, Activity activity) {
        this.businesses = businesses;
        this.activity = activity;
        this.filterType=filterType;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_businessdirectory_by_category, parent, false);
            return new BusinessByCatHolder(itemView);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {




        if (holder instanceof BusinessByCatHolder) {
            // Empty names are shown as empty so substring(0, 1) is never called on "" and a
            // recycled row does not keep its earlier text.
            if(!businesses.get(position).getName().equalsIgnoreCase(""))
                ((BusinessByCatHolder) holder).name.setText(businesses.get(position).getName().substring(0, 1).toUpperCase() + businesses.get(position).getName().substring(1).toLowerCase());
            else ((BusinessByCatHolder) holder).name.setText("");
            ((BusinessByCatHolder) holder).address.setText(businesses.get(position).getCity());
            String imageurl = businesses.get(position).getImage1();
            // Spaces become %20 before the file name goes into the URL, so "a b.jpg" loads as
            // "a%20b.jpg".
            imageurl = imageurl.replaceAll(" ", "%20");
            // An empty file name loads nothing; a recycled row's earlier load and picture are
            // cleared.
            if(!imageurl.equalsIgnoreCase("")) {
                // The blank image shows while the picture loads.
                Glide.with(activity).load("http://www.app-server.example/assets/images/" + imageurl).placeholder(R.mipmap.blankimage).centerCrop().into(((BusinessByCatHolder) holder).iv_businessimageByCat);
            } else {
                Glide.clear(((BusinessByCatHolder) holder).iv_businessimageByCat);
                ((BusinessByCatHolder) holder).iv_businessimageByCat.setImageResource(R.mipmap.blankimage);
            }



        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // Only the last position qualifies, and only with more data expected, no request open
            // and a listener set. Example: 12 businesses give 13 rows, and position 12 passes 12
            // >= 12.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;

                // each tab keeps its own paging offset
                if (filterType.equalsIgnoreCase("byCity")){

                    // The offset goes up by 6 before the call, so from 0 the first request gets 6
                    // and the next gets 12.
                    loadMoreListener.onLoadMore(BusinessNearbyCityTab.offset += 6);
                    loadingViewHolder.progressBar.setVisibility(View.VISIBLE);

                } else {
                    loadMoreListener.onLoadMore(BusinessNearbyMeTab.offset += 6);
                    loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                }

            } else {
                // When no request is sent, for example while loading is still true from the last
                // page, the spinner is hidden.
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }

        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Call this after appending a page; clearing loading lets the next bind of the loading row
     * request again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }


    /**
     * False removes the loading row from getItemCount once the list is refreshed.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // the row after the last business holds the loading indicator, while more may come
        if (businesses.size() == position) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 12 businesses give 13 rows while more may come, and 12 once moreDataAvailable
        // is false.
        return businesses.size() + (moreDataAvailable ? 1 : 0);
    }

    /**
     * Sets the fade_in animation on the row's view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(fadeInAnimation);
    }

    /**
     * Receives the offset of the page to fetch next.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Holds the name, city line and picture views of a category row.
     */
    public class BusinessByCatHolder extends RecyclerView.ViewHolder {
        TextView name, address;
        public ImageView iv_businessimageByCat;


        public BusinessByCatHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.tv_businessManCatName);
            iv_businessimageByCat = (ImageView) view.findViewById(R.id.iv_businessimageByCat);
            address = (TextView) view.findViewById(R.id.tv_businessManCatAddress);

        }
    }
}
