/*
 * Feeds a RecyclerView with business rows from a shared list, followed by one loading row while
 * moreDataAvailable is true. Each business row shows the name with only its first letter
 * upper-cased, the city, and an image that Glide fetches from a fixed server path. When the
 * trailing loading row is bound, the adapter marks itself loading, adds 6 to the static offset of
 * one of two tab classes chosen by filterType, and passes the new offset to the listener. The host
 * must call notifyDataChanged once the next page is in the list, because only that call clears the
 * loading flag. It calls setMoreDataAvailable(false) when no pages remain, which drops the loading
 * row from the count.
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

public class BusinessDirectoryByCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Implemented by the host to fetch the page that starts at the given offset.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }

    private static final int TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    Activity activity;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();
    /**
     * Held by reference, so rows the host appends to it appear after notifyDataChanged.
     */
    List<BusinessByCatModel> businessList;
    String filterType;
    OnLoadMoreListener loadMoreListener;
    /**
     * Set while a page request is outstanding, so rebinding the loading row does not fire a second
     * request; only notifyDataChanged clears it.
     */
    boolean loading = false;
    /**
     * While true, getItemCount adds the trailing loading row.
     */
    boolean moreDataAvailable = true;

    public BusinessDirectoryByCityAdapter() {
    }

    public BusinessDirectoryByCityAdapter(List<BusinessByCatModel> businessList, String
            filterType, Activity activity) {
        this.businessList = businessList;
        this.activity = activity;
        this.filterType = filterType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 1 gives a business row; any other type, which is 2 from getItemViewType, gives
        // the loading row.
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(activity).inflate(R.layout.row_businessdirectory_by_category, viewGroup, false);
            return new BusinessByCatHolder(v);

        } else {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BusinessByCatHolder) {
            // An empty name is shown as empty because substring(0, 1) would throw on it.
            if (!businessList.get(position).getName().equalsIgnoreCase("")) {
                String name = businessList.get(position).getName();
                // Example: "aCME tRADERS" becomes "Acme traders"; only the first character is
                // upper-cased and every other character is lower-cased.
                String capitalizedname = name.substring(0, 1).toUpperCase() + name.
                        substring(1).toLowerCase();
                ((BusinessByCatHolder) holder).nameView.setText(capitalizedname);
            } else ((BusinessByCatHolder) holder).nameView.setText("");
            ((BusinessByCatHolder) holder).addressView.setText(businessList.get(position).getCity());
            // Spaces are encoded for the URL, so "shop front.jpg" becomes "shop%20front.jpg".
            String img = businessList.get(position).getImage1().replaceAll(" ", "%20");

            // With no image name the Glide load is skipped, and a recycled row's earlier load and
            // picture are cleared.
            if (!img.equalsIgnoreCase("")) {
                // The encoded name is appended directly to the fixed assets path, and the
                // placeholder shows until the load finishes.
                Glide.with(activity).load("http://www.appserver.example/assets/images/" + img)
                        .placeholder(R.mipmap.blankimage).centerCrop().into(((BusinessByCatHolder) holder).iv_businessimageByCat);
            } else {
                Glide.clear(((BusinessByCatHolder) holder).iv_businessimageByCat);
                ((BusinessByCatHolder) holder).iv_businessimageByCat.setImageResource(R.mipmap.blankimage);
            }

        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // The loading row sits at the last position, so the position test passes when it is
            // bound, and the loading flag blocks repeats until notifyDataChanged runs.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;
                // The match against "byCity" ignores case, and any other filterType advances the
                // nearby-me tab's offset. The offset is a static field, so every adapter that
                // advances it shares it: from 0, the first trigger stores and passes 6, and the
                // next passes 12.
                if (filterType.equalsIgnoreCase("byCity")) {
                    loadMoreListener.onLoadMore(BusinessNearbyCityTab.offset += 6);
                    ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                } else {
                    loadMoreListener.onLoadMore(BusinessNearbyMeTab.offset += 6);
                    ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Refreshes every row and then re-arms paging by clearing the loading flag; call it after the
     * new rows are in the list.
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
        // Only the position equal to the list size is the loading row; with 10 businesses that is
        // position 10.
        return businessList.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With 10 businesses this gives 11 while more data is available and 10 afterwards.
        return businessList.size() + (moreDataAvailable ? 1 : 0);
    }


    /**
     * Holds the name, city and image views of one business row.
     */
    public class BusinessByCatHolder extends RecyclerView.ViewHolder {
        TextView nameView, addressView;
        public ImageView iv_businessimageByCat;

        public BusinessByCatHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_businessManCatName);
            this.iv_businessimageByCat = (ImageView) view.findViewById(R.id.iv_businessimageByCat);
            this.addressView = (TextView) view.findViewById(R.id.tv_businessManCatAddress);
        }
    }

    /**
     * Holds the spinner of the trailing loading row.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);


        }
    }

    /**
     * Attaches the fade_in animation to the holder's row view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {

        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
