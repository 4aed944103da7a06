/*
 * Shows one pricing plan from its arguments and lets the user pay for it, either through a web
 * payment screen or through an installed UPI app, or open a help-desk chat. onCreateView only
 * inflates, finds the views and builds the English/Hindi spinner adapter. onViewCreated then fills
 * the text from the arguments and wires the listeners, so it relies on those views already
 * existing. A successful UPI payment triggers a server request whose reply comes back through
 * serverResponseWithFragment, which passes it to a Handler before any Toast or navigation.
 */
package com.jalrenix.metrimonial.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityHelpDesk_Webview;
import com.jalrenix.metrimonial.activity.ActivityLogin1;
import com.jalrenix.metrimonial.ccavenue.PaymentWebview;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;
import com.wangsun.upi.payment.UpiPayment;
import com.wangsun.upi.payment.model.PaymentDetail;
import com.wangsun.upi.payment.model.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PlanFragement extends Fragment implements IServerResponse_fragment {
    View rootView;
Button payNowButton,chatNowButton,upiPayButton;
TextView planNameView,planPriceView,planDetailView,offerPriceView, planLabelView;
    Spinner languageSpinner;
    ArrayList<String> languages;
    ArrayAdapter<String> languageAdapter;
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that creates the
     * fragment, so server replies forwarded to it are handled on that thread, where UI calls are
     * allowed.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String res = msg.obj.toString();
            // Only replies tagged with response code 51 are acted on; any other code is ignored.
            if(msg.arg1 == 51) {
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The server signals success with result "1". On success the message is
                        // shown and the app restarts at the login screen.
                        if (result.equalsIgnoreCase("1")) {
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), ActivityLogin1.class);
                            // NEW_TASK together with CLEAR_TASK removes every existing activity in
                            // the task, so Back cannot return to this plan screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        } else {
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON, or that lacks result or message, ends here
                        // with no Toast.
                        System.out.print("EXCEPRION" + e);
                    }
                }
            }
        }
    };

    /**
     * 1. check valid upi app in device
     * 2. get upi app list to show in dialog
     * @param amount
     */

    private void startUpiPayment(String amount,String planid) {
        // Loads the installed UPI apps that UpiPayment.getUPI_APPS() hands to the builder below,
        // so it must run first.
        UpiPayment.getExistingUpiApps(getActivity());

        // The amount gets ".00" appended, so a whole-rupee value such as "499" is sent as
        // "499.00".
        PaymentDetail paymentDetail = new PaymentDetail(
                "payee@example",
                "Example Payee",
                "",
                "",
                planNameView.getText().toString(),
                amount+".00");
        UpiPayment upiPayment = new UpiPayment(getActivity());
        upiPayment
                .setPaymentDetail(paymentDetail)
                .setUpiApps(UpiPayment.getUPI_APPS())
                .setCallBackListener(new UpiPayment.OnUpiPaymentListener() {
                    @Override
                    public void onError(@NotNull String msg) {
                        Toast.makeText(getActivity(), "transaction failed: "+ msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSubmitted(@NotNull TransactionDetails td) {
                        Toast.makeText(getActivity(), "transaction pending: "+ td, Toast.LENGTH_LONG).show();
                    }

                    // Only onSuccess contacts the server. Failed or pending transactions only show
                    // a Toast.
                    @Override
                    public void onSuccess(@NotNull TransactionDetails td) {
                        UPIPaymentSuccessApi(td.getTransactionId(),planid,amount);
                        Toast.makeText(getActivity(), "transaction success: "+ td.toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .pay();
    }

    /**
     * Called after a successful UPI payment; posts the user id to the server.
     */

    public void UPIPaymentSuccessApi(String txnid,String planid,String amount){
        // Posts the stored userId to the myprofilegallery endpoint. The reply arrives later
        // through serverResponseWithFragment.
        String url= WebServiceConstants.getMethodUrl("myprofilegallery");
        List<NameValuePair> params = null;
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(getActivity(),"userId")));
        ServiceResponceAsyc_Fragment slh = new ServiceResponceAsyc_Fragment(getActivity(), PlanFragement.this,params, url, 2, 50, true);
        slh.execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragement_plan, container, false);
        payNowButton=rootView.findViewById(R.id.pay_now);
        upiPayButton=rootView.findViewById(R.id.btn_upi_pay);
        chatNowButton=rootView.findViewById(R.id.chat_now);
        planNameView=rootView.findViewById(R.id.plan_name);
        planDetailView=rootView.findViewById(R.id.plan_detail);
        offerPriceView=rootView.findViewById(R.id.offer_price);
        planPriceView=rootView.findViewById(R.id.plan_price);
        planLabelView=rootView.findViewById(R.id.tv_plan);
        languageSpinner = rootView.findViewById(R.id.selectLanguageSpinner);
        languages = new ArrayList<>();
        languages.add("English");
        languages.add("Hindi");
        // Item order fixes the spinner positions: English is position 0, so it is the initial
        // selection.
        languageAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments come from PlanPagetAdapter.getItem. offer_price must be present, using an
        // empty string when there is no offer, because isEmpty is called on it directly.
        Bundle bundle=getArguments();
        planNameView.setText(bundle.getString("plan_name"));
        // With a non-empty offer, the regular price is struck through and the offer is shown
        // beside it, for example 999 crossed out next to 499. Without an offer, only the price is
        // set and the offer view keeps its layout text.
        if(!bundle.getString("offer_price").isEmpty() && !"".equals(bundle.getString("offer_price"))) {
            planPriceView.setPaintFlags(planPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            offerPriceView.setText(bundle.getString("offer_price"));
            planPriceView.setText(bundle.getString("price"));
        }else{
            planPriceView.setText(bundle.getString("price"));
        }
        planDetailView.setText(bundle.getString("description") );

        chatNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ActivityHelpDesk_Webview.class);
                startActivity(intent);
            }
        });
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),PaymentWebview.class);
                String amt="";
                // Either branch sends the trimmed actual_price as the amount, together with the
                // trimmed plan id, to PaymentWebview.
                if(!bundle.getString("offer_price").isEmpty() && !"".equals(bundle.getString("offer_price"))) {
                    amt = bundle.getString("actual_price").trim();
                }else{
                    amt = bundle.getString("actual_price").trim();
                }
                intent.putExtra("amount",amt);
                intent.putExtra("planid",bundle.getString("id").trim());
                startActivity(intent);
            }
        });

        upiPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amt="";
                // Uses the same amount rule as the web payment: the trimmed actual_price and the
                // trimmed plan id go to startUpiPayment.
                if(!bundle.getString("offer_price").isEmpty() && !"".equals(bundle.getString("offer_price"))) {
                    amt = bundle.getString("actual_price").trim();
                }else{
                    amt = bundle.getString("actual_price").trim();
                }
                startUpiPayment(amt,bundle.getString("id").trim());

            }
        });

        // Once laid out, the spinner reports its initial selection (English) through
        // onItemSelected, which sets the description again.
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The match is on the item's text, ignoring case, so only the "Hindi" entry
                // switches to description_hindi; any other entry shows the English description.
                if(adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("hindi")) {
                    planDetailView.setText(bundle.getString("description_hindi"));
                }else{
                    planDetailView.setText(bundle.getString("description"));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    @Override
    public void serverResponseWithFragment(String response, int responseCode) {
        // Packs the reply into a Message, with the code in arg1 and the body in obj, so _handler
        // processes it on its own Looper thread rather than the caller's.
        Message msg = new Message();
        msg.arg1 = responseCode;
        msg.obj = response;
        _handler.sendMessage(msg);
    }

}
