/*
 * Lists success stories from the "successstory" method in a vertical, paged RecyclerView, and
 * opens a screen for adding one from a floating button. onCreateView resets the shared list and
 * requests the page held in the static offset. Each response reaches _handler, which parses
 * StoryId, Names, Story, StoryPic and post_date into SuccessStoryModel items and appends them to
 * list. Depending on the static offset, a successful response either builds SuccessStoryAdapter
 * and registers its load-more callback through onLOad, or notifies the existing adapter. A result
 * other than "1" turns loading off and shows the server's message.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityAddSuccessStory;
import com.jalrenix.metrimonial.adapter.SuccessStoryAdapter;
import com.jalrenix.metrimonial.model.SuccessStoryModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is fragment implemented for tab Success Story.
 */
public class TabSuccessStoryFragment extends Fragment implements View.OnClickListener {

    View rootView;
    SuccessStoryAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Static and shared across instances. init replaces it for each new view, and responses append
     * to it.
     */
    public static ArrayList<SuccessStoryModel> list;
    SuccessStoryModel story;
    SimpleArcDialog loadingDialog;
    FloatingActionButton addButton;
    /**
     * Static. onCreate sets it to 0, onCreateView requests that page, and _handler reads it to
     * choose between building and notifying the adapter.
     */
    public static int offset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_success_story, container, false);
        init(rootView);

        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceSuccessStory(offset);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init(View rootView) {
        list = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_successstory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        addButton=(FloatingActionButton) rootView.findViewById(R.id.fab_addSucesstory);
        // The fragment handles the button itself; onClick dispatches on the view id.
        addButton.setOnClickListener(this);
    }

    private void onLOad() {
        // Page numbers come from the adapter. Each is posted to the RecyclerView so the request
        // starts on a later main-thread pass rather than inside the callback.
        adapter.setLoadMoreListener(new SuccessStoryAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            serviceSuccessStory(page);
                        } else {
                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }



    private void serviceSuccessStory(final int offset) {
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // Here offset is the parameter, which shadows the static field, so the spinner shows only
        // for page 0.
        if (offset == 0) {
            loadingDialog.show();
        }
        String url = WebServiceConstants.getMethodUrl("successstory");
        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // After the fragment detaches, getActivity() can be null, so only the dialog is
                // hidden.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The server key here is "user_id", filled from the stored "userId" value. The
                // page goes alongside it; for example, offset 3 is sent as "3".
                map.put("user_id",CommonUtility.getGlobalString(getActivity(),"userId"));
                map.put("offset", offset + "");
                return map;
            }
        };
        // 500 s per attempt. With a backoff of 1.0, the one default retry gets 1000 s.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f);
        request.setRetryPolicy(policy);
        // Each call builds its own queue; none is kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Bound at construction to the current thread's looper. Only onResponse sends to it, so
     * msg.obj is the body String.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            if (str != null) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Only "1", in any case, counts as success.
                    boolean response = result.equalsIgnoreCase("1");
                    if (response) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A missing key in any item throws into the empty catch. Earlier items
                        // stay in list, but the adapter is neither built nor notified.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            story = new SuccessStoryModel();
                            story.setStoryId(object.getString("StoryId"));
                            story.setNames(object.getString("Names"));
                            story.setStory(object.getString("Story"));
                            story.setStoryPic(object.getString("StoryPic"));
                            story.setPost_date(object.getString("post_date"));
                            list.add(story);
                        }
                        // The static field decides, not the page just loaded. While it is 0, each
                        // successful response rebuilds the adapter over the whole list and
                        // registers the load-more listener again.
                        if (offset > 0) {
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        } else {
                            adapter = new SuccessStoryAdapter(list, getActivity(), "fragment");
                            recyclerView.setAdapter(adapter);
                            adapter.setMoreDataAvailable(true);
                            // Must follow the assignment above, since onLOad registers its
                            // listener on adapter.
                            onLOad();
                        }


                    } else {
                        // Marking no more data stops further page requests. A failed first page has
                        // no adapter yet; the message shows either way.
                        if (adapter != null) {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the add button is handled; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.fab_addSucesstory:
                Intent i=new Intent(getActivity(),ActivityAddSuccessStory.class);
                startActivity(i);
                // Fades into the add-story screen. The call must come right after startActivity to
                // apply to that launch.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
