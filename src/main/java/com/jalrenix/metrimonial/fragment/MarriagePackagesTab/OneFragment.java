/*
 * Shows the first plan from the server's marriage package list and offers a chat button that opens
 * the help desk web view. When the view is created, init binds the text views and wires the
 * button, and then servicePricing posts the stored userId to the marriagepackages endpoint while a
 * progress dialog is on screen. The success listener parses every entry of the data array into
 * pricingList but fills the views from index 0 only. When result is not "1", the server's message
 * is shown in a toast instead. init has to run before servicePricing, because the response handler
 * writes into the list and views that init creates.
 */
package com.jalrenix.metrimonial.fragment.MarriagePackagesTab;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityHelpDesk_Webview;
import com.jalrenix.metrimonial.model.PricingModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneFragment extends Fragment implements View.OnClickListener {
    private static final String PLAN1_AMOUNT = "5000";
    private static final String PLAN3_AMOUNT = "10000";
    View rootView;
    /**
     * Holds the entry parsed most recently; each pass of the parse loop replaces it with a new
     * PricingModel.
     */
    PricingModel pricingModel;
    /**
     * init replaces this with an empty list each time the view is created, and the response
     * handler appends one model per data entry in server order.
     */
    ArrayList<PricingModel> pricingList;
    /**
     * These are filled from entry 0 of the response. Until it arrives they keep whatever text the
     * layout gives them.
     */
    TextView threeMonthPrice, threeMonthName, description, threeMonthOfferPrice, planSummary, threeMonthDescription;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        init(rootView);
        // The request goes out on every view creation, so the plan is fetched again whenever this
        // view is rebuilt.
        servicePricing();
        return rootView;
    }
    Button chatButton;
    /**
     * Looks the views up in the inflated layout and sets the fragment as the chat button's
     * listener. The view fields stay null until this runs.
     */
    private void init(View v) {
        pricingList = new ArrayList<>();
        threeMonthPrice = (TextView) v.findViewById(R.id.tv_threemnth_plan);
        threeMonthDescription = (TextView) v.findViewById(R.id.tv_threemothdes);
        threeMonthOfferPrice = (TextView) v.findViewById(R.id.tv_threemonthOfferPrice);
        planSummary = (TextView) v.findViewById(R.id.tv_plan);
        description = (TextView) v.findViewById(R.id.tv_des);
        threeMonthName = (TextView) v.findViewById(R.id.tv_threeMonthName);
        chatButton = (Button) v.findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_chat triggers an action. Any other id falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_chat:
                Intent webView = new Intent(getActivity(), ActivityHelpDesk_Webview.class);
                startActivity(webView);
                break;
            default:
                break;

        }
    }

    /**
     * Shows a progress dialog, then queues one POST for the package list. Volley delivers either
     * the success listener or the error listener, and either one takes the dialog down.
     */
    private void servicePricing() {
        final SimpleArcDialog arcDialog = new SimpleArcDialog(getActivity());
        arcDialog.setConfiguration(new ArcConfiguration(getActivity()));
        // The dialog is shown before the request is queued, so the user sees it for the whole
        // round trip.
        arcDialog.show();
        // The body is form-encoded from the map returned by getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("marriagepackages"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Update account", "onResponseOne: "+response );
                        arcDialog.hide();
                        arcDialog.dismiss();
                        // A missing key, a malformed body or an empty data array all throw inside
                        // this block. Each lands in the catch, which leaves the views unchanged
                        // and shows no toast.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // The comparison ignores case, and any value other than "1" is treated
                            // as a failure.
                            if (result.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Every entry must contain all twelve keys read below. A missing
                                // key throws JSONException, and parsing stops at that entry.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    pricingModel = new PricingModel();
                                    pricingModel.setId(jsonObject1.getString("id"));
                                    pricingModel.setPlan_name(jsonObject1.getString("plan_name"));
                                    pricingModel.setPrice(jsonObject1.getString("price"));
                                    pricingModel.setMonth(jsonObject1.getString("month"));
                                    pricingModel.setDescription(jsonObject1.getString("description"));
                                    pricingModel.setView_profile(jsonObject1.getString("view_profile"));
                                    pricingModel.setChatting(jsonObject1.getString("chatting"));
                                    pricingModel.setOffer_price(jsonObject1.getString("offer_price"));
                                    pricingModel.setPost_date(jsonObject1.getString("post_date"));
                                    pricingModel.setModify_date(jsonObject1.getString("modify_date"));
                                    pricingModel.setIs_delete(jsonObject1.getString("is_delete"));
                                    pricingModel.setStatus(jsonObject1.getString("status"));
                                    pricingList.add(pricingModel);
                                }
                                // This tab shows index 0 only, so the data array needs at least
                                // one entry, otherwise get(0) throws into the catch.
                                threeMonthName.setText(pricingList.get(0).getPlan_name());
                                // The branch runs when the offer price is non-empty. For example,
                                // price "5000" with offer "4000" shows "5000" struck through and
                                // "4000" in the offer view.
                                if(!pricingList.get(0).getOffer_price().isEmpty() && !"".equals(pricingList.get(0).getOffer_price())){
                                    threeMonthPrice.setPaintFlags(threeMonthPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    threeMonthOfferPrice.setText(pricingList.get(0).getOffer_price());
                                    threeMonthPrice.setText(pricingList.get(0).getPrice());
                                }else {
                                    // With no offer, the offer view keeps its layout text and the
                                    // price is shown without strike-through, since the flag is
                                    // only ever added on this view.
                                    threeMonthPrice.setText(pricingList.get(0).getPrice());
                                }
                                threeMonthDescription.setText(pricingList.get(0).getDescription());

                                // description and threeMonthDescription both receive the same
                                // description text.
                                description.setText(pricingList.get(0).getDescription());
                                // For plan_name "Basic" and month "3", the summary reads "Plan –
                                // Basic: Time period  3 months.".
                                planSummary.setText("Plan – "+pricingList.get(0).getPlan_name()+
                                        ": Time period  "+pricingList.get(0).getMonth()+" months.");

                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // The exception is written to standard output only, not to the Android
                            // log.
                            System.out.print("Exception : " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                arcDialog.hide();
                // When the fragment is no longer attached there is no context for a toast, so the
                // handler stops here after hiding the dialog.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                // Sends the userId kept in the app's global string storage, read through
                // CommonUtility.
                parameters.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));
                return parameters;
            }
        };
        // The initial timeout is 500000 ms, which is 500 seconds. Retry count and backoff
        // multiplier keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new RequestQueue is built on every call instead of reusing a shared one.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(stringRequest);
    }
}
