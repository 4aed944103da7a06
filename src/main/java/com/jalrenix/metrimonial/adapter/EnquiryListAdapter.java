/*
 * Shows enquiries in a RecyclerView, one row_enquirylist row per EnquiryModel, filling in the
 * name, mobile number and message exactly as the model holds them. The list passed in is read on
 * every bind and count, so changes to it appear after the usual RecyclerView notify calls.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.EnquiryModel;

import java.util.ArrayList;

public class EnquiryListAdapter extends RecyclerView.Adapter<EnquiryListAdapter.MyviewHolder>
{
    ArrayList<EnquiryModel> enquiries;
    Activity activity;

    public EnquiryListAdapter(ArrayList<EnquiryModel> enquiries, Activity activity) {
        this.enquiries = enquiries;
        this.activity = activity;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(activity).inflate(R.layout.row_enquirylist,viewGroup,false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder myviewHolder, int i) {

        myviewHolder.name.setText(enquiries.get(i).getName());
        myviewHolder.mobile.setText(enquiries.get(i).getMobile_no());
        myviewHolder.message.setText(enquiries.get(i).getMessage());
    }

    @Override
    public int getItemCount() {
        return enquiries.size();
    }

    /**
     * Holds the three TextViews, found once when the row is inflated.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder{

        TextView message;
        TextView name;
        TextView mobile;

        public MyviewHolder(View itemView) {
            super(itemView);

            message = (TextView) itemView.findViewById(R.id.tv_emessage);
            name = (TextView) itemView.findViewById(R.id.tv_ename);
            mobile = (TextView) itemView.findViewById(R.id.tv_emobile);

        }
    }
}
