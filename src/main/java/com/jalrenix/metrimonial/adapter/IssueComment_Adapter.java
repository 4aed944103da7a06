/*
 * Adapts a list of issue comments to a ListView, showing each as a left-aligned chat bubble with
 * the author's name, date, text and avatar. getView inflates the row layout only when no recycled
 * view is offered. It keeps that layout's child views in a ViewHolder stored as the view's tag, so
 * later calls reuse the lookups. Each row's reply icon toggles that row's reply field.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.IssueCommentModel;

import java.util.List;

public class IssueComment_Adapter extends ArrayAdapter<IssueCommentModel> {

	/**
	 * This is the same list handed to the superclass; getCount and getItem read it directly.
	 */
	private List<IssueCommentModel> values;

	public class ViewHolder {
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		LinearLayout chatLayout;
		LinearLayout hiddenLayout;
		EditText replyEdit;
		TextView chatNameText;
		TextView dateText;
		TextView date2Text;
		TextView contentText;
		TextView content2Text;
		TextView userNameText;
		ImageView replyImage;
		CircularImageView avatarImage;

	}

	private Activity context;

	public IssueComment_Adapter(Activity context, int resource,
								List<IssueCommentModel> list) {
		super(context, resource, list);

		this.context = context;
		this.values = list;

	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public IssueCommentModel getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, not comments, so a comment's id changes when rows before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh holder is filled only for a new view; for a recycled view it is replaced by the
		// holder in the tag.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			try {

				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.msg_list_item, parent,
						false);

				holder.contentText = (TextView) convertView
						.findViewById(R.id.txtcontent);
				holder.chatLayout = (LinearLayout) convertView
						.findViewById(R.id.pchat);
				holder.chatNameText = (TextView) convertView
						.findViewById(R.id.chatname);
				holder.userNameText = (TextView) convertView
						.findViewById(R.id.currentusername);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date);
				holder.leftLayout = (LinearLayout) convertView
						.findViewById(R.id.l1);
				holder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.l2);
				holder.content2Text = (TextView) convertView
						.findViewById(R.id.txtcontent2);
				holder.date2Text = (TextView) convertView.findViewById(R.id.date2);
				holder.hiddenLayout = (LinearLayout) convertView.findViewById(R.id.vgone1);
				holder.replyImage=(ImageView)convertView.findViewById(R.id.iv_rply);
				holder.replyEdit = (EditText) convertView.findViewById(R.id.et_reply);
				holder.avatarImage = (CircularImageView) convertView.findViewById(R.id.civ_comment);

				// Stores the holder on the view so the else branch can reuse it when this view
				// comes back recycled.
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			holder = (ViewHolder) convertView.getTag();

		try {
			// Every row gets the same setup on each call: chat section hidden, the other section
			// shown, left bubble and left gravity. This also resets recycled views.
			holder.chatLayout.setVisibility(View.GONE);
			holder.contentText.setText(values.get(position).getComment());
			holder.chatNameText.setText(values.get(position).getPName());
			holder.dateText.setText(values.get(position).getDate());
			holder.hiddenLayout.setVisibility(View.VISIBLE);

			Glide.with(context).load("http://www.media-host.example/assets/profile/" + values.get(position).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(holder.avatarImage);

            holder.leftLayout.setBackgroundResource(R.drawable.chat_left1);
            // Changes gravity on the text's existing LinearLayout params, which needs its parent
            // to be a LinearLayout; a cast failure is caught and printed.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentText
                    .getLayoutParams();
            params.gravity = Gravity.LEFT;
            holder.contentText.setLayoutParams(params);


		} catch (Exception e) {
			e.printStackTrace();
		}
		// A final copy, so the listener set on each call acts on the views of the row it is
		// attached to.
		final ViewHolder clickedHolder = holder;
		// A tap shows the reply field when it is hidden and hides it when it is shown. Its
		// visibility is not reset in getView, so a reused view keeps its last state.
		holder.replyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each tap flips this row's own reply field: the first hides it, the next shows it.
				if (clickedHolder.replyEdit.getVisibility() != View.VISIBLE) {
					clickedHolder.replyEdit.setVisibility(View.VISIBLE);
				}
				else {
					clickedHolder.replyEdit.setVisibility(View.GONE);
				}
			}
		});
		return convertView;

	}


}
