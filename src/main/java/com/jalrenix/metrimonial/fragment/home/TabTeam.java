/*
 * Loads a paged list of team members from the "team" web service into a vertical RecyclerView.
 * onCreateView inflates the layout and prepares the list, then requests the page at the current
 * offset if the device is online. serviceTeam posts user_id and offset, and the Volley response
 * reaches _handler as a Message. The handler parses the JSON and appends rows to the shared static
 * list; on the first page it also builds TeamAdapter and registers the load-more listener, whose
 * page numbers feed back into serviceTeam. init must run before any response arrives, because the
 * handler appends to list and sets the adapter on recyclerView.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.TeamAdapter;
import com.jalrenix.metrimonial.model.TeamModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabTeam extends Fragment {


    /**Class members
     */

    View rootView;
    /**
     * Static, so every instance shares it, and onCreate resets it to 0. The handler reads this
     * field, not the page number passed to serviceTeam, to choose between refreshing the adapter
     * and creating it.
     */
    public static int offset;
    RecyclerView recyclerView;
    /**
     * Static list that backs the adapter. init replaces it with an empty list each time the view
     * is created, and each successful response appends to it rather than replacing it.
     */
    public static ArrayList<TeamModel> list;
    TeamAdapter teamAdapter;
    TeamModel teamModel;
    SimpleArcDialog loadingDialog;

    /**handler for service response
     */

    private Handler _handler = new Handler() {
        // msg.obj must hold the raw response body. A body whose result is "1" has its data array
        // turned into TeamModel rows; any other result shows the server's message in a Snackbar.
        // Any JSON error, such as a missing key, falls into the empty catch and the response is
        // dropped without notice.
        @Override
        public void handleMessage(Message msg) {

            String response = msg.obj.toString();
            if (response != null) {

                try {

                    JSONObject jsonResponseObject = new JSONObject(response);
                    String result = jsonResponseObject.getString("result");
                    String message = jsonResponseObject.getString("message");
                    if (result.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonResponseObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            // Every element must carry all eight keys read below. getString throws
                            // on a missing one, which abandons the rest of the page; rows added
                            // before that stay in list, but the adapter is not notified.
                            teamModel = new TeamModel();
                            teamModel.setId(object.getString("id"));
                            teamModel.setName(object.getString("name"));
                            teamModel.setContact(object.getString("contact"));
                            teamModel.setDistrict(object.getString("district"));
                            teamModel.setPlace(object.getString("place"));
                            teamModel.setProfile_images(object.getString("profile_images"));
                            teamModel.setState(object.getString("state"));
                            teamModel.setTeh(object.getString("teh"));
                            list.add(teamModel);
                        }

                        if (offset > 0) {

                            teamAdapter.notifyDataChanged();
                            teamAdapter.setMoreDataAvailable(true);

                        } else {

                            teamAdapter = new TeamAdapter(list, getActivity());
                            recyclerView.setAdapter(teamAdapter);
                            teamAdapter.setMoreDataAvailable(true);
                            // The load-more listener can only be attached once the adapter exists,
                            // so it is registered here, on the first page only.
                            onLOad();
                        }

                    } else {

                        // A failed first page has no adapter yet; the message shows either way.
                        if (teamAdapter != null) {
                            teamAdapter.setMoreDataAvailable(false);
                            teamAdapter.notifyDataChanged();
                        }
                        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {


                }
            }
        }
    };

    /**
     CallBack method
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Because this reset happens in onCreate, a recreated fragment starts again from the first
        // page even though the field is static.
        offset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_teammember, container, false);
        init(rootView);

        // With no connection no request is sent, so no adapter is set and the list stays empty
        // until onCreateView runs again.
        boolean isInternetAvailable = NetworkAvailablity.checkNetworkStatus(getActivity());
        if (isInternetAvailable) {

            serviceTeam(offset);
        }
        else {

            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /**
     Initialization method
     */

    private void init(View view) {

        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_teammember);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     load more
     */

    private void onLOad() {

        // The adapter supplies the page number to request. Posting to recyclerView defers the
        // network check and the request until the adapter's own callback has returned.
        teamAdapter.setLoadMoreListener(new TeamAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int pageNo) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        boolean isNetworkAvailable = NetworkAvailablity.checkNetworkStatus(getActivity());
                        if (isNetworkAvailable) {

                            serviceTeam(pageNo);

                        } else {

                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     Service Method
     */

    private void serviceTeam(final int offset) {

        // The offset parameter shadows the static field and is only sent to the server. A new
        // dialog is created and shown for every page, and both the success and the error path hide
        // it.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();

        String url = WebServiceConstants.getMethodUrl("team");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is hidden before the body is parsed, so it closes even when parsing
                // fails.
                loadingDialog.hide();

                Message msg = new Message();
                msg.obj = response;
                _handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                loadingDialog.hide();
                // Returns early once the fragment is detached, so getActivity() is not used to
                // build the toast.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                // Sent as text: page 2 becomes "offset"="2".
                params.put("offset", "" + offset);
                return params;
            }
        };

        // Sets a 500000 ms (500 second) timeout with one retry and a multiplier of 1.0, so the
        // timeout does not grow on the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // A new request queue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
