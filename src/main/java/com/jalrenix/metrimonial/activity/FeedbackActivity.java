/*
 * Collects a message, rejects empty text on the device, and posts the rest with the stored user id
 * to the feedback method through Volley. The reply's message field is toasted, and the screen
 * closes only when result is "1". A failed request and a reply that cannot be parsed both show the
 * same internet-error toast.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The member's feedback: a message sent to the community, whose answer is shown. */
public class FeedbackActivity extends AppCompatActivity {

    EditText messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.more_feedback_title);
        messageView = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, a message of only spaces counts as empty and never
                // reaches the server.
                String message = messageView.getText().toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, StandardPopUp.MESSAGE, Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback(message);
                }
            }
        });
    }

    /**
     * message is final because the anonymous request reads it later in getParams, after this
     * method has returned.
     */
    private void sendFeedback(final String message) {
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("feedback"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be an object with string fields message and result; a
                            // missing field throws JSONException and lands in the catch below.
                            JSONObject reply = new JSONObject(response);
                            Toast.makeText(FeedbackActivity.this, reply.getString("message"), Toast.LENGTH_SHORT).show();
                            // Any result other than "1" leaves the screen open with the typed
                            // text, so the member can send again.
                            if (reply.getString("result").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(FeedbackActivity.this, StandardPopUp.INTERNETERROR, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FeedbackActivity.this, StandardPopUp.INTERNETERROR, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // userId is read from the stored values when the request is sent, not when the
                // screen opened.
                params.put("user_id", CommonUtility.getGlobalString(FeedbackActivity.this, "userId"));
                params.put("message", message);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they can show toasts and call
        // finish directly.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home and is treated as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
