/*
 * Loads the plans from the "pricing" endpoint and shows them in a vertical RecyclerView.
 * onCreateView inflates the layout, init prepares the list and an empty backing ArrayList, and
 * then a request is started for the current offset. The async task reports back through
 * serverResponseWithFragment, which wraps the raw reply and its request code in a Message for
 * _handler, so parsing and view changes happen in handleMessage. The handler turns each element of
 * "data" into an OfferModel appended to offers. With offset at 0 it builds and attaches a new
 * adapter over that list; above 0 it notifies the existing one.
 */
package com.jalrenix.metrimonial.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.OfferRecyclerAdapter;
import com.jalrenix.metrimonial.model.OfferModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OfferForYou extends Fragment implements IServerResponse_fragment {

    RecyclerView recyclerView;
    OfferRecyclerAdapter adapter;
    OfferModel currentOffer;
    ArrayList<OfferModel> offers;
    /**
     * Page position for requests and for the handler; 0 selects first-page behaviour, which shows
     * the progress dialog and creates and attaches the adapter.
     */
    int offset=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offferforyou, container, false);
        init(view);
        serviceOfferCall(offset);

        return view;
    }

    private void init(View v){

        recyclerView = (RecyclerView)v.findViewById(R.id.recycleview_offerforyou);
        offers = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This adapter is not set on recyclerView, so the list has no adapter until a first-page
        // response makes the handler build and attach a new one over the same offers list.
        adapter = new OfferRecyclerAdapter(offers,getContext());

    }

    /**
     * The parameter shadows the offset field, and pairs stays empty, so no form fields go with the
     * request.
     */
    private void serviceOfferCall(int offset){

        String url = WebServiceConstants.getMethodUrl("pricing");
        int POST = 2;

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

        // the progress dialog is only shown for the first page
        if(offset == 0){
            // The 32 passed here is the same code the handler checks on msg.arg1; only the last
            // flag differs between the two branches.
            new ServiceResponceAsyc_Fragment(getActivity(), this,pairs,url,POST,32,true).execute();
        }else{
            new ServiceResponceAsyc_Fragment(getActivity(), this,pairs,url,POST,32,false).execute();
        }

    }

    @Override
    public void serverResponseWithFragment(String isSuccess, int from) {
        // The reply is only packaged here, with arg1 carrying the request code and obj the
        // response text; all parsing waits for _handler.
        Message msg = new Message();
        msg.arg1 = from;
        msg.obj = isSuccess;
        _handler.sendMessage(msg);
    }

    //MAIN HANDLER
    private Handler _handler = new Handler() {
        // The Handler is built without an explicit Looper, so it handles messages on the looper of
        // the thread that constructs this fragment.
        public void handleMessage(Message msg) {

            String arr = msg.obj.toString();

            if(msg.arg1==32)
            {
                if(arr != null){

                    try {

                        JSONObject json= new JSONObject(arr);

                        String result = json.getString("result");
                        // The value is discarded, but a reply with no "message" key throws here
                        // and the whole page is skipped.
                        json.getString("message");

                        // result is compared as text, ignoring case; any other value, such as "0",
                        // goes to the Snackbar branch.
                        if (result.equalsIgnoreCase("1")) {

                            JSONArray dataArray= json.getJSONArray("data");

                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject object = dataArray.getJSONObject(i);

                                currentOffer = new OfferModel();
                                currentOffer.setId(object.getString("id"));
                                currentOffer.setPlanName(object.getString("plan_name"));
                                currentOffer.setMonth(object.getString("month"));
                                currentOffer.setDescription(object.getString("description"));
                                currentOffer.setViewProfile(object.getString("view_profile"));
                                currentOffer.setChatting(object.getString("chatting"));
                                currentOffer.setPrice(object.getString("price"));
                                currentOffer.setOfferPrice(object.getString("offer_price"));
                                currentOffer.setPostDate(object.getString("post_date"));
                                currentOffer.setModifyDate(object.getString("modify_date"));
                                currentOffer.setIsDelete(object.getString("modify_date"));
                                currentOffer.setStatus(object.getString("status"));
                                currentOffer.setIsDelete(object.getString("is_delete"));
                                offers.add(currentOffer);

                            }

                            // Reads the offset field. For example, at 0 a fresh adapter replaces
                            // the unattached one from init, and at 5 the existing adapter is told
                            // that rows were appended.
                            if (offset > 0) {
                                adapter.notifyDataChanged();
                                adapter.setMoreDataAvailable(true);

                            } else {
                                adapter = new OfferRecyclerAdapter(offers, getActivity());
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                adapter.setMoreDataAvailable(true);
                            }

                        }
                        else {
                            // Shown for every non-"1" result, including on the first page.
                            Snackbar.make(getView(), "No More Data Available", Snackbar.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {

                        // Any JSON error lands here. Offers already parsed before the failing
                        // element stay in offers, but the adapter is not notified of them.
                        System.out.print("Exception : " + e.toString());
                    }
                }

            }

        }
    };


}
