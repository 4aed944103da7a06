/*
 * Shows the members of one committee, whose id and name come from the launching intent. onCreate
 * runs init first, because it reads the intent, creates the shared list and finds the views that
 * later steps use. If the device is online, a POST sends committee_id, and the response string is
 * handed to _handler, which parses it into models, appends them to list and shows them. A text
 * watcher on the search field then filters that same list by name and swaps in a new adapter on
 * every keystroke, so search works only on members already loaded.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.CommitteeMembersAdapter;
import com.jalrenix.metrimonial.model.CommetteeMemberModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommitteeMembers extends AppCompatActivity {

    RecyclerView recyclerView;
    CommitteeMembersAdapter adapter;
    CommetteeMemberModel member;
    EditText searchField;
    AdView adView;
    AdRequest adRequest;
    SimpleArcDialog loadingDialog;
    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Static, so every instance of this activity shares one list. Each onCreate replaces it
     * through init, the handler appends to it, and the search filter reads it.
     */
    public static  ArrayList<CommetteeMemberModel> list;
    /**
     * Starts as empty strings, but init overwrites both with the intent extras. getStringExtra
     * gives null when an extra is absent.
     */
    String committeeId="",committeeName="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features have to be requested before content is set. That is why the title-less,
        // fullscreen window is set up ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_committeemembers);
        toolbar = (Toolbar)findViewById(R.id.toolbar);setSupportActionBar(toolbar);
        // The built-in title is hidden because the committee name is shown in the custom
        // toolbar_title TextView instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Runs before the network call and setToolbarTitle, since both depend on committeeId,
        // committeeName, list and toolbarTitle being set here.
        init();
        // When offline, only a toast is shown. The list stays empty, so any later search shows
        // nothing.
        if(NetworkAvailablity.checkNetworkStatus(this))
        {
            serviceCommitteeMember();
        }
        else
        {
            Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show();
        }
        setToolbarTitle();
        addTextListener();
        loadAds();
    }

    private void loadAds() {
            adView = (AdView) findViewById(R.id.adViewa);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
    }
    private void setToolbarTitle() {
           toolbarTitle.setText(committeeName);
    }

    private void init() {
        committeeId=getIntent().getStringExtra("id");
        committeeName=getIntent().getStringExtra("name");
        list=new ArrayList<>();
        recyclerView = (RecyclerView)findViewById(R.id.recycleview_committee);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Looked up inside the toolbar, so toolbar must already be assigned, which onCreate does
        // before calling init.
        toolbarTitle=(TextView)toolbar.findViewById(R.id.toolbar_title);
        searchField=(EditText)findViewById(R.id.et_committeemembersearch);
    }

    private void serviceCommitteeMember()
    {
        // The dialog stays up until either the success or the error listener hides it.
        loadingDialog=new SimpleArcDialog(this);
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();
        String url= WebServiceConstants.getMethodUrl("committeemembers");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingDialog.hide();
                        Message msg=new Message();
                        msg.obj=response;
                        // The raw body goes through _handler, which does all the parsing and list
                        // filling.
                        _handler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.hide();
                        Toast.makeText(CommitteeMembers.this,"Server error..",Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Concatenation turns a null id into the text "null". For example, a missing "id"
                // extra sends committee_id=null.
                params.put("committee_id",""+committeeId);
                return params;
            }

        };

        // The first argument is the initial timeout in milliseconds, so each attempt may wait
        // 500000 ms. Retry count and backoff keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts the same as the back button.
        if (id ==android.R.id.home) {
            onBackPressed();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }


    // Handler Initialization
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.obj.toString();

            if (result != null) {
                try {

                    JSONObject jobj = new JSONObject(result);
                    String responce = jobj.getString("result");
                    String message = jobj.getString("message");
                    // Only a result of "1" fills the list. Any other value shows the server's
                    // message as a toast.
                    if (responce.equalsIgnoreCase("1")) {

                        JSONArray jarr=jobj.getJSONArray("data");
                        // Every element needs all ten string keys. A missing key throws, skips to
                        // the empty catch, keeps the members already appended and never sets an
                        // adapter.
                        for (int i=0;i<jarr.length();i++) {
                            JSONObject object = jarr.getJSONObject(i);
                            member=new CommetteeMemberModel();
                            member.setId(object.getString("id"));
                            member.setCommittee_id(object.getString("committee_id"));
                            member.setName(object.getString("name"));
                            member.setPost(object.getString("post"));
                            member.setPlace(object.getString("place"));
                            member.setTehsil(object.getString("tehsil"));
                            member.setDistrict(object.getString("district"));
                            member.setState(object.getString("state"));
                            member.setContact(object.getString("contact"));
                            member.setImage(object.getString("image"));
                            list.add(member);
                        } // Array Loop end here

                        // The adapter is attached once, after the whole array has been read.
                        adapter = new CommitteeMembersAdapter(list,CommitteeMembers.this);
                        recyclerView.setAdapter(adapter);

                    }
                    else {
                        Toast.makeText(CommitteeMembers.this, message, Toast.LENGTH_SHORT).show();
                    }

                    } catch (Exception e) {

                }

            }

        }
    };
    private void addTextListener() {

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Both the query and each name are lowercased, so matching is a case-insensitive
                // substring test. For example, "RA" becomes "ra" and keeps "Kiran". An empty query
                // keeps every member.
                query = query.toString().toLowerCase();

                final List<CommetteeMemberModel> filterdNames = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {

                    final String text = list.get(i).getName().toLowerCase();

                    if (text.contains(query)) {

                        filterdNames.add(list.get(i));
                    }
                }

                // A fresh layout manager is installed on every text change.
                recyclerView.setLayoutManager(new LinearLayoutManager(CommitteeMembers.this));
               // This local adapter shadows the field, so the adapter field still refers to the
               // full-list adapter built by the handler.
               CommitteeMembersAdapter adapter = new CommitteeMembersAdapter(filterdNames,CommitteeMembers.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();  // data set changed
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
