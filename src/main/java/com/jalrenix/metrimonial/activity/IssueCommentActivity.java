/*
 * Shows and posts comments for one item, given by the "id" and "name" intent extras. When the
 * network is up, onCreate calls ChatTask, which POSTs news_id to "comment_issue" with Volley. The
 * returned "data" entries replace the shared comments list, and getdata rebinds the ListView. The
 * send button first adds a local comment dated "just now" to that same list and redisplays it. It
 * then clears the input and POSTs user_id, news_id and the text to "comment_issue_replay";
 * JsonData1 keeps only the reply's message. ChatAutoRefresh reloads like ChatTask but quietly, and
 * doTheAutoRefresh schedules one such reload five seconds later on handler.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.IssueComment_Adapter;
import com.jalrenix.metrimonial.model.IssueCommentModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network calls use anonymous Volley StringRequests; Volley delivers their listener callbacks on
 * the main thread, so they can change the list and views directly.
 */
public class IssueCommentActivity extends AppCompatActivity{
    /**
     * Scratch reference reused for every comment built, whether parsed or typed locally.
     */
    IssueCommentModel currentComment;
    EditText chatInput;
    ImageButton sendButton;
    RelativeLayout rootLayout;
    ListView commentListView;
    /**
     * The single list the two loaders clear and refill and the send button appends to; getdata
     * wraps this same list in each new adapter.
     */
    List<IssueCommentModel> comments = new ArrayList<>();
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    IssueComment_Adapter commentAdapter;
    /**
     * Created during construction and so bound to the main looper; doTheAutoRefresh posts its
     * delayed reload here.
     */
    private final Handler handler = new Handler();
    /**
     * commentText is a field so the request's getParams can read the typed text; it is set on each
     * click before the request is built.
     */
    String responseMessage, newsId, newsTitle, commentText;
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing Title Bar of the Activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The outer catch covers a failure in setContentView or in reading the intent extras; it
        // only prints the stack trace.
        try {
            setContentView(R.layout.activity_issue_comment);
            newsId = getIntent().getStringExtra("id");
            newsTitle = getIntent().getStringExtra("name");
            try {
                // getSupportActionBar returns null when the theme has no action bar; the
                // NullPointerException is caught at 333, skipping the view lookups, the load and
                // the send button setup.
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The action bar title is the "name" extra.
                getSupportActionBar().setTitle(newsTitle);
                commentListView = (ListView) findViewById(R.id.listView1);
                rootLayout = (RelativeLayout) findViewById(R.id.relative);
                // chatInput, sendButton and progressBar are looked up only inside this branch;
                // without network they stay null and only the Snackbar appears.
                if (NetworkAvailablity.checkNetworkStatus(this)) {
                    chatInput = (EditText) findViewById(R.id.chatText);
                    sendButton = (ImageButton) findViewById(R.id.buttonSend);
                    progressBar = (ProgressBar) findViewById(R.id.pbar);
                    // ChatTask must come after the progressBar lookup because it shows the spinner
                    // at once.
                    ChatTask();
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                commentText = chatInput.getText().toString();
                                // Only an exactly empty string is rejected; whitespace-only text
                                // is posted.
                                if (commentText.equals("")) {
                                    Toast.makeText(getApplicationContext(), "Enter message..", Toast.LENGTH_SHORT).show();
                                } else {
                                    currentComment = new IssueCommentModel();
                                    currentComment.setComment(commentText);
                                    // The comment is shown at once with the literal date "just
                                    // now"; the next load replaces it with the server's entries.
                                    currentComment.setDate("just now");
                                    comments.add(currentComment);
                                    // getdata builds a new adapter over comments, so the new entry
                                    // shows at the end of the list.
                                    getdata();
                                    commentListView.deferNotifyDataSetChanged();
                                    chatInput.setText("");
                                    // A new request is built on every click; its success reply
                                    // goes to JsonData1 and its failure shows a toast.
                                    StringRequest sr = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("comment_issue_replay"), new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            JsonData1(response);
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            Toast.makeText(getApplicationContext(), "Server error..", Toast.LENGTH_SHORT).show();
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("user_id", CommonUtility.getGlobalString(IssueCommentActivity.this, "userId"));
                                            params.put("news_id", newsId);
                                            params.put("comment", commentText);
                                            return params;
                                        }
                                    };
                                    // DefaultRetryPolicy takes an initial timeout in milliseconds,
                                    // a retry count and a backoff multiplier; 500000 ms gives 500
                                    // seconds for the first attempt, with the default retries and
                                    // multiplier.
                                    sr.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    // Volley.newRequestQueue creates and starts a new queue on
                                    // every click.
                                    RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
                                    rq.add(sr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Snackbar.make(rootLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is not used to refresh the list; on a missing "message" key or non-JSON text the
     * trace is printed and responseMessage keeps its last value.
     */
    public void JsonData1(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            responseMessage = jObj.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, POSTs news_id, and on success replaces comments with the "data" array;
     * the spinner is hidden on both success and error.
     */
    public void ChatTask() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            if (NetworkAvailablity.checkNetworkStatus(this)) {
                StringRequest sr = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("comment_issue"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // The clear happens only after "data" is found, so a reply without it
                            // keeps the old comments. A failure partway through leaves a partial
                            // list, which getdata at 394 still shows. Two entries in "data" leave
                            // comments with exactly two items.
                            comments.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                currentComment = new IssueCommentModel();
                                JSONObject commentObject = dataArray.getJSONObject(i);
                                // Each raw entry is logged at error level before it is copied.
                                Log.e("COMMENT DATA", "" + commentObject.toString());

                                // All nine keys are required; a missing one throws and ends the
                                // loop at that entry.
                                String id = commentObject.getString("id");
                                String news_id = commentObject.getString("news_id");
                                String user_id = commentObject.getString("user_id");
                                String comment = commentObject.getString("comment");
                                String date = commentObject.getString("date");
                                String statuscomm = commentObject.getString("status");
                                String parent = commentObject.getString("parent");
                                String PName = commentObject.getString("PName");
                                String image = commentObject.getString("image");

                                currentComment.setId(id);
                                currentComment.setNews_id(news_id);
                                currentComment.setUser_id(user_id);
                                currentComment.setComment(comment);
                                currentComment.setDate(date);
                                currentComment.setStatus(statuscomm);
                                currentComment.setParent(parent);
                                currentComment.setPName(PName);
                                currentComment.setImage(image);
                                comments.add(currentComment);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch, so the list is rebound even when parsing failed.
                        getdata();
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Server error..", Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("news_id", newsId);
                        return params;
                    }
                };
                // 50000 ms gives 50 seconds for the first attempt, one tenth of the send request's
                // timeout.
                sr.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestQueue rq = Volley.newRequestQueue(this);
                rq.add(sr);
            } else {
                Snackbar.make(rootLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and parsing as ChatTask, but the spinner stays hidden, and a failed request
     * shows nothing because the error listener at 469 is empty.
     */
    public void ChatAutoRefresh() {
        try {
            if (NetworkAvailablity.checkNetworkStatus(this)) {
                // Hidden up front so a background reload never shows the spinner.
                progressBar.setVisibility(View.GONE);
                StringRequest sr = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("comment_issue"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            comments.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                currentComment = new IssueCommentModel();
                                JSONObject commentObject = dataArray.getJSONObject(i);

                                String id = commentObject.getString("id");
                                String news_id = commentObject.getString("news_id");
                                String user_id = commentObject.getString("user_id");
                                String comment = commentObject.getString("comment");
                                String date = commentObject.getString("date");
                                String statuscomm = commentObject.getString("status");
                                String parent = commentObject.getString("parent");
                                String PName = commentObject.getString("PName");
                                String image = commentObject.getString("image");

                                currentComment.setId(id);
                                currentComment.setNews_id(news_id);
                                currentComment.setUser_id(user_id);
                                currentComment.setComment(comment);
                                currentComment.setDate(date);
                                currentComment.setStatus(statuscomm);
                                currentComment.setParent(parent);
                                currentComment.setPName(PName);
                                currentComment.setImage(image);
                                comments.add(currentComment);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getdata();
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("news_id", newsId);
                        return params;
                    }
                };
                sr.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestQueue rq = Volley.newRequestQueue(this);
                rq.add(sr);
            } else {
                // Without network the reload still shows the internet Snackbar over rootLayout.
                Snackbar.make(rootLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new IssueComment_Adapter with R.layout.msg_list_item over the shared
     * comments list and sets it on the ListView. Any exception, such as commentListView still
     * being null, is only printed.
     */
    public void getdata() {
        try {
            commentAdapter = new IssueComment_Adapter(this, R.layout.msg_list_item, comments);
            commentListView.setAdapter(commentAdapter);
            commentListView.deferNotifyDataSetChanged();
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doTheAutoRefresh() {
        // Posts ChatAutoRefresh once after 5000 ms; the Runnable does not post itself again, so
        // each call gives exactly one reload.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatAutoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * Returns true for every item, even unhandled ones, so the superclass never handles a menu
     * selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return (true);
    }
}
