/*
 * Shows success stories as rows with title, date, text and image, each opening a detail screen
 * when tapped, followed by one loading row that is always counted. When that last row is bound
 * with more data available and no request pending, it advances a static offset by 6 and passes it
 * to the OnLoadMoreListener. The source string decides whether that offset belongs to
 * SuccessStoryActivity or TabSuccessStoryFragment. The caller appends stories and calls
 * notifyDataChanged to clear the pending flag. After setMoreDataAvailable(false), the loading row
 * stays but hides its progress bar.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.SuccesStoryDetails;
import com.jalrenix.metrimonial.activity.SuccessStoryActivity;
import com.jalrenix.metrimonial.fragment.home.TabSuccessStoryFragment;
import com.jalrenix.metrimonial.model.SuccessStoryModel;

import java.util.List;

public class SuccessStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types for different item layouts
    private static final int TYPE_ITEM = 1;

    /**
     * Type of the trailing loading row, chosen only at the position equal to the story count.
     */
    private final int VIEW_TYPE_LOADING = 2;

    // Activity context where the adapter is being used
    Activity activity;

    // List of success story models to be displayed
    List<SuccessStoryModel> storyList;

    // Interface for loading more items
    OnLoadMoreListener loadMoreListener;

    // Source identifier to determine where the adapter is used
    String source;

    // Flags to manage loading state and availability of more data
    boolean loading = false, moreDataAvailable = true;

    // Default constructor
    public SuccessStoryAdapter() {
    }

    // Constructor with story list, activity, and source parameters
    public SuccessStoryAdapter(List<SuccessStoryModel> storyList, Activity activity, String source) {
        // The list is kept by reference, so stories the caller appends to it appear after
        // notifyDataChanged.
        this.storyList = storyList;
        this.activity = activity;
        // When paging, this is compared case-insensitively with "activity"; any other value
        // selects the fragment's offset.
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_successstory, parent, false);

            return new StoryHolder(view);
        } else {

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);

            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Titles show only their first letter upper-case, e.g. "aNNA & rAJ" becomes "Anna & raj".
        if (holder instanceof StoryHolder) {
            ((StoryHolder) holder).tv_successtory_title.setText(storyList.get(position).getNames().substring(0, 1).toUpperCase() + storyList.get(position).getNames().substring(1).toLowerCase());
            ((StoryHolder) holder).tv_successtory_date.setText(storyList.get(position).getPost_date());

            ((StoryHolder) holder).tv_successtory_description.setText(storyList.get(position).getStory());

            // The image URL is the fixed images path plus the story's file name; the placeholder
            // shows until Glide delivers it.
            Glide.with(activity).load("http://www.profiles-host.example/assets/images/" + storyList.get(position).getStoryPic())
                    .placeholder(R.mipmap.blankimage)
                    .centerCrop()
                    .into(((StoryHolder) holder).storyImage);

            ((StoryHolder) holder).rel_storylayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the final position captured at bind time and passes the four
                    // story fields to SuccesStoryDetails under the keys title, date, story and
                    // image.
                    Intent intent = new Intent(activity, SuccesStoryDetails.class);
                    intent.putExtra("title", storyList.get(position).getNames());
                    intent.putExtra("date", storyList.get(position).getPost_date());
                    intent.putExtra("story", storyList.get(position).getStory());
                    intent.putExtra("image", storyList.get(position).getStoryPic());
                    activity.startActivity(intent);
                    // Runs after startActivity so the new screen slides in from the left while
                    // this one fades out.
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }
            });
        } else {
            // Load more data when reaching the end of the list
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            // Example: 7 stories give a count of 8, so the loading row at 7 meets 7 >= 8 - 1; a
            // pending request, no further data or no listener hides the progress bar instead.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
                // Set before the callback so rebinding the loading row cannot request the same
                // page twice before notifyDataChanged.
                loading = true;
                if (source.equalsIgnoreCase("activity")) {
                    // Both offsets are static fields of those screens and move by 6 per page, e.g.
                    // 0 to 6 to 12.
                    SuccessStoryActivity.offset = SuccessStoryActivity.offset + 6;
                    loadMoreListener.onLoadMore(SuccessStoryActivity.offset);
                    ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                } else {
                    TabSuccessStoryFragment.offset = TabSuccessStoryFragment.offset + 6;
                    loadMoreListener.onLoadMore(TabSuccessStoryFragment.offset);
                    ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                }
            } else
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Redraws every row and reopens paging; call it once the new page has been added to the list.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }


    /**
     * Only gates the load request in onBindViewHolder; getItemCount here does not read it.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    /**
     * The loading row follows the last story. For example, 7 stories give story rows at
     * positions 0–6 and the loading row at 7.
     */
    @Override
    public int getItemViewType(int position) {
        // Determine view type based on position
        return storyList.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Always one more than the story count, e.g. 7 stories give 8 rows, so the loading row
        // exists even when no more data will come.
        return storyList.size() + 1;
    }


    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }

    public class StoryHolder extends RecyclerView.ViewHolder {
        public TextView tv_successtory_date, tv_successtory_title, tv_successtory_description;
        ImageView storyImage;
        public RelativeLayout rel_storylayout;

        public StoryHolder(View itemView) {
            super(itemView);
            storyImage = (ImageView) itemView.findViewById(R.id.iv_success_story_image);
            tv_successtory_title = (TextView) itemView.findViewById(R.id.tv_successtory_title);
            tv_successtory_description = (TextView) itemView.findViewById(R.id.tv_successtory_description);
            tv_successtory_date = (TextView) itemView.findViewById(R.id.tv_successtory_date);
            rel_storylayout = (RelativeLayout) itemView.findViewById(R.id.rel_storylayout);


        }
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        // ViewHolder for loading state
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
