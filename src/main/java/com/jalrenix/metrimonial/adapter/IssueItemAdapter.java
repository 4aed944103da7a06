/*
 * Lists news issues in a RecyclerView, binding each item's title, date, text and image and wiring
 * two buttons per row. The comment button opens IssueCommentActivity with the issue's id, and with
 * its title under both "newsname" and "name". The share button sends the title and a store link as
 * plain text through the system chooser.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.IssueCommentActivity;
import com.jalrenix.metrimonial.model.NewsModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

import java.util.List;

public class IssueItemAdapter extends RecyclerView.Adapter<IssueItemAdapter.MyViewHolder> {

	List<NewsModel> newsList;
	Context context;

	/**
	 * Caches one row's title, date, text, comment button, image and share button views.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView titleText, dateText, descriptionText, commentButton;
		ProportionalImageView newsImage;
		ImageView shareButton;

		public MyViewHolder(View view) {
			super(view);
			titleText = (TextView) view.findViewById(R.id.tv_newstitle);
			dateText = (TextView) view.findViewById(R.id.tv_newsdate);
			descriptionText = (TextView) view.findViewById(R.id.tv_newstxt_des);
			commentButton = (TextView) view.findViewById(R.id.tv_issue_comment);
			newsImage = (ProportionalImageView) view.findViewById(R.id.newsimageView);
			shareButton = (ImageView) view.findViewById(R.id.iv_issueshare);
		}
	}


	public IssueItemAdapter(List<NewsModel> newsList, Context context) {
		this.newsList = newsList;
		this.context = context;

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.row_issue, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Final so that both click listeners below read the item bound to this row.
		final NewsModel news = newsList.get(position);
		holder.titleText.setText(news.getNewsTitle());
		holder.dateText.setText(news.getPostDate());
		holder.descriptionText.setText(news.getNews());

		// Issue images come from the images folder rather than the profile folder. The blank image
		// shows until loading ends.
		Glide.with(context).load("http://www.media-host.example/assets/images/" + news.getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(holder.newsImage);

		holder.commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IssueCommentActivity.class);
				intent.putExtra("id", news.getNewsid());
				intent.putExtra("newsname", news.getNewsTitle());

				intent.putExtra("name", news.getNewsTitle());
				context.startActivity(intent);
			}
		});


		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Any error while starting the chooser is caught and ignored, so a failed share
				// shows no message.
				try {
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(android.content.Intent.EXTRA_TEXT, news.getNewsTitle() + "\n...read more" + "\n" + "https://play.google.com/store/apps/details?id=com.example.app&hl=en");
					context.startActivity(Intent.createChooser(i, "Share via"));
				} catch (Exception e) {

				}
			}
		});


	}

	@Override
	public int getItemCount() {
		// One row per news item, with no loading row.
		return newsList.size();
	}
}
