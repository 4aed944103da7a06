/*
 * Shows received invitations as profile rows with accept and reject buttons, plus a trailing
 * progress row while more pages can be loaded. Binding that trailing row adds six to TabPending's
 * shared static offset and asks the registered load-more listener for that page. The caller
 * appends the rows and then calls notifyDataChanged, which allows the next request. Accept and
 * reject post the row's profile id to one server method, passing this adapter as the callback. The
 * reply is routed through a Handler, and on success the answered row is removed and the offset
 * steps back by one.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.fragment.requests.TabPending;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InvitationListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IServerResponse_fragment {
	Activity activity;
	List<ProfileListDataModel> items;
	private static final int TYPE_ITEM = 1;
	/**
	 * Also controls the trailing row: with no listener, getItemCount adds no row for it.
	 */
	OnLoadMoreListener listener;
	private final int VIEW_TYPE_LOADING = 2;
	/**
	 * Set when a page request starts and cleared only by notifyDataChanged, so the trailing row
	 * asks for at most one page at a time.
	 */
	boolean loadingInProgress;
	/**
	 * When false, the trailing progress row leaves the count and no more pages are requested.
	 */
	boolean moreDataAvailable = true;
	/**
	 * Static, and overwritten on each profile-row bind with that row's position, so every instance
	 * sees the last bound position.
	 */
	public static int position;
	public static int answeredPosition;

	/**
	 * A Handler made with no arguments takes the looper of the thread that builds it, so replies
	 * are handled on the thread that built the adapter. arg1 carries the request tag set in accept
	 * or reject, and obj carries the raw JSON text.
	 */
	private Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String response = msg.obj.toString();

			// Both branches read an int "result" and a "message" string. A result of 1 removes the
			// row; any other value only shows the message. A parse failure is printed and leaves
			// the list unchanged.
			switch (msg.arg1) {
				case 66:   //ACCEPT
					if (response != null) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int result = jsonObject.getInt("result");
							String message = jsonObject.getString("message");
							if (result == 1) {
								// answeredPosition is the row whose accept or reject was last tapped. It
								// is static, so every instance of this adapter shares it.
								items.remove(answeredPosition);
								notifyItemRemoved(answeredPosition);
								// Rebinds the rows from the removed index to the end, so their
								// click listeners capture their new positions. Example: removing
								// row 2 of 5 moves rows 3 and 4 up to 2 and 3; without the rebind
								// their buttons would still use indexes 3 and 4.
								notifyItemRangeChanged(answeredPosition, items.size());
								// The answered invitation has left the server's pending list too, so
								// the next page starts one row earlier and skips none.
								TabPending.offset--;
								Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							System.out.print("Exception : " + e.toString());
						}

					}
					break;

				// Handled the same way as the accept case; only the tag differs.
				case 70:   //REJECT
					if (response != null) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int result = jsonObject.getInt("result");
							String message = jsonObject.getString("message");

							if (result == 1) {
								items.remove(answeredPosition);
								notifyItemRemoved(answeredPosition);
								notifyItemRangeChanged(answeredPosition, items.size());
								TabPending.offset--;
								Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							System.out.print("Exception : " + e.toString());
						}
					}
					break;

			}
		}
	};

	public InvitationListItemAdapter(List<ProfileListDataModel> items, Activity activity) {
		super();
		this.items = items;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType gives TYPE_ITEM for profile rows, so any other type, here only the
		// loading type, gets the progress layout.
		if (viewType == TYPE_ITEM) {
			View view = LayoutInflater.from(activity).inflate(R.layout.row_invitations, parent, false);
			return new InvitationHolder(view);
		} else {
			View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
			return new LoadingViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof InvitationHolder) {

			InvitationListItemAdapter.position = position;

			InvitationHolder invitationHolder = (InvitationHolder) holder;

			//Capitalise first latter of string; an empty name stays empty
			invitationHolder.tv_name.setText(items.get(position).getPName().isEmpty() ? "" : items.get(position).getPName().substring(0, 1).toUpperCase() + items.get(position).getPName().substring(1).toLowerCase());
			invitationHolder.tv_memberID.setText("Member ID : " + items.get(position).getVirtual_id());
			invitationHolder.tv_age.setText("DOB : " + items.get(position).getDOB());
			invitationHolder.tv_profile.setText("Occupation : " + items.get(position).getWorkAs());
			invitationHolder.tv_state.setText("City : " + items.get(position).getCity());
			invitationHolder.tv_preference.setText("Preference : " + items.get(position).getPreference());

			// The premium badge shows only when getIsPurchase equals "1", ignoring case. Any other
			// value hides it, which also clears the badge on a recycled row.
			if (items.get(position).getIsPurchase().equalsIgnoreCase("1")) {

				invitationHolder.img_premium.setVisibility(View.VISIBLE);

			} else {

				invitationHolder.img_premium.setVisibility(View.GONE);
			}

			// The fade-in is reapplied on every bind, including the rebinds that follow a removal.
			animate(holder);

			// The profile picture URL is a fixed base plus the stored file name. The blank image
			// shows until loading ends, and the picture is cropped to fill the view.
			Glide.with(activity).load("http://www.media-host.example/assets/profile/" + items.get(position).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(invitationHolder.iv_profile);

			invitationHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(activity, MatchingProfileDetails.class);
					// Passes the whole profile model to the details screen as the "matching"
					// extra, using the index this listener captured at bind time.
					intent.putExtra("matching", items.get(position));
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				}
			});

			// This copy of the bind-time position is what the accept listener later uses to pick
			// the profile and set answeredPosition.
			final int finalPosition = position;
			invitationHolder.iv_accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// answeredPosition holds one index for all rows, so a reply removes the row of
					// whichever tap came last.
					accept(items.get(finalPosition).getProfileId());
					answeredPosition = finalPosition;
				}
			});

			final int finalPosition1 = position;
			invitationHolder.iv_reject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reject(items.get(finalPosition1).getProfileId());
					answeredPosition = finalPosition1;
				}
			});

		} else {
			LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
			loadingViewHolder.progressBar.setIndeterminate(true);
			// A page is requested only from the last row, and only when more data is available, no
			// request is pending and a listener is set. Example: 6 items give 7 rows, so the
			// loading row is position 6; if TabPending.offset is 0 it becomes 6 and onLoadMore(6)
			// is called.
			if (position >= getItemCount() - 1 && moreDataAvailable && !loadingInProgress && listener != null) {
				loadingInProgress = true;
				listener.onLoadMore(TabPending.offset = TabPending.offset + 6);


				loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
			} else {
				// Otherwise the bar is hidden, so a trailing row that does not start a request
				// shows nothing.
				loadingViewHolder.progressBar.setVisibility(View.GONE);
			}
		}

	}

	public void animate(RecyclerView.ViewHolder viewHolder) {
		final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
		viewHolder.itemView.setAnimation(animAnticipateOvershoot);
	}

	public void setLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Call this after appending a loaded page: it redraws the list and clears loadingInProgress,
	 * so the next bind of the trailing row can request another page.
	 */
	public void notifyDataChanged() {
		notifyDataSetChanged();
		loadingInProgress = false;
	}

	public void setMoreDataAvailable(boolean moreDataAvailable) {
		this.moreDataAvailable = moreDataAvailable;
	}

	public interface OnCartsDataListener {
		void onCartsDataReceived(String data);
	}

	public interface OnLoadMoreListener {
		public void onLoadMore(int offset);
	}

	/**
	 * Sends the current user id as recive_id, the inviter's profile id as sent_id and the text
	 * "accepte" to reciveRequestStatus. Tag 66 routes the reply to the accept branch of _handler.
	 */
	private void accept(String profileId) {

		String url = WebServiceConstants.getMethodUrl("reciveRequestStatus");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("recive_id", CommonUtility.getGlobalString(activity, "userId")));
		parameters.add(new BasicNameValuePair("sent_id", profileId));
		parameters.add(new BasicNameValuePair("text", "accepte"));

		Log.e("ACCEPT PRM", parameters.toString());
		new ServiceResponceAsyc_Fragment(activity, this, parameters, url, 2, 66, true).execute();
	}

	@Override
	public int getItemViewType(int position) {
		// The trailing row sits at index items.size(), and every lower index is a profile row.
		return items.size() == position ? VIEW_TYPE_LOADING : TYPE_ITEM;
	}


	/**
	 * Sends the same request as accept, but with the text "remove" and tag 70, which the handler
	 * matches in its reject branch.
	 */
	private void reject(String profileId) {

		String url = WebServiceConstants.getMethodUrl("reciveRequestStatus");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("recive_id", CommonUtility.getGlobalString(activity, "userId")));
		parameters.add(new BasicNameValuePair("sent_id", profileId));
		parameters.add(new BasicNameValuePair("text", "remove"));

		Log.e("REJECT PRM", parameters.toString());
		new ServiceResponceAsyc_Fragment(activity, this, parameters, url, 2, 70, true).execute();
	}

	@Override
	public int getItemCount() {
		// Adds one row for the progress indicator only while more data is available and a listener
		// is set. Example: 6 items give 7 rows, or 6 once either condition fails.
		return items.size() + (moreDataAvailable && listener != null ? 1 : 0);
	}

	@Override
	public void serverResponseWithFragment(String result, int requestTag) {
		// The reply and its tag are wrapped in a Message instead of changing the list here, so the
		// removal runs inside _handler.
		Message msg = new Message();
		msg.arg1 = requestTag;
		msg.obj = result;
		_handler.sendMessage(msg);
	}


	/**
	 * Holder for the trailing row; it exposes only the progress bar from the loading layout.
	 */
	static class LoadingViewHolder extends RecyclerView.ViewHolder {

		public ProgressBar progressBar;

		public LoadingViewHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		}
	}
}
