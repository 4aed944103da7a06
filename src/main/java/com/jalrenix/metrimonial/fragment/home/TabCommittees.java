/*
 * Loads the committee list from the "committee" web method and shows it in a vertical
 * RecyclerView. onCreateView inflates the layout and calls init, which clears the shared list and
 * sets the layout manager. If the network check passes, serviceCommittee then posts the static
 * offset. The Volley listener closes the loading dialog and forwards the raw body to _handler.
 * _handler parses it, appends one CommitteeModel per item to list and installs a fresh
 * CommitteeAdapter. The request queue is kept in a field, reused by later requests and stopped in
 * onDestroy.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.CommitteeAdapter;
import com.jalrenix.metrimonial.model.CommitteeModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is fragment implemented for tab Committees.
 */

public class TabCommittees extends Fragment {

    View rootView;
    CommitteeAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Static, so every instance and any other class share one list. init replaces it for each new
     * view, and responses only append to it.
     */
    public static ArrayList<CommitteeModel> list;
    CommitteeModel committee;
    SimpleArcDialog loadingDialog;
    RequestQueue requestQueue;
    /**
     * Static page offset sent to the server. onCreate resets it to 0, so a newly created fragment
     * asks for the first page.
     */
    public static int offset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the fragment.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_committee, container, false);
        init(rootView);

        // Without a network the tab shows only a toast and the list stays empty. No retry is
        // scheduled.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceCommittee(offset);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void init(View rootView) {
        // A fresh list per view keeps a recreated view from showing rows appended for the previous
        // one.
        list = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_committee);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    private void serviceCommittee(final int offset) {
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // The spinner shows only for page 0; later pages load without it. A new dialog is built on
        // each call, and the listeners below hide the one made for this request.
        if (offset == 0) {
            loadingDialog.show();
        }
        String url = WebServiceConstants.getMethodUrl("committee");
        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers on the main thread. Passing the body through _handler moves
                // parsing to a later message on the handler's looper.
                loadingDialog.hide();
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // Once the fragment is detached, getActivity() can be null, so the toast is
                // skipped. The dialog is still hidden first.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Sent as a form field: offset 0 goes out as "0".
                map.put("offset", offset + "");
                return map;
            }
        };
        // The value is in milliseconds, so each attempt gets 500 s. DEFAULT_MAX_RETRIES allows one
        // retry in Volley, and a backoff multiplier of 1.0 adds the full timeout to it, so the
        // retry gets 1000 s.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f);
        request.setRetryPolicy(policy);
        // One queue per fragment, made on its first request, serves each view it creates.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only onResponse sends to this handler, so msg.obj is the response body String.
            String str = msg.obj.toString();
            if (str != null) {
                Log.e("PID_COMMITTTEE", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Only a result of "1", in any case, counts as success. Any other value takes
                    // the Snackbar branch with the server's message.
                    boolean response = result.equalsIgnoreCase("1");
                    if (response) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each item needs id, committee_name, icon and totalmember. getString
                        // throws on a missing key and ends the loop in the empty catch. Items
                        // parsed before that stay in list, but no adapter is set for them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            committee = new CommitteeModel();
                            committee.setId(object.getString("id"));
                            committee.setCommittee_name(object.getString("committee_name"));
                            committee.setIcon(object.getString("icon"));
                            committee.setTotalmember(object.getString("totalmember"));
                            list.add(committee);
                        }
                        // A new adapter is built over the whole list on every successful response,
                        // so it always shows all rows gathered so far.
                        adapter = new CommitteeAdapter(list, getActivity());
                        recyclerView.setAdapter(adapter);
                    } else {
                        Snackbar.make(rootView ,message,Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    };
}
