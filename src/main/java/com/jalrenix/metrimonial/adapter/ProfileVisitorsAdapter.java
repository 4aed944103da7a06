/*
 * Lists a profile's visitors in row_requests rows and, while moreDataAvailable is true, adds one
 * loading row after the last profile. Binding that loading row adds 6 to the shared static
 * ProfileVisiter.offset and hands the new offset to the listener. The loading flag then blocks
 * further requests until notifyDataChanged clears it. The caller appends the fetched profiles to
 * the list it passed in, calls notifyDataChanged, and calls setMoreDataAvailable(false) once
 * nothing is left, which drops the loading row.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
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
import com.jalrenix.metrimonial.fragment.ProfileVisiter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import java.util.ArrayList;

public class ProfileVisitorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ProfileListDataModel> items;
    Context context;
    LayoutInflater inflater;
    MatchListItemAdapter.OnLoadMoreListener loadMoreListener;


    /**
     * onCreateViewHolder gives the loading layout to any view type other than TYPE_ITEM.
     */
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;

    boolean loading = false;
    boolean moreDataAvailable = true;

    public ProfileVisitorsAdapter(ArrayList<ProfileListDataModel> data, Context context) {
        this.items = data;
        this.context = context;
        LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM){
            View v = LayoutInflater.from(context).inflate(R.layout.row_requests, parent, false);
            holder = new ReViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ReViewHolder) {
            // A null or empty name clears the text, so a recycled row keeps no earlier profile's
            // name.
            if (items.get(position).getPName() != null && !items.get(position).getPName().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).username.setText(items.get(position).getPName());
            } else {
                ((ReViewHolder) holder).username.setText("");
            }

            // Age and city are joined, e.g. "27" and a city give "27 , <city>"; only age is
            // checked, so a null city prints as "null".
            if (items.get(position).getAge() != null && !items.get(position).getAge().equalsIgnoreCase("")) {
                ((ReViewHolder) holder).userAge.setText(items.get(position).getAge() + " , " + items.get(position).getCity());
            } else {
                ((ReViewHolder) holder).userAge.setText("");
            }
            Glide.with(context).load("http://www.profiles.example/assets/profile/" + items.get(position).getProfileImg()).placeholder(R.mipmap.blankimage).
                    centerCrop().into(((ReViewHolder) holder).requestImage);

        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // The loading row is always the last position, so position >= getItemCount() - 1 holds
            // for it. The loading flag stops a rebind of that row from sending a second request
            // while one is pending.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                loading = true;
                // The compound assignment updates the static field and yields the new value, e.g.
                // 12 becomes 18; every instance shares this field.
                int offest = ProfileVisiter.offset += 6;
                loadMoreListener.onLoadMore(offest);
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Takes MatchListItemAdapter's listener type. Without a listener, the loading row hides its
     * spinner and requests nothing.
     */
    public void setLoadMoreListener(MatchListItemAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Redraws every row and then reopens paging; the new loading row is bound on a later layout
     * pass, after loading is already false.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        loading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row comes after the last profile, while more data is available.
        if (items.size() == position) {
            return VIEW_TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }
    @Override
    public int getItemCount() {
        // Adds one slot for the loading row, e.g. 6 profiles give 7 rows with the loader at
        // position 6.
        return items.size() + (moreDataAvailable ? 1 : 0);
    }

    /**
     * Sets the fade_in animation on the holder's item view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Holds the picture, name and age/city views of one row_requests row.
     */
    public class ReViewHolder extends RecyclerView.ViewHolder {
        ImageView requestImage;
        TextView username;
        TextView userAge;

        public ReViewHolder(View view) {
            super(view);
            requestImage = (ImageView) view.findViewById(R.id.iv_request_image);
            username = (TextView) view.findViewById(R.id.tv_requested_username);
            userAge = (TextView) view.findViewById(R.id.tv_requested_userage);
        }
    }
    public interface OnLoadMoreListener{
        void onLoadMore(int offset);
    }

}
