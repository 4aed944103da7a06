/*
 * A Fragment that shows a vertical, paged list of testimonials from the "testimonials" service and
 * filters it by client name as the user types. onCreate resets the shared offset; onCreateView
 * inflates the layout, requests page 0 and attaches the search listener. Responses arrive through
 * serverResponseWithFragment and go through a Handler into setResponse, which appends items to the
 * static list and builds or refreshes the adapter. The request and its response are paired by the
 * code 6. Typing in the search field swaps in a separate adapter over a filtered copy of the list.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.TestimonialAdapter;
import com.jalrenix.metrimonial.model.TestimonialModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestimonialActivity extends Fragment implements IServerResponse_fragment{

    View rootView;
    RecyclerView recyclerView;
    /**
     * Public and static; init replaces it with an empty list each time the view is created, and
     * both paging and search read it.
     */
    public static ArrayList<TestimonialModel> list;
    TestimonialAdapter adapter;
    TestimonialModel testimonial;
    public static int offset;
    EditText searchField;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset only when the fragment is created, not when its view is created again.
        offset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_testimonial, container, false);
        init(rootView);

        // With no network no request is sent and no adapter is attached; the search listener below
        // is still attached.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                serviceTestimonialCall(offset);

        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        addTextListener();

        return rootView;
    }

    /**
     * Creates the list before the first request so that setResponse can append to it; the adapter
     * is attached later.
     */
    private void init(View view) {
        list = new ArrayList<>();
        recyclerView = (RecyclerView)view.findViewById(R.id.recycleview_testimonial);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        searchField = (EditText)view.findViewById(R.id.et_testimonialsearch);

    }

    /**
     * Dereferences adapter, so it runs only after setResponse has created one; the offset passed
     * to onLoadMore comes from the adapter.
     */
    private void onLOad() {
        adapter.setLoadMoreListener(new TestimonialAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset) {

                final int offset_last = offset;

                // Posting defers the network check and the request to a later pass of the main
                // thread instead of running them inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                                serviceTestimonialCall(offset_last);

                        } else {
                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        });
    }

    private void serviceTestimonialCall(int offset) {
        String url = WebServiceConstants.getMethodUrl("testimonials");
        List<BasicNameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(getActivity(), "userId")));
        nameValues.add(new BasicNameValuePair("offset", "" + offset));

        // the progress dialog is only shown for the first page
        if(offset == 0){
            // The 6 comes back as the method code and must match the check in setResponse.
            new ServiceResponceAsyc_Fragment(getActivity(),this, nameValues, url, 2, 6, true).execute();
        }else {
            new ServiceResponceAsyc_Fragment(getActivity(),this, nameValues, url, 2, 6, false).execute();
        }
    }

    /**
     * Runs on the main thread it was created on; arg1 holds the request code and obj holds the
     * response text.
     */
    private Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            setResponse(response, msg.arg1);
        }
    };

    /**
     * Handles only code 6; expects "result", "message" and, on success, a "data" array. Parse
     * errors and missing keys are swallowed by the empty catch.
     */
    private void setResponse(String response, int what) {
        JSONObject jsonObject;

        if (what == 6) {
            if (response != null) {
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("result");
                    String errorMsg = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Each element becomes a new model appended to the shared list, so a reply
                        // with 4 items grows it by 4.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            testimonial = new TestimonialModel();
                            testimonial.setTestimonialId(object.getString("TestimonialId"));
                            testimonial.setClient(object.getString("Client"));
                            testimonial.setTestimonial(object.getString("Testimonial"));
                            testimonial.setDesignation(object.getString("Designation"));
                            testimonial.setProfilePic(object.getString("ProfilePic"));
                            testimonial.setPost_date(object.getString("post_date"));

                            list.add(testimonial);

                        }

                        // The branch is chosen by the static offset field, not by the offset sent
                        // with this request.
                        if(offset >0){
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        }else {
                            // The adapter wraps the same list object, so later appends show after
                            // notifyDataChanged.
                            adapter = new TestimonialAdapter(list, getActivity(), "activity");
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                            onLOad();
                        }

                    } else {

                        // Tells the adapter that no more pages are available.
                        adapter.setMoreDataAvailable(false);


                        Snackbar sb = Snackbar.make(rootView, errorMsg, Snackbar.LENGTH_SHORT);
                        sb.show();
                    }
                } catch (Exception oops) {

                }
            }
        }
    }

    /**
     * Packs the response and its code into a Message for _handler, so parsing and view updates
     * happen on the main thread.
     */
    @Override
    public void serverResponseWithFragment(String response, int method) {

        Message message = new Message();
        message.arg1 = method;
        message.obj = response;
        _handler.sendMessage(message);

    }

    /**
     * Each keystroke lowercases the query and keeps every loaded testimonial whose lowercased
     * client name contains it; typing "AN" keeps any client whose name contains "an", and an empty
     * query keeps all loaded items.
     */
    private void addTextListener() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                List<TestimonialModel> filteredList = new ArrayList<>();
                String query = s.toString().toLowerCase();

                for(int i=0;i<list.size();i++){

                    if(list.get(i).getClient().toLowerCase().contains(query)){
                        filteredList.add(list.get(i));
                    }

                }

                // A new layout manager and a new adapter are attached on every change.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // This local adapter shadows the field, so the field still refers to the paged
                // adapter that setResponse updates; onLOad is not called for the filtered adapter.
                final TestimonialAdapter adapter = new TestimonialAdapter(filteredList,getActivity(),"activity");
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

    }
}
