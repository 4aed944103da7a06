/*
 * Checks three fields in order, then checks the network, then POSTs them with the signed-in user's
 * id through Volley. The reply handler added parses the JSON, shows its message and, only on
 * result "1", reopens the testimonials list and closes this form. An empty field, no network, a
 * transport error, a failed result or a reply that isn't valid JSON each end in a toast, and the
 * form stays open with what was typed.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The form for the member's own testimonial: name, designation or place, and the text. Once the
 * backend has stored it, the testimonials list opens afresh and shows it first.
 */
public class ActivityAddTestimonial extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound in onCreate and read only when submit is tapped.
     */
    EditText clientField, designationField, testimonialField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_testimonial);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        clientField = (EditText) findViewById(R.id.et_client);
        designationField = (EditText) findViewById(R.id.et_designation);
        testimonialField = (EditText) findViewById(R.id.et_testimonial);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three values are trimmed before the checks, so text of only spaces is rejected, and
        // the trimmed values are the ones posted.
        final String client = clientField.getText().toString().trim();
        final String designation = designationField.getText().toString().trim();
        final String testimonial = testimonialField.getText().toString().trim();
        // Only the first empty field is reported: client, then designation, then testimonial; the
        // network is checked only once all three are filled.
        if (client.isEmpty()) {
            Toast.makeText(this, R.string.community_enter_name, Toast.LENGTH_SHORT).show();
        } else if (designation.isEmpty()) {
            Toast.makeText(this, R.string.community_enter_designation, Toast.LENGTH_SHORT).show();
        } else if (testimonial.isEmpty()) {
            Toast.makeText(this, R.string.community_enter_testimonial, Toast.LENGTH_SHORT).show();
        } else if (!NetworkAvailablity.checkNetworkStatus(this)) {
            Toast.makeText(this, StandardPopUp.INTERNETERROR, Toast.LENGTH_SHORT).show();
        } else {
            // The listener and error listener run on the main thread, so the toast and the
            // navigation in added need no hand-off.
            StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("addtestimonial"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            added(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ActivityAddTestimonial.this, "Server error..", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Runs when Volley builds the body, after onClick has returned, so the three
                    // values are captured as final locals; the user id is read from the global
                    // store at that point.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", CommonUtility.getGlobalString(ActivityAddTestimonial.this, "userId"));
                    params.put("client", client);
                    params.put("designation", designation);
                    params.put("testimonial", testimonial);
                    return params;
                }
            };
            // A fresh request queue is made for every submit.
            Volley.newRequestQueue(this).add(request);
        }
    }

    /** Shows the backend's message; on success goes back to a freshly loaded testimonials list. */
    private void added(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            Toast.makeText(this, reply.getString("message"), Toast.LENGTH_SHORT).show();
            // A result other than "1" only shows the server's message and keeps the form, so it
            // can be corrected and sent again. A missing "message" or "result" key throws into the
            // catch.
            if (reply.getString("result").equals("1")) {
                // CLEAR_TOP removes this form and an ActivityTestimonial already lower in the
                // task, then starts a new one. For example, Home → testimonials → form ends as
                // Home → fresh testimonials, whose list loads again.
                startActivity(new Intent(this, ActivityTestimonial.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Needed when no testimonials screen was below, so the form still closes.
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Server error..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up just closes the form, discarding its text.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
