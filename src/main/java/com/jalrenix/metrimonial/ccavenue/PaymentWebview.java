/*
 * onCreate reads the plan's amount and id, builds the order id, and starts RsaKeyTask. The task's
 * background step posts the access code and order id to the server's GetRSA method and returns the
 * key. Its UI-thread step encrypts the amount and currency with that key and posts the form to the
 * gateway in the WebView. The three fields are written before the task starts and only read
 * afterwards, and the same orderId string must go into both the key request and the gateway post.
 */
package com.jalrenix.metrimonial.ccavenue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.ccavenue.utility.AvenuesParams;
import com.jalrenix.metrimonial.ccavenue.utility.Constants;
import com.jalrenix.metrimonial.ccavenue.utility.RSAUtility;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The payment page of the payment gateway's hosted checkout for a plan: the extras "amount" and
 * "planid" are encrypted with the RSA key that the server hands out for the order and posted to
 * the gateway's transaction URL in a WebView. The gateway then redirects to the server's redirect
 * or cancel URL, which records the outcome.
 */
public class PaymentWebview extends AppCompatActivity {

    /** Issued to the merchant by the payment gateway; not part of this source tree. */
    static final String ACCESS_CODE = "";
    static final String MERCHANT_ID = "";
    /**
     * Goes only into the encrypted value, next to the amount.
     */
    static final String CURRENCY = "INR";

    WebView webView;
    String amount, planId, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);
        webView = (WebView) findViewById(R.id.webview_payment);
        // Scripts are enabled so the pages loaded after the post can run. A plain WebViewClient
        // keeps redirects inside this WebView instead of opening a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        amount = getIntent().getStringExtra("amount");
        planId = getIntent().getStringExtra("planid");
        // Joins the user id, plan id and current milliseconds with dashes. For example, user 42
        // and plan 3 at 123456 ms give 42-3-123456, and the time part makes each attempt at the
        // same plan a distinct order.
        orderId = CommonUtility.getGlobalString(this, "userId") + "-" + planId + "-" + System.currentTimeMillis();
        // The network call runs off the main thread. The WebView is touched only in onPostExecute,
        // which runs back on the UI thread.
        new RsaKeyTask().execute();
    }

    /** Fetches the order's RSA key from the server, then posts the encrypted order to the gateway. */
    private class RsaKeyTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(WebServiceConstants.getMethodUrl("GetRSA")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                // A form-encoded body of the access code and the URL-encoded order id, joined with
                // the separator and equals constants of Constants.
                out.write((AvenuesParams.ACCESS_CODE + Constants.PARAMETER_EQUALS + ACCESS_CODE + Constants.PARAMETER_SEP
                        + AvenuesParams.ORDER_ID + Constants.PARAMETER_EQUALS + URLEncoder.encode(orderId, "UTF-8")).getBytes("UTF-8"));
                out.close();
                InputStream in = connection.getInputStream();
                // With the \A delimiter, next() returns the whole reply as one token. An empty
                // reply leaves hasNext false, and the key becomes the empty string.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                String key = scanner.hasNext() ? scanner.next().trim() : "";
                in.close();
                return key;
            } catch (Exception e) {
                // Any network or I/O failure returns the empty key, which onPostExecute treats as
                // a failed start.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String key) {
            // Only the amount and currency are encrypted. An empty key skips encryption, and a
            // null from RSAUtility is handled the same way.
            String encrypted = key.isEmpty() ? null : RSAUtility.encrypt(AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + amount
                    + Constants.PARAMETER_SEP + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + CURRENCY, key);
            // Without an encrypted value there is nothing to post, so the user sees a toast and
            // the screen closes.
            if (encrypted == null) {
                Toast.makeText(PaymentWebview.this, "Payment could not be started, please try again", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            try {
                // Every value is URL-encoded because the body is form data. The redirect and
                // cancel URLs both point at the same server handler, which receives the gateway's
                // outcome either way.
                String postData = AvenuesParams.ACCESS_CODE + Constants.PARAMETER_EQUALS + URLEncoder.encode(ACCESS_CODE, "UTF-8")
                        + Constants.PARAMETER_SEP + AvenuesParams.MERCHANT_ID + Constants.PARAMETER_EQUALS + URLEncoder.encode(MERCHANT_ID, "UTF-8")
                        + Constants.PARAMETER_SEP + AvenuesParams.ORDER_ID + Constants.PARAMETER_EQUALS + URLEncoder.encode(orderId, "UTF-8")
                        + Constants.PARAMETER_SEP + AvenuesParams.REDIRECT_URL + Constants.PARAMETER_EQUALS + URLEncoder.encode(WebServiceConstants.getMethodUrl("ccavResponseHandler"), "UTF-8")
                        + Constants.PARAMETER_SEP + AvenuesParams.CANCEL_URL + Constants.PARAMETER_EQUALS + URLEncoder.encode(WebServiceConstants.getMethodUrl("ccavResponseHandler"), "UTF-8")
                        + Constants.PARAMETER_SEP + AvenuesParams.ENC_VAL + Constants.PARAMETER_EQUALS + URLEncoder.encode(encrypted, "UTF-8");
                // postUrl sends the bytes as a POST body, so the gateway page opens in this
                // WebView already carrying the order.
                webView.postUrl(Constants.TRANS_URL, postData.getBytes("UTF-8"));
            } catch (Exception e) {
                // If the body cannot be built, the screen closes without the toast shown above.
                finish();
            }
        }
    }
}
