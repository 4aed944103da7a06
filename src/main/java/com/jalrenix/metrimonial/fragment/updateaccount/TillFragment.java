/*
 * Shows the third plan from the server's pricing list and opens the payment screen for plan id "3"
 * or "6", or the help-desk chat. onCreateView inflates the layout, binds views and listeners in
 * init and then runs servicePricing. servicePricing posts the user id to the pricing endpoint
 * behind a progress dialog. On success it parses every plan into the shared static list and fills
 * the name, price and description views from index 2. onClick reads the two price views back, so
 * the payment amount reflects what the response last wrote.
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

public class TillFragment extends Fragment implements View.OnClickListener {

    Button silverButton, goldButton, chatButton;
    View rootView;

    private final static String PLAN4_AMOUNT = "10000";
    private final static String PLAN6_AMOUNT = "20000";

    /**
     * The response writes these views, and onClick reads the offer and original price views to
     * choose the amount.
     */
    TextView  offerPriceText, descriptionText, originalPriceText;
    TextView planNameText;

    /**
     * Points at a new model for each parsed plan, ending on the last plan in the response.
     */
    PricingModel pricingModel;
    /**
     * Static and public, so all instances of this class share it. init swaps in a new empty list
     * on each view creation, and the response then appends one model per plan.
     */
    public static ArrayList<PricingModel> pricinglist;



    /**
     * init runs first so that the views and list exist before servicePricing's callback writes to
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tillmarrige, container, false);
        init(rootView);
        servicePricing();
        return rootView;
    }


    /**
     * Resets the shared list and binds every view and listener. This runs on each view creation,
     * so a new view never starts with plans parsed for an earlier one.
     */
    private void init(View rootView) {


        pricinglist = new ArrayList<>();
        silverButton = (Button) rootView.findViewById(R.id.btn_silber_tillmsg);
        goldButton = (Button) rootView.findViewById(R.id.btn_gold_tillmsg);

        // Every button reports to this fragment, and onClick dispatches on the view id.
        goldButton.setOnClickListener(this);
        silverButton.setOnClickListener(this);

        originalPriceText = (TextView) rootView.findViewById(R.id.tv_tillmarriageplan);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_tillmarrigdes);
        offerPriceText = (TextView) rootView.findViewById(R.id.tv_tillmonthOfferPrice);
        planNameText = (TextView) rootView.findViewById(R.id.tv_tillmarriageName);

        chatButton = (Button) rootView.findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            // Chat opens the help-desk screen without touching pricing data.
            case R.id.btn_chat:
                Intent chatIntent = new Intent(getActivity(), ActivityHelpDesk_Webview.class);
                startActivity(chatIntent);

                break;
            case R.id.btn_silber_tillmsg:
                 /*go to payment screen */
                Intent intentPayNow = new Intent(getActivity(), PaymentWebview.class);

                // When the trimmed offer view is empty, the untrimmed original price is sent.
                // Otherwise the trimmed offer is sent, so a price of "10000" with an offer of
                // "8000" sends "8000".
                if (offerPriceText.getText().toString().trim().isEmpty() ||
                        "".equals(offerPriceText.getText().toString().trim())) {

                    intentPayNow.putExtra("amount", originalPriceText.getText().toString());
                } else {
                    intentPayNow.putExtra("amount", offerPriceText.getText().toString().trim());
                }
                // Plan id "3" is sent here, and the gold case sends "6".
                intentPayNow.putExtra("planid", "3");

                startActivity(intentPayNow);

                break;
            case R.id.btn_gold_tillmsg:
                 /*go to payment screen */
                Intent intentPayNowGold = new Intent(getActivity(), PaymentWebview.class);

                // Uses the same two price views as the silver case, so the two intents share one
                // amount and differ only in "planid".
                if (offerPriceText.getText().toString().trim().isEmpty() ||
                        "".equals(offerPriceText.getText().toString().trim())) {

                    intentPayNowGold.putExtra("amount", originalPriceText.getText().toString());
                } else {
                    intentPayNowGold.putExtra("amount", offerPriceText.getText().toString().trim());
                }
                intentPayNowGold.putExtra("planid", "6");

                startActivity(intentPayNowGold);

                break;
        }
    }


    /**
     * Requests the full plan list with the user id and shows the third plan. A progress dialog
     * covers the wait until one of the callbacks closes it.
     */
    private void servicePricing() {
        final SimpleArcDialog mprogressDialog = new SimpleArcDialog(getActivity());
        mprogressDialog.setConfiguration(new ArcConfiguration(getActivity()));
        mprogressDialog.show();

        final StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("pricing"),
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        // Closes the dialog before parsing, so it also goes away when the parse
                        // fails.
                        mprogressDialog.hide();

                        mprogressDialog.dismiss();

                        try {

                            // Bad JSON, or a missing "result" or "message", throws into the catch
                            // below. That catch only prints the exception, so no view changes.
                            JSONObject jsonObject = new JSONObject(response);

                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");

                            // Success means the result string equals "1" ignoring case. Otherwise
                            // the server's message is shown as a short toast.
                            if (result.equalsIgnoreCase("1")) {
                                JSONArray planArray = jsonObject.getJSONArray("data");
                                // Each plan needs all twelve keys read below. One missing key
                                // throws, leaving the list holding only the plans before it.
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

                                // Index 2 is the third plan in server order. Fewer than three
                                // entries make get(2) throw, and the catch leaves all views unset.
                                planNameText.setText(pricinglist.get(2).getPlan_name());

                                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

                                // With an offer, the original price gets a strike-through and the
                                // offer view shows the offer. Without one, only the original price
                                // is written.
                                if (pricinglist.get(2).getOffer_price().isEmpty()
                                        || "".equals(pricinglist.get(2).getOffer_price())) {
                                    originalPriceText.setText(pricinglist.get(2).getPrice());

                                } else {

                                    // The flag is OR-ed in, so the view's other paint flags are
                                    // kept.
                                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags()
                                            | Paint.STRIKE_THRU_TEXT_FLAG);

                                    offerPriceText.setText(pricinglist.get(2).getOffer_price());

                                    originalPriceText.setText(pricinglist.get(2).getPrice());
                                }
                                // The description is set last, after both price views.
                                descriptionText.setText(pricinglist.get(2).getDescription());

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
                        // Only hides the dialog. A null getActivity means the fragment is
                        // detached, and the toast is skipped then.
                        mprogressDialog.hide();

                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this for the POST form body. It holds just "userId", taken from
            // CommonUtility.getGlobalString.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));


                return params;
            }
        };
        // The first attempt times out after 500000 ms. One retry follows, with its timeout raised
        // by the current value times 1.0, to 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // A fresh request queue is made for this one request on every call.
        Volley.newRequestQueue(getActivity()).add(request);
    }

}
