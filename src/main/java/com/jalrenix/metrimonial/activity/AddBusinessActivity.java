/*
 * Fills three spinners from the backend and posts the filled-in form. onCreate asks for the
 * categories and the states. Choosing a state asks for that state's cities, and this includes the
 * first selection the spinner makes on its own once the states adapter is set. Every call goes
 * through ServiceResponceAsyc and comes back to serverResponse, where the request code picks the
 * spinner to fill or, for ADD, closes the form. Submitting sends each text field as typed,
 * together with the id or name of each chosen spinner row.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.SpinnerAdapter;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The form (the same one EditBusinessActivity shows) that lists a new business of the signed-in
 * member in the directory: its category, contact details, address and links.
 */
public class AddBusinessActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse {
    /**
     * Request codes that tell serverResponse which call a reply belongs to, so each must be
     * different.
     */
    private static final int STATES = 33, CITIES = 34, CATEGORIES = 54, ADD = 74;

    Spinner stateSpinner, citySpinner, categorySpinner;
    /**
     * Each list backs its spinner position by position: row i is what position i shows, which is
     * how onClick reads ids and names back.
     */
    ArrayList<SpinnerModel> states = new ArrayList<>(), cities = new ArrayList<>(), categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.business_add);

        stateSpinner = (Spinner) findViewById(R.id.addbusiness_spinner_state);
        citySpinner = (Spinner) findViewById(R.id.addbusiness_spinner_city);
        categorySpinner = (Spinner) findViewById(R.id.sp_businessName);
        findViewById(R.id.addbusiness_nextbtn).setOnClickListener(this);
        // A spinner fires onItemSelected for its first selection once it has an adapter, so the
        // first state's cities load without a tap. The city spinner keeps its old rows until the
        // reply arrives.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<NameValuePair> params = new ArrayList<>();
                // states is already filled when this runs, because its adapter is set only after
                // fill.
                params.add(new BasicNameValuePair("state_id", states.get(position).getId()));
                call("get_city", params, CITIES);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both requests start together and may come back in either order; each reply fills only
        // its own spinner.
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            call("businesslist", new ArrayList<NameValuePair>(), CATEGORIES);
            call("get_state", new ArrayList<NameValuePair>(), STATES);
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void call(String method, List<NameValuePair> params, int requestCode) {
        // Every lookup uses the first base URL, while the submit in onClick uses getMethodUrl2.
        new ServiceResponceAsyc(this, params, WebServiceConstants.getMethodUrl(method), 2, requestCode, true).execute();
    }

    @Override
    public void onClick(View v) {
        // The network is the only thing checked: a field left blank is sent as an empty string.
        if (!NetworkAvailablity.checkNetworkStatus(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        // If a spinner's list has not arrived, selected gives an empty row, so an empty id or name
        // is sent and nothing throws.
        params.add(new BasicNameValuePair("business_id", selected(categorySpinner, categories).getId()));
        params.add(new BasicNameValuePair("name", text(R.id.et_addbusiness_vendername)));
        params.add(new BasicNameValuePair("email", text(R.id.et_addbusiness_venderemail)));
        params.add(new BasicNameValuePair("contact", text(R.id.et_addbusiness_vendercontact)));
        params.add(new BasicNameValuePair("desc", text(R.id.et_addbusiness_venderbusinessdec)));
        params.add(new BasicNameValuePair("Address", text(R.id.et_addbusiness_venderaddress)));
        params.add(new BasicNameValuePair("city", selected(citySpinner, cities).getName()));
        params.add(new BasicNameValuePair("dist", text(R.id.et_addbusiness_distict)));
        params.add(new BasicNameValuePair("state", selected(stateSpinner, states).getName()));
        params.add(new BasicNameValuePair("zipcode", text(R.id.et_addbusiness_pincode)));
        params.add(new BasicNameValuePair("weblink", text(R.id.et_addbusiness_websitelink)));
        params.add(new BasicNameValuePair("applink", text(R.id.et_addbusiness_playstorelink)));
        params.add(new BasicNameValuePair("deal", text(R.id.et_addbusiness_deals)));
        // ADD sends the reply to the branch that shows the message and closes the form.
        new ServiceResponceAsyc(this, params, WebServiceConstants.getMethodUrl2("addbusiness"), 2, ADD, true).execute();
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** The chosen row of a spinner, or an empty one while its list has not come. */
    private static SpinnerModel selected(Spinner spinner, List<SpinnerModel> rows) {
        // getSelectedItemPosition is -1 (INVALID_POSITION) when the spinner has no adapter or no
        // rows, and the range check then falls through to the empty row.
        int position = spinner.getSelectedItemPosition();
        if (position >= 0 && position < rows.size()) return rows.get(position);
        SpinnerModel none = new SpinnerModel();
        none.setId("");
        none.setName("");
        return none;
    }

    @Override
    public void serverResponse(String response, int requestCode) {
        try {
            JSONObject reply = new JSONObject(response);
            String message = reply.getString("message");
            // A reply whose result isn't "1" is only shown as a toast, whichever call it answers;
            // after a failed ADD the form stays open.
            if (!"1".equals(reply.getString("result"))) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (requestCode) {
                case STATES:
                    // fill clears and refills the same list object, so states keeps matching the
                    // spinner it backs; a new adapter is set each time.
                    stateSpinner.setAdapter(new SpinnerAdapter(this, fill(states, reply.getJSONArray("data"), "name")));
                    break;
                case CITIES:
                    // City rows take their label from "city_name", where states and categories use
                    // "name".
                    citySpinner.setAdapter(new SpinnerAdapter(this, fill(cities, reply.getJSONArray("data"), "city_name")));
                    break;
                case CATEGORIES:
                    categorySpinner.setAdapter(new SpinnerAdapter(this, fill(categories, reply.getJSONArray("data"), "name")));
                    break;
                case ADD:
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Server error..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns each element into a row, e.g. {"id":"5","name":"Pune"} with nameKey "name" becomes id
     * "5", name "Pune". A missing key throws, and serverResponse turns that into the generic error
     * toast.
     */
    private static ArrayList<SpinnerModel> fill(ArrayList<SpinnerModel> rows, JSONArray data, String nameKey) throws Exception {
        rows.clear();
        for (int i = 0; i < data.length(); i++) {
            SpinnerModel row = new SpinnerModel();
            row.setId(data.getJSONObject(i).getString("id"));
            row.setName(data.getJSONObject(i).getString(nameKey));
            rows.add(row);
        }
        return rows;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back the same way as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
