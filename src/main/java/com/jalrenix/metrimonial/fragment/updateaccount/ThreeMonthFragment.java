/*
 * Shows the first plan from the server's pricing list, with buttons that open the payment screen
 * for one of two plan ids or the help-desk chat. onCreateView inflates the layout, binds views and
 * listeners in init and then starts servicePricing. servicePricing posts the user id to the
 * pricing endpoint under a progress dialog and parses every returned plan into this fragment's
 * list. The entry at index 0 then fills the name, price, description, detail and plan-info views.
 * onClick reads the price views back, so the amount sent depends on what the response wrote there.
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

public class ThreeMonthFragment extends Fragment implements View.OnClickListener {

    View rootView;
    Button silverButton, goldButton, chatButton;
    /**
     * Reassigned to a new model for each plan in the loop, so afterwards it refers to the last
     * plan in the response.
     */
    PricingModel pricingModel;
    /**
     * Per-instance list, unlike the static lists in the sibling fragments. init creates it empty,
     * and the pricing response appends one model per plan.
     */
    ArrayList<PricingModel> pricingList;

    private final static String PLAN1_AMOUNT = "5000";
    private final static String PLAN3_AMOUNT = "10000";

    /**
     * Assigned in init. Only the response callback writes them, and onClick reads the offer and
     * original price views.
     */
    TextView planInfoText, descriptionText, offerPriceText, originalPriceText, planNameText, detailText;


    /**
     * The order matters: init must assign the views and the list before servicePricing, because
     * its callback writes into both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_threemonth, container, false);
        init(rootView);
        servicePricing();
        return rootView;
    }


    /**
     * Called once per view creation, so a recreated view gets a fresh, empty list and rebinds
     * every view and listener.
     */
    private void init(View rootView) {

        pricingList = new ArrayList<>();

        silverButton = (Button) rootView.findViewById(R.id.btn_threemnth_silver);
        goldButton = (Button) rootView.findViewById(R.id.btn_gold_threemonth);

        // The same fragment listens to all three buttons, and onClick switches on the clicked
        // view's id.
        silverButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);


        originalPriceText = (TextView) rootView.findViewById(R.id.tv_threemnth_plan);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_threemothdes);
        offerPriceText = (TextView) rootView.findViewById(R.id.tv_threemonthOfferPrice);
        planInfoText = (TextView) rootView.findViewById(R.id.tv_plan);
        detailText = (TextView) rootView.findViewById(R.id.tv_des);
        planNameText = (TextView) rootView.findViewById(R.id.tv_threeMonthName);

        chatButton = (Button) rootView.findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Chat opens the help-desk screen and ignores all pricing state.
            case R.id.btn_chat:
                Intent chatIntent = new Intent(getActivity(), ActivityHelpDesk_Webview.class);
                startActivity(chatIntent);

                break;
            case R.id.btn_threemnth_silver:
                 /*go to payment screen */
                Intent intentPayNow = new Intent(getActivity(), PaymentWebview.class);

                // A blank trimmed offer view means no offer price was written, so the original
                // price text is sent untrimmed. For example, an offer view showing " 4000 " sends
                // "4000".
                if (offerPriceText.getText().toString().trim().isEmpty() ||
                        "".equals(offerPriceText.getText().toString().trim())) {

                    intentPayNow.putExtra("amount", originalPriceText.getText().toString());
                } else {
                    intentPayNow.putExtra("amount", offerPriceText.getText().toString().trim());
                }
                // This plan is sent with id "1", and the gold case below sends "4".
                intentPayNow.putExtra("planid", "1");

                startActivity(intentPayNow);
                break;
            case R.id.btn_gold_threemonth:

                 /*go to payment screen */
                Intent intentPayNowg = new Intent(getActivity(), PaymentWebview.class);

                // Reads the same offer and original price views as the silver case, so both
                // intents carry the same amount and differ only in "planid".
                if (offerPriceText.getText().toString().trim().isEmpty() ||
                        "".equals(offerPriceText.getText().toString().trim())) {

                    intentPayNowg.putExtra("amount", originalPriceText.getText().toString());
                } else {
                    intentPayNowg.putExtra("amount", offerPriceText.getText().toString().trim());
                }
                intentPayNowg.putExtra("planid", "4");

                startActivity(intentPayNowg);


                break;
        }
    }

    /**
     * Fetches all plans with one POST carrying the user id and fills the views from the first
     * entry. The progress dialog stays on screen until a callback closes it.
     */
    private void servicePricing() {
        final SimpleArcDialog mprogressDialog = new SimpleArcDialog(getActivity());
        mprogressDialog.setConfiguration(new ArcConfiguration(getActivity()));
        mprogressDialog.show();

        final StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("pricing"),
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        // hide only stops showing the dialog, and the dismiss after it removes the
                        // dialog.
                        mprogressDialog.hide();
                        mprogressDialog.dismiss();

                        try {

                            // Parsing errors here and in the getString calls below, including a
                            // missing key, are caught at the bottom and only printed, so the views
                            // keep their previous text.
                            JSONObject jsonObject = new JSONObject(response);

                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");

                            // The result string must equal "1" ignoring case. Any other value
                            // shows the "message" string as a short toast instead.
                            if (result.equalsIgnoreCase("1")) {
                                JSONArray planArray = jsonObject.getJSONArray("data");
                                // getString throws on any of the twelve keys missing from a plan,
                                // which stops the loop with only the earlier plans added.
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
                                    pricingList.add(pricingModel);

                                }

                                // This screen uses the first plan in server order. An empty "data"
                                // array makes get(0) throw, and the catch leaves the views
                                // untouched.
                                planNameText.setText(pricingList.get(0).getPlan_name());
                                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                                // An offer price switches the display to a struck-through original
                                // price plus the offer. With no offer, only the original price is
                                // set, and the offer view is left as it was.
                                if (pricingList.get(0).getOffer_price().isEmpty()
                                        || "".equals(pricingList.get(0).getOffer_price())) {
                                    originalPriceText.setText(pricingList.get(0).getPrice());

                                } else {

                                    // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags adds
                                    // the strike-through without clearing other paint flags.
                                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags()
                                            | Paint.STRIKE_THRU_TEXT_FLAG);

                                    offerPriceText.setText(pricingList.get(0).getOffer_price());

                                    originalPriceText.setText(pricingList.get(0).getPrice());
                                }
                                descriptionText.setText(pricingList.get(0).getDescription());
                                // The same description string is written to both the description
                                // view and the detail view.
                                detailText.setText(pricingList.get(0).getDescription());

                                // For a plan named "P" with month "3", this reads "Plan – P: Time
                                // period  3 months."
                                planInfoText.setText("Plan – " + pricingList.get(0).getPlan_name() + ": Time period  " +
                                        pricingList.get(0).getMonth() + " months.");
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
                        // Only hides the dialog here. The toast is then skipped when the fragment
                        // no longer has an activity, since getActivity returns null then.
                        mprogressDialog.hide();

                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Supplies the POST form body, whose single field is "userId", read through
            // CommonUtility.getGlobalString.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));


                return params;
            }
        };
        // Volley allows 500000 ms for the first try and one retry. The retry's timeout grows by
        // the current value times 1.0, to 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // Each call creates its own request queue for this single request.
        Volley.newRequestQueue(getActivity()).add(request);
    }

}
