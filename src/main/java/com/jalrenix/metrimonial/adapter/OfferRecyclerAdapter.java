/*
 * Shows subscription offers as a list of cards and starts payment for a chosen one.
 * onBindViewHolder fills each row from the OfferModel at its position. When an offer price exists,
 * the regular price is shown struck through beside it and the row's button opens PaymentWebview
 * with that amount and the plan id; otherwise the button only shows a toast. The caller owns the
 * list and this adapter reads it in place, so callers change the list and then call
 * notifyDataChanged, which refreshes the rows and clears the loading flag.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.ccavenue.PaymentWebview;
import com.jalrenix.metrimonial.model.OfferModel;

import java.util.ArrayList;

public class OfferRecyclerAdapter extends RecyclerView.Adapter<OfferRecyclerAdapter.MyViewHolder> {
    private static final int TYPE_ITEM = 1;
    ArrayList<OfferModel> offers;
    Context context;

    private final int VIEW_TYPE_LOADING = 2;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false, moreDataAvailable = true;

    public OfferRecyclerAdapter(ArrayList<OfferModel> offers, Context context) {
        this.offers = offers;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same offer row layout, so the last position, which
        // getItemViewType reports as type 2, is laid out like the others.
        View view = LayoutInflater.from(context).inflate(R.layout.row_offerforyou, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OfferModel offer = offers.get(position);

        holder.planName.setText(offer.getPlanName());
        // An empty offer price means no discount: the plain price is shown and the offer field
        // reads "0". getOfferPrice must not return null here, or equalsIgnoreCase throws.
        if (offer.getOfferPrice().equalsIgnoreCase("")) {

            holder.planPrice.setText("Rs " + offer.getPrice());
            holder.offerPrice.setText("0");
        }
        else {
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies
            // on. For example, price "999" with offer price "499" shows "Rs 999" struck through
            // and "499" beside it.
            holder.planPrice.setText("Rs " + offer.getPrice(), TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) holder.planPrice.getText();
            // The span covers the whole shown price, "Rs " included.
            spannable.setSpan(
                    STRIKE_THROUGH_SPAN,
                    0,
                    spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.offerPrice.setText(offer.getOfferPrice());
        }

        holder.planMonth.setText(offer.getMonth() + " months");
        holder.planDescription.setText("Plan Description  \n" + offer.getDescription());

        holder.offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click repeats the bind-time test on the captured model, so a row without an
                // offer never starts a payment.
                if(offer.getOfferPrice().equalsIgnoreCase(""))
                {
                    Toast.makeText(context,"Sorry no offer for you.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                Intent intent = new Intent(context, PaymentWebview.class);
                // The amount is read from the offer TextView at click time; on this branch binding
                // set it to offer.getOfferPrice().
                intent.putExtra("amount",holder.offerPrice.getText().toString());
                intent.putExtra("planid", offer.getId());
                context.startActivity(intent);
                }
            }
        });


    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call after changing the list; loading is cleared once the refresh has been requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after updating the list
         which will notify the adapter to refresh the list.
         */
    @Override
    public int getItemViewType(int position) {
        // Only the last position reports the loading type. With 4 offers, position 3 returns 2 and
        // positions 0 to 2 return 1.
        if (offers.size() == position + 1) {
            return VIEW_TYPE_LOADING;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Loads fade_in from resources on each call and attaches it to the holder's row view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }


    /**
     * Holds the five text views and the offer button of one row, looked up once when the row is
     * created so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView planName,planPrice,planMonth,planDescription,offerPrice;
        Button offerButton;

        public MyViewHolder(View rowView) {
            super(rowView);
            offerButton=(Button) rowView.findViewById(R.id.btn_getoffer);
            planName=(TextView)rowView.findViewById(R.id.tv_planname);
            planPrice=(TextView)rowView.findViewById(R.id.tv_planprice);
            planMonth=(TextView)rowView.findViewById(R.id.tv_planmonth);
            planDescription=(TextView)rowView.findViewById(R.id.tv_plandes);
            offerPrice=(TextView)rowView.findViewById(R.id.tv_planofferprice);
        }
    }


    /**
     * Receives the offset of the next page to fetch.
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
}
