/*
 * Lists notifications and lets the user dismiss one by tapping its image, which posts a removal
 * request to the server through Volley. The response goes to _handlerNotificationRemove together
 * with the row's index at that moment. Only when the server's JSON reports status "1" is the item
 * dropped from dataList and the list redrawn. On a network error nothing happens and the row
 * stays.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.NotificationBean;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemRowHolder> {

    private Context mContext;
    private ArrayList<NotificationBean> dataList;
    /**
     * The Handler binds to the constructing thread's Looper, but the response code calls
     * dispatchMessage directly, so handleMessage runs at once on the calling thread instead of
     * being queued.
     */
    private Handler _handlerNotificationRemove = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            // arg1 holds the index found at response time; -1 means the notification is no longer
            // in the list.
            final int position = msg.arg1;
            if (result != null) {
                Log.e("_handlerNotific", result);
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Requires status "1" and an index that was found; any other status, or an
                    // index of -1, leaves the list as it is.
                    if (status.equalsIgnoreCase("1") && position >= 0) {
                        String count = jsonObject.getString("notcount");
                        dataList.remove(position);
                        notifyDataSetChanged();
                    }
                } catch (JSONException er) {
                    // A response that does not parse as JSON, or lacks a field read here, is only
                    // logged, and the row stays.
                    Log.d("JSONEXEPTION ", "handleMessage: ");
                }
            }
        }
    };

    /**
     * The context must be an Activity, because getParams casts it to one to read the user id.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationBean> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with no parent drops the layout params from the XML, so the next line sets
        // full width and wrap-content height.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ItemRowHolder mh = new ItemRowHolder(v, mContext);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {
        holder.typeView.setText(dataList.get(position).getMessage_type());
        holder.messageView.setText(dataList.get(position).getMessage());
        // Each bind sets a new listener, replacing the one from the recycled view; it removes the
        // notification at the bound position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                serviceNotificationRemove(dataList.get(position).getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView messageView;
        TextView typeView;

        public ItemRowHolder(View itemView, Context context) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.img_notification);
            this.messageView = (TextView) itemView.findViewById(R.id.tv_message);
            this.typeView = (TextView) itemView.findViewById(R.id.tv_notify_type);
        }
    }

    /**
     * The bean is captured before the request so the response can look up its current index even
     * if other rows were removed in the meantime.
     */
    private void serviceNotificationRemove(final String notificationid, final int position) {
        final NotificationBean notification = dataList.get(position);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("METHOD_REMOVE_NOTIFICATION") , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Message msg = new Message();
                msg.obj = response;
                // Where the row is now: an earlier removal may have moved it up. It is handled at
                // once (this is the main thread), so no other answer moves it in between.
                msg.arg1 = dataList.indexOf(notification);
                _handlerNotificationRemove.dispatchMessage(msg);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Sent as POST form fields: the notification id and the user id stored under "userId".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("notid", notificationid);
                params.put("userid", CommonUtility.getGlobalString((Activity) mContext, "userId"));
                return params;
            }
        };
        // Timeout of 500000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created for every click; adding the request to it starts the request.
        RequestQueue queue = Volley.newRequestQueue(mContext);
        queue.add(stringRequest);
    }
}
