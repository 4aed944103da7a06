/*
 * Shows the third plan of the marriage package list and offers a chat button that opens the help
 * desk web view. onCreateView runs init to bind the views, then servicePricing posts the stored
 * userId to the marriagepackages endpoint behind a progress dialog. The response is parsed into
 * the static pricinglist, and only index 2 fills the name, price, offer price and description
 * views. When result is not "1", the server's message is shown as a toast.
 */
package com.jalrenix.metrimonial.fragment.MarriagePackagesTab;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.style.StrikethroughSpan;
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

public class ThreeFragment extends Fragment implements View.OnClickListener {
    private static final String PLAN4_AMOUNT = "10000";
    private static final String PLAN6_AMOUNT = "20000";
    View rootView;
    /**
     * These are filled from entry 2 of the response. Until then they keep their layout text.
     */
    TextView tillMarriagePrice, tillMarriageName, tillMarriageDescription, tillMarriageOfferPrice;
    /**
     * Points at the last model built by the parse loop.
     */
    PricingModel pricingModel;
    /**
     * Being static, this list is shared by every instance of the class, and init replaces it with
     * a new empty list each time a view is created.
     */
    public static ArrayList<PricingModel> pricinglist;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager can attach the returned view.
        rootView = inflater.inflate(R.layout.fragment_three, container, false);
        init(rootView);
        // Fetches again on every view creation. init has already reset pricinglist, so each fetch
        // starts from an empty list.
        servicePricing();
        return rootView;
    }
    Button chatButton;
    /**
     * Binds the views and the chat button. This must run before the response handler, which writes
     * into these fields.
     */
    private void init(View v) {
        pricinglist = new ArrayList<>();
        tillMarriagePrice = (TextView) v.findViewById(R.id.tv_tillmarriageplan);
        tillMarriageDescription = (TextView) v.findViewById(R.id.tv_tillmarrigdes);
        tillMarriageOfferPrice = (TextView) v.findViewById(R.id.tv_tillmonthOfferPrice);
        tillMarriageName = (TextView) v.findViewById(R.id.tv_tillmarriageName);
        chatButton = (Button) v.findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_chat is handled. Other ids do nothing.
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
     * Queues one POST for the package list behind a progress dialog. The success or error listener
     * later takes the dialog down.
     */
    private void servicePricing() {
        final SimpleArcDialog arcDialog = new SimpleArcDialog(getActivity());
        arcDialog.setConfiguration(new ArcConfiguration(getActivity()));
        arcDialog.show();
        // The form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("marriagepackages"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        arcDialog.hide();
                        arcDialog.dismiss();
                        // Bad JSON, a missing key, or fewer than three data entries all throw here
                        // and are caught below, so the views are left as they were.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // Any result other than "1" (case ignored) goes to the toast branch.
                            if (result.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each entry needs all twelve keys read below. The first missing
                                // one throws and abandons the loop.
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
                                    pricinglist.add(pricingModel);
                                }
                                // Index 2 is the third entry, so the data array must hold at least
                                // three entries, or get(2) throws into the catch.
                                tillMarriageName.setText(pricinglist.get(2).getPlan_name());

                                StrikethroughSpan Cutprice = new StrikethroughSpan();
                                // The branch runs when offer_price is non-empty. For example,
                                // price "20000" with offer "15000" shows "20000" struck through
                                // and "15000" in the offer view.
                                if(!pricinglist.get(2).getOffer_price().isEmpty() && !"".equals(pricinglist.get(2).getOffer_price())) {
                                    tillMarriagePrice.setPaintFlags(tillMarriagePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    tillMarriageOfferPrice.setText(pricinglist.get(2).getOffer_price());
                                    tillMarriagePrice.setText(pricinglist.get(2).getPrice());
                                }else {
                                    // Without an offer, the price is shown with no strike-through
                                    // and the offer view keeps its layout text.
                                    tillMarriagePrice.setText(pricinglist.get(2).getPrice());
                                }
                                tillMarriageDescription.setText(pricinglist.get(2).getDescription());

                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // The exception only goes to standard output.
                            System.out.print("Exception : " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                arcDialog.hide();
                // Returns once the dialog is hidden when the fragment has no activity, because a
                // toast needs a context.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                // The userId is read from global string storage through CommonUtility.
                parameters.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));
                return parameters;
            }
        };
        // The initial timeout is 500000 ms, which is 500 seconds. The default retry count and
        // backoff are kept.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A fresh RequestQueue is created on every call.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(stringRequest);
    }
}
