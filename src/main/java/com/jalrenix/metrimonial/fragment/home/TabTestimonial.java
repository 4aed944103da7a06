/*
 * Shows testimonials from the "testimonials" web service in a paged vertical RecyclerView. A
 * search box filters the loaded entries by client name, and a button opens the add-testimonial
 * screen. The fetch path matches the team tab: onCreateView sets up the views and, when online,
 * requests the page at the current offset. The Volley response reaches _handler as a Message, and
 * the handler appends TestimonialModel rows to the static list. The first page creates the adapter
 * and registers the load-more listener, which calls serviceTestimonial with later page numbers.
 * Search works only on rows already in list and swaps in a separate adapter.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.jalrenix.metrimonial.activity.ActivityAddTestimonial;
import com.jalrenix.metrimonial.adapter.TestimonialAdapter;
import com.jalrenix.metrimonial.model.TestimonialModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabTestimonial extends Fragment implements View.OnClickListener {

    /**Class members
     */

    View rootView;
    /**
     * Static and reset to 0 in onCreate. The handler checks this field, not the requested page, to
     * decide whether the adapter already exists.
     */
    public static int offset;
    RecyclerView recyclerView;
    /**
     * Shared across instances and replaced in init. Pages accumulate here, and the search filters
     * over this list.
     */
    public static ArrayList<TestimonialModel> list;

    TestimonialAdapter testimonialAdapter;
    TestimonialModel testimonialModel;
    EditText searchField;
    FloatingActionButton addButton;
    SimpleArcDialog loadingDialog;

    /**handler for response
     */

    private Handler _handler = new Handler() {
        // A result of "1" turns each data element into a TestimonialModel; any other result shows
        // the server's message in a Snackbar. Any JSON error lands in the empty catch, and the
        // response is dropped silently.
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
                            // The keys are read exactly as written, mixed case included. One
                            // missing key throws and stops the page, which leaves the rows added
                            // so far in list without an adapter refresh.
                            testimonialModel = new TestimonialModel();
                            testimonialModel.setTestimonialId(object.getString("TestimonialId"));
                            testimonialModel.setClient(object.getString("Client"));
                            testimonialModel.setTestimonial(object.getString("Testimonial"));
                            testimonialModel.setDesignation(object.getString("Designation"));
                            testimonialModel.setProfilePic(object.getString("ProfilePic"));
                            testimonialModel.setPost_date(object.getString("post_date"));
                            list.add(testimonialModel);
                        }

                        if (offset > 0) {

                            testimonialAdapter.notifyDataChanged();
                            testimonialAdapter.setMoreDataAvailable(true);

                        } else {

                            // The search adapter below is built with the same "fragment" argument.
                            testimonialAdapter = new TestimonialAdapter(list, getActivity(),"fragment");
                            recyclerView.setAdapter(testimonialAdapter);
                            testimonialAdapter.setMoreDataAvailable(true);
                            // This is the only place the load-more listener is attached, and it
                            // runs only after the first page creates the adapter.
                            onLOad();
                        }

                    } else {

                        // A failed first page has no adapter yet; the message shows either way.
                        if (testimonialAdapter != null) {
                            testimonialAdapter.setMoreDataAvailable(false);
                            testimonialAdapter.notifyDataChanged();
                        }
                        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    
                }
            }
        }
    };

    /**CallBack Method
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Because this reset happens in onCreate, a recreated fragment asks for the first page
        // again.
        offset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_testimonial, container, false);
        init(rootView);

        boolean isNetworkAvailable = NetworkAvailablity.checkNetworkStatus(getActivity());
        if (isNetworkAvailable) {

            serviceTestimonial(offset);
        } else {

            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // Must follow init, which sets searchField. The search listener is attached even when
        // offline, when it filters an empty list.
        addTextListener();
        return rootView;
    }

    /**
     Initialization method
     */

    private void init(View view) {

        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_testimonial);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        searchField = (EditText) view.findViewById(R.id.et_testimonialsearch);
        addButton = (FloatingActionButton) view.findViewById(R.id.fab_addTestimonial);
        // The add button reports clicks to this fragment's onClick.
        addButton.setOnClickListener(this);
    }

    /**
     load more
     */

    private void onLOad() {

        // The adapter supplies the page number. Posting to recyclerView runs the network check and
        // the request after the adapter's callback has returned.
        testimonialAdapter.setLoadMoreListener(new TestimonialAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int pageNo) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        boolean isNetworkAvailable = NetworkAvailablity.checkNetworkStatus(getActivity());
                        if (isNetworkAvailable) {

                            serviceTestimonial(pageNo);

                        } else {

                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     Service method
     */

    private void serviceTestimonial(final int offset) {

        // A dialog is created for every request but only shown for the first page (offset 0), so
        // later pages load in the background. hide is still called on every outcome.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        if(offset==0)
            loadingDialog.show();

        String url = WebServiceConstants.getMethodUrl("testimonials");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is hidden before parsing, so it closes even if the body fails to
                // parse.
                loadingDialog.hide();

                Message msg = new Message();
                msg.obj = response;
                _handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                loadingDialog.hide();
                // Returns early once the fragment is detached, so no toast is built without an
                // activity.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                // Sent as text: page 3 becomes "offset"="3".
                params.put("offset", "" + offset);
                return params;
            }
        };

        // Sets a 500000 ms (500 second) timeout with one retry and no growth in the timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     Search method
     */

    private void addTextListener() {

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rebuilds the result from the full list on every keystroke, keeping rows whose
                // client name contains the text regardless of case. For example, "an" keeps
                // "Anita" and "Rohan", and an empty box keeps every loaded row. Each client name
                // must be non-null, because it is lowercased directly.
                List<TestimonialModel> filterValues = new ArrayList<>();
                String search = s.toString().toLowerCase();

                for (int i=0; i< list.size(); i++) {
                    String title = list.get(i).getClient();
                    if (title.toLowerCase().contains(search)) {
                        filterValues.add(list.get(i));
                    }
                }

                // A new layout manager and adapter replace the current ones on each change. The
                // filtered adapter gets no load-more listener, so no further pages are requested
                // from it, even after the box is cleared.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                TestimonialAdapter adapter = new TestimonialAdapter(filterValues, getActivity(),"fragment");
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // Required by TextWatcher; this method and afterTextChanged do nothing.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     onClick method
     */

    @Override
    public void onClick(View v) {

        // In init, only the add button is registered with this listener. It opens
        // ActivityAddTestimonial with a slide-in-left and fade-out transition.
        if (v.getId() == R.id.fab_addTestimonial) {

            startActivity(new Intent(getActivity(), ActivityAddTestimonial.class));
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }
    }
}
