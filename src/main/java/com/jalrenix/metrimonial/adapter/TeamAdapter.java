/*
 * Lists team members with name, contact, place, tehsil, district and state, and dials a member's
 * number when the contact text is tapped. A loading row always follows the last member. Binding
 * that row asks the listener for the next page by adding 6 to TabTeam.offset, unless a request is
 * in progress or more data is turned off. After appending members, the caller must call
 * notifyDataChanged, which clears the in-progress flag so paging can continue.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.home.TabTeam;
import com.jalrenix.metrimonial.model.TeamModel;
import com.jalrenix.metrimonial.utils.Permission;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_ITEM = 1;
    Activity activity;
    boolean loadingInProgress;
    /**
     * Starts false, so until setMoreDataAvailable(true) is called the loading row binds with its
     * bar hidden and asks for nothing.
     */
    boolean moreDataAvailable;
    OnLoadMoreListener loadMoreListener;
    List<TeamModel> teams;

    /**
     * The no-argument constructor leaves teams and activity null, so an adapter built this way
     * needs them set before it is attached to a list.
     */
    public TeamAdapter() {
    }

    public TeamAdapter(List<TeamModel> teams, Activity activity) {
        this.teams = teams;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.row_team, parent, false);
            return new TestimonialHOlder(v);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TestimonialHOlder) {

            // Capitalises the first letter and lower-cases the rest, so "rAM" shows "Ram"; an
            // empty name skips the call, since substring(0, 1) throws on "".
            if (!teams.get(position).getName().equalsIgnoreCase("")) {
                ((TestimonialHOlder) holder)._nametxt.setText(teams.get(position).getName().substring(0, 1).toUpperCase() + teams.get(position).getName().substring(1).toLowerCase());
            }

            ((TestimonialHOlder) holder)._contacttxt.setText(teams.get(position).getContact());
            ((TestimonialHOlder) holder)._districttxt.setText(teams.get(position).getDistrict());
            ((TestimonialHOlder) holder)._placetxt.setText(teams.get(position).getPlace());
            ((TestimonialHOlder) holder)._statetxt.setText(teams.get(position).getState());
            ((TestimonialHOlder) holder)._tehsiltxt.setText(teams.get(position).getTeh());

            ((TestimonialHOlder) holder)._contacttxt.
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The number is read from the text view at tap time and trimmed, so
                            // the call goes to what the row shows; nothing happens unless
                            // Permission.permissionCall returns true.
                            if (Permission.permissionCall(activity)) {
                                String phoneNo = ((TestimonialHOlder) holder)._contacttxt.getText().toString().trim();
                                String dial = "tel:" + phoneNo;

                                // ACTION_CALL places the call directly rather than opening a
                                // dialer; with "12345" the data URI is "tel:12345".
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse(dial));
                                // The call is started only if CALL_PHONE is granted at this
                                // moment; otherwise the tap returns without calling.
                                if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                activity.startActivity(callIntent);
                            }
                        }
                    });

        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            // The loading row is at teams.size(), the last position, so the position test holds
            // for it. With offset at 0, the first qualifying bind sets the flag and passes 6;
            // binds while the flag is set hide the bar.
            if (position >= getItemCount() - 1 && moreDataAvailable && !loadingInProgress && loadMoreListener != null) {
                loadingInProgress = true;
                // The sum is stored back into the static TabTeam.offset, so the fragment and this
                // adapter share one counter.
                loadMoreListener.onLoadMore(TabTeam.offset += 6);
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Clears the in-progress flag after notifying; without this call no further page is ever
     * requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loadingInProgress = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    public class TestimonialHOlder extends RecyclerView.ViewHolder {

        public TextView _nametxt, _contacttxt, _tehsiltxt, _districttxt, _placetxt, _statetxt;

        public TestimonialHOlder(View convertView) {
            super(convertView);

            _nametxt = (TextView) convertView.findViewById(R.id._nametxt);
            _contacttxt = (TextView) convertView.findViewById(R.id._contacttxt);
            _placetxt = (TextView) convertView.findViewById(R.id._placetxt);
            _tehsiltxt = (TextView) convertView.findViewById(R.id._tehsiltxt);
            _districttxt = (TextView) convertView.findViewById(R.id._districttxt);
            _statetxt = (TextView) convertView.findViewById(R.id._statetxt);
        }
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
        // The loading row follows the last team member: with 7 entries, positions 0 to 6 are
        // teams and 7 is loading.
        return (teams.size() == position) ? VIEW_TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Always one more than the team count, so the loading row exists even when
        // moreDataAvailable is false; it then binds with its bar hidden.
        return this.teams.size() + 1;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int offset);
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

}
