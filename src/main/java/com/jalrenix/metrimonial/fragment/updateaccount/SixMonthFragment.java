/*
 * Shows one subscription plan from the list the server returns, and starts payment or help-desk
 * chat from that screen. onCreateView inflates the layout, binds the views in init and then calls
 * servicePricing. servicePricing posts the user id to the pricing endpoint while a progress dialog
 * is shown. On success, every entry under "data" becomes a PricingModel in the shared list, and
 * the entry at index 1 fills the name, description, price and plan-info views. onClick later reads
 * the price views back, so the amount it hands to PaymentWebview is whatever the response last
 * wrote there.
 */
package com.jalrenix.metrimonial.fragment.updateaccount;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityHelpDesk_Webview;
import com.jalrenix.metrimonial.ccavenue.PaymentWebview;
import com.jalrenix.metrimonial.model.PricingModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SixMonthFragment extends Fragment implements View.OnClickListener {


    /**
     * Bound in init. The pricing response writes these views, and onClick reads the two price
     * views back to choose the payment amount.
     */
    TextView  offerPriceText, planNameText, planInfoText, descriptionText, originalPriceText;

    View rootView;

    /**
     * Public and static, so every instance of this class shares this one list, and other classes
     * can reach it. init replaces it with an empty list each time a view is created, and the
     * pricing response appends to it.
     */
    public static ArrayList<PricingModel> pricinglist;
    /**
     * Reassigned to a fresh model for each parsed plan, so after the loop it refers to the last
     * entry in the response.
     */
    PricingModel pricingModel;

    private final static String PLAN_SILVER_AMOUNT = "7000";
    private final static String PLAN5_GOLD_AMOUNT = "15000";
    Button silverPayButton, chatButton, goldButton;


    /**
     * init has to run before servicePricing, because the response callback writes into the views
     * and the list that init assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sixmonth, container, false);

        init(rootView);
        servicePricing();


        return rootView;

    }

    /**
     * Starts each view creation with a new empty list, so the plans parsed for this view are not
     * appended after those of an earlier view.
     */
    private void init(View rootView) {

        pricinglist = new ArrayList<>();

        planNameText = (TextView) rootView.findViewById(R.id.tv_sixmonthPlanName);
        offerPriceText = (TextView) rootView.findViewById(R.id.tv_sixmonthOfferPrice);
        originalPriceText = (TextView) rootView.findViewById(R.id.tv_sexmonthplan);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_sixmontdes);
        planInfoText = (TextView) rootView.findViewById(R.id.tv_plan);

        silverPayButton = (Button) rootView.findViewById(R.id.btn_silberpaynow);
        goldButton = (Button) rootView.findViewById(R.id.btn_goldsixmonth);

        // All three buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        goldButton.setOnClickListener(this);
        silverPayButton.setOnClickListener(this);

        chatButton = (Button) rootView.findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Chat needs no pricing data and simply opens the help-desk screen.
            case R.id.btn_chat:
                Intent chatIntent = new Intent(getActivity(), ActivityHelpDesk_Webview.class);
                startActivity(chatIntent);

                break;
            case R.id.btn_silberpaynow:
                 /*go to payment screen */
                Intent intentPayNow = new Intent(getActivity(), PaymentWebview.class);

                // The offer view is written only when the plan has an offer price. When its
                // trimmed text is blank, the original price is sent as it stands. Otherwise the
                // trimmed offer is sent, so a price of "7000" with an offer of "5000" sends
                // "5000".
                if (offerPriceText.getText().toString().trim().isEmpty() ||
                        "".equals(offerPriceText.getText().toString().trim())) {

                    intentPayNow.putExtra("amount", originalPriceText.getText().toString());
                } else {
                    intentPayNow.putExtra("amount", offerPriceText.getText().toString().trim());
                }
                // Plan id "2" goes along with the amount; the gold case below sends "5".
                intentPayNow.putExtra("planid", "2");

                startActivity(intentPayNow);

                break;
            // The amount comes from the same two price views as the silver case, so only the
            // "planid" extra differs between the two payment intents.
            case R.id.btn_goldsixmonth:

                  /*go to payment screen */
                Intent intentGoldPaynow = new Intent(getActivity(), PaymentWebview.class);

                if (offerPriceText.getText().toString().trim().isEmpty() ||
                        "".equals(offerPriceText.getText().toString().trim())) {

                    intentGoldPaynow.putExtra("amount", originalPriceText.getText().toString());
                } else {
                    intentGoldPaynow.putExtra("amount", offerPriceText.getText().toString().trim());
                }
                intentGoldPaynow.putExtra("planid", "5");

                startActivity(intentGoldPaynow);

                break;
        }
    }


    /**
     * Posts the user id to the "pricing" endpoint and fills the views from the reply. The dialog
     * shown here is dismissed in both the success callback and the error callback.
     */
    private void servicePricing() {
        final SimpleArcDialog mprogressDialog = new SimpleArcDialog(getActivity());
        mprogressDialog.setConfiguration(new ArcConfiguration(getActivity()));
        mprogressDialog.show();

        final StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("pricing"),
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        mprogressDialog.dismiss();

                        try {

                            // A body that is not JSON, or that lacks "result" or "message", throws
                            // here or just below. The exception goes to the catch, which only
                            // prints to standard output and leaves the views as they were.
                            JSONObject jsonObject = new JSONObject(response);

                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");

                            // Only a result string of "1" (compared ignoring case) counts as
                            // success. Any other value shows the server's message as a toast.
                            if (result.equalsIgnoreCase("1")) {
                                JSONArray planArray = jsonObject.getJSONArray("data");
                                // Each plan object must carry all twelve keys read below.
                                // getString throws on a missing one, which ends the parse with the
                                // list filled only up to the plan before it.
                                for (int j = 0; j < planArray.length(); j++) {
                                    JSONObject planObject = planArray.getJSONObject(j);

                                    pricingModel = new PricingModel();
                                    pricingModel.setId(planObject.getString("id"));
                                    pricingModel.setPlan_name(planObject.getString("plan_name"));
                                    pricingModel.setPrice(planObject.getString("price"));
                                    pricingModel.setMonth(planObject.getString("month"));
                                    pricingModel.setDescription(planObject.getString("description"));
                                    pricingModel.setView_profile(planObject.getString("view_profile"));
                                    pricingModel.setChatting(planObject.getString("chatting"));

                                    pricingModel.setOffer_price(planObject.getString("offer_price"));
                                    pricingModel.setPost_date(planObject.getString("post_date"));
                                    pricingModel.setModify_date(planObject.getString("modify_date"));
                                    pricingModel.setIs_delete(planObject.getString("is_delete"));
                                    pricingModel.setStatus(planObject.getString("status"));
                                    pricinglist.add(pricingModel);

                                }
                                // This screen shows the second plan in server order. With fewer
                                // than two entries, get(1) throws and the catch leaves every view
                                // unset.
                                planNameText.setText(pricinglist.get(1).getPlan_name());

                                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

                                descriptionText.setText(pricinglist.get(1).getDescription());

                                // With an offer price, the original price is struck through and
                                // the offer is shown as well. Without one, only the original price
                                // is written, and the offer view keeps whatever text it already
                                // had.
                                if (pricinglist.get(1).getOffer_price().isEmpty()
                                        || "".equals(pricinglist.get(1).getOffer_price())) {
                                    originalPriceText.setText(pricinglist.get(1).getPrice());

                                } else {

                                    // The strike-through flag is OR-ed into the current paint
                                    // flags so that flags already set on the view stay in place.
                                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags()
                                            | Paint.STRIKE_THRU_TEXT_FLAG);

                                    offerPriceText.setText(pricinglist.get(1).getOffer_price());

                                    originalPriceText.setText(pricinglist.get(1).getPrice());
                                }


                                // For a plan named "P" with month "6", this reads "Plan – P : Time
                                // period  6 months."
                                planInfoText.setText("Plan – " + pricinglist.get(1).getPlan_name() + " : Time period  " +
                                        pricinglist.get(1).getMonth() + " months.");
                            } else {

                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            System.out.print("Exception : " + e.toString());
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mprogressDialog.dismiss();

                        // getActivity returns null once the fragment is detached, and the toast is
                        // skipped in that case.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this to build the POST form body. Its single field is the value
            // CommonUtility.getGlobalString returns for the key "userId".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));


                return params;
            }
        };
        // The first attempt may wait 500000 ms (500 s). With one retry and a backoff multiplier of
        // 1.0, Volley adds the current timeout times 1.0, so the retry waits 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // A new request queue is built on every call instead of being shared across calls.
        Volley.newRequestQueue(getActivity()).add(request);
    }


}
