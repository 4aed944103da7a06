/*
 * Fills a spinner with SpinnerModel entries. Both the closed selection and each dropdown entry go
 * through getCustomView, which inflates a fresh row_desiredpartner view and fills its name and id
 * text views from the entry at that position.
 */
package com.jalrenix.metrimonial.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.SpinnerModel;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<SpinnerModel> {

    private Context context;
    private ArrayList<SpinnerModel> data;
    /**
     * Scratch field holding the entry drawn most recently, not the spinner's chosen item.
     */
    SpinnerModel selectedItem = null;
    LayoutInflater inflater;

    public SpinnerAdapter(Context context, ArrayList<SpinnerModel> data) {
        super(context, 0, data);
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflate view for dropdown
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate view for regular view
        return getCustomView(position, convertView, parent);
    }

    /**
     * convertView is not reused, so each call inflates a new row; an exception while filling it is
     * logged, and the row is still returned, possibly with blank text.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View spinnerItem = inflater.inflate(R.layout.row_desiredpartner, parent, false);
        try {
            selectedItem = null;
            selectedItem = data.get(position);
            TextView tv_id=(TextView)spinnerItem.findViewById(R.id.tv_id) ;
            TextView tv_name=(TextView)spinnerItem.findViewById(R.id.tv_name) ;

            tv_name.setText(selectedItem.getName());
            tv_id.setText(selectedItem.getId());

        } catch (Exception e) {
            Log.e("EXVEPTION", e.toString());

        }
        return spinnerItem;
    }

}
