/*
 * Binds search results to row_searchbyname rows and, while moreDataAvailable is true, adds one
 * loading row after the last result. Binding the loading row adds 5 to the static
 * SearchResultActivity.offset and passes the new value to the listener. The loading flag then
 * holds off further requests until notifyDataChanged clears it. The caller appends results to the
 * list it passed in and turns moreDataAvailable off once no more results come, which removes the
 * loading row.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.SearchResultActivity;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

import java.util.ArrayList;

/**
 * Search results in row_searchbyname, followed (while more may come) by a loading row that pages
 * through SearchResultActivity.offset.
 */
public class SearchRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<ProfileListDataModel> items;
    OnLoadMoreListener loadMoreListener;

    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;

    boolean loading = false;
    boolean moreDataAvailable = true;
    /**
     * Keeps the caller's list itself, so rows appended to it appear after notifyDataChanged.
     */
    public SearchRecyclerviewAdapter(Context context, ArrayList<ProfileListDataModel> itesm) {
        this.context = context;
        this.items = itesm;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM){
            View v = LayoutInflater.from(context).inflate(R.layout.row_searchbyname, parent, false);
            holder = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ProfileListDataModel current = items.get(position);
            // Loads the picture from the remote profile folder plus getProfileImg(),
            // centre-cropped, with blankimage shown until it arrives.
            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(context).load("http://www.profiles.example/assets/profile/"+current.getProfileImg()).centerCrop().placeholder(R.mipmap.blankimage);
            MyViewHolder viewHolder = (MyViewHolder)holder;
            thumbnailRequest.into(viewHolder.profileImage);
            // All the text goes into the name view, e.g. name A, age 27, id M1, district D and
            // state S give "A,27 Yrs", "Id - M1" and "D,S" on three lines.
            viewHolder.name.setText(current.getPName() + "," +current.getAge() +" Yrs"
                    +"\nId - " +current.getVirtual_id() +"\n"+
                    current.getDistrict() +","+current.getState());


        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // One page at a time, and none after the last.
            if (moreDataAvailable && !loading && loadMoreListener != null) {
                // The loading row exists only at the last position, so this branch needs no
                // position check, and the flag blocks a second request while one is pending.
                loading = true;
                // Pages by 5 here, e.g. an offset of 10 becomes 15; the field is shared by every
                // instance.
                int offest = SearchResultActivity.offset +=5;
                loadMoreListener.onLoadMore(offest);
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Without a listener, the loading row hides its progress bar and requests nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call this after appending results; it redraws every row and then allows the next request.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        loading = false;
    }


    /**
     * Passing false removes the loading row on the next refresh, because getItemCount then drops
     * the extra slot.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }
    @Override
    public int getItemViewType(int position) {
        // The loading row follows the last result.
        if (position == items.size()) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the loader, e.g. 10 results give 11 rows with the loader at position
        // 10.
        return items.size() + (moreDataAvailable ? 1 : 0);
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Finds five text views and the proportional image, but binding writes only name and
     * profileImage.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name,age, memberId,profileLabel,state;
        ProportionalImageView profileImage;




        public MyViewHolder(View itemView) {
            super(itemView);
            profileImage = (ProportionalImageView) itemView.findViewById(R.id.iv_searchProfoleImage);
            age = (TextView) itemView.findViewById(R.id.tv_age);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            memberId = (TextView) itemView.findViewById(R.id.tv_memberID);
            state = (TextView) itemView.findViewById(R.id.tv_state);
            profileLabel = (TextView) itemView.findViewById(R.id.tv_profile);

        }
    }
    public interface OnLoadMoreListener{
        void onLoadMore(int offset);
    }

}
