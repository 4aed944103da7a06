/*
 * Lists testimonials with client name, designation, text and a circular photo, and opens
 * TestimonialDetails when a row is tapped. The same adapter serves two screens: origin decides
 * whether paging advances TestimonialActivity.offset or TabTestimonial.offset. A loading row
 * always follows the last testimonial. Binding that row asks the listener for the next page unless
 * a request is outstanding or more data was turned off, and notifyDataChanged must be called after
 * each page to clear the in-progress flag.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.TestimonialActivity;
import com.jalrenix.metrimonial.activity.TestimonialDetails;
import com.jalrenix.metrimonial.fragment.home.TabTestimonial;
import com.jalrenix.metrimonial.model.TestimonialModel;

import java.util.List;

public class TestimonialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;
    Activity activity;
    /**
     * Paging starts enabled, so the first bind of the loading row after a listener is set asks for
     * a page at once.
     */
    boolean loadingInProgress = false, moreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    List<TestimonialModel> testimonials;
    /**
     * Compared case-insensitively with "activity" when paging; any other value uses the tab's
     * offset. It must not be null by the time the loading row makes a request.
     */
    String origin;

    /**
     * The empty constructor leaves the list, activity and origin null; the three-argument
     * constructor must be used before the adapter is attached.
     */
    public TestimonialAdapter() {

    }

    public TestimonialAdapter(List<TestimonialModel> testimonials, Activity activity, String origin) {
        this.testimonials = testimonials;
        this.activity = activity;
        this.origin = origin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_testimonial, parent, false);
            return new TestimonialHOlder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The client name is shown with an upper-case first letter and lower-case rest, so "aBC"
        // shows "Abc"; an empty name shows empty, since substring(0, 1) throws on "".
        if (holder instanceof TestimonialHOlder) {
            String client = testimonials.get(position).getClient();
            ((TestimonialHOlder) holder).tv_testimonial_clint.setText(client.isEmpty() ? "" : client.substring(0, 1).toUpperCase() + client.substring(1).toLowerCase());
            ((TestimonialHOlder) holder).tv_testimonial_title.setText(testimonials.get(position).getDesignation());
            ((TestimonialHOlder) holder).tv_testimnonil_description.setText(testimonials.get(position).getTestimonial());
            // The photo is requested from the server's images folder joined with getProfilePic();
            // blankimage shows until it loads, and the result is cropped to fill the circle.
            Glide.with(activity).load("http://www.app.example/assets/images/" + testimonials.get(position).getProfilePic()).
                    placeholder(R.mipmap.blankimage).centerCrop().into(((TestimonialHOlder) holder).clientImage);

            ((TestimonialHOlder) holder).rel_storylayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras are read from the list at click time, using the position captured
                    // at bind, and passed as "client", "title", "des" and "image". The detail
                    // screen slides in from the left while this one fades out.
                    Intent testimonialDetail = new Intent(activity, TestimonialDetails.class);
                    testimonialDetail.putExtra("client", testimonials.get(position).getClient());
                    testimonialDetail.putExtra("title", testimonials.get(position).getDesignation());
                    testimonialDetail.putExtra("des", testimonials.get(position).getTestimonial());
                    testimonialDetail.putExtra("image", testimonials.get(position).getProfilePic());
                    activity.startActivity(testimonialDetail);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }
            });
        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // The loading row is at testimonials.size(), the last position, so the position test
            // holds for it. A request fires once per page: binds while the flag is set fall to the
            // else branch and hide the bar.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loadingInProgress && loadMoreListener != null) {
                loadingInProgress = true;
                // "Activity" or "ACTIVITY" also choose TestimonialActivity.offset. Either way the
                // chosen static offset gains 6, so 12 becomes 18, and 18 is passed to the
                // listener.
                if (origin.equalsIgnoreCase("activity")) {
                    loadMoreListener.onLoadMore(TestimonialActivity.offset += 6);
                    loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    loadMoreListener.onLoadMore(TabTestimonial.offset += 6);
                    loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Clears the in-progress flag after notifying, so the next bind of the loading row can ask for
     * another page; without this call paging stops.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loadingInProgress = false;
    }

    /**
     * Turning this off keeps the loading row, since getItemCount always adds one, but the row's
     * bar is hidden and no page is asked for.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    public class TestimonialHOlder extends RecyclerView.ViewHolder {
        public TextView tv_testimonial_clint, tv_testimonial_title, tv_testimnonil_description;
        CircularImageView clientImage;
        public LinearLayout rel_storylayout;

        public TestimonialHOlder(View itemView) {
            super(itemView);
            clientImage = (CircularImageView) itemView.findViewById(R.id.iv_testimonil_image);
            tv_testimonial_clint = (TextView) itemView.findViewById(R.id.tv_testimonial_clint);
            tv_testimonial_title = (TextView) itemView.findViewById(R.id.tv_testimonial_title);
            tv_testimnonil_description = (TextView) itemView.findViewById(R.id.tv_testimnonil_description);
            rel_storylayout = (LinearLayout) itemView.findViewById(R.id.rel_storylayout);
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int offset);
    }

    /**
     * Attaches the fade_in animation to the row's view so that it plays when the view is next
     * drawn.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row follows the last testimonial: with 5 testimonials, positions 0 to 4
        // are rows and 5 is loading.
        return (testimonials.size() == position) ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return this.testimonials.size() + 1;
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
