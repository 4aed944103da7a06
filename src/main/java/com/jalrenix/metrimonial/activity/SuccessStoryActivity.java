/*
 * Shows a vertical, paged list of success stories fetched from the "successstory" service, with a
 * floating button that opens the screen for adding a story. onCreate resets the shared offset and
 * asks for page 0. The async task reports back through serverResponse, which passes the text to a
 * Handler so that setResponse parses it on the main thread. The first successful page builds the
 * adapter and registers a load-more listener, which requests further pages at the offset the
 * adapter supplies. The request and its response are paired by the code 5. Back navigation
 * restarts MainActivity as a fresh task.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.SuccessStoryAdapter;
import com.jalrenix.metrimonial.model.SuccessStoryModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessStoryActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse {

    View rootView;
    RecyclerView recyclerView;
    /**
     * Public and static, so other classes can reach the same list; init replaces it with a new
     * empty list each time the screen is created, and every parsed story is appended to it.
     */
    public static ArrayList<SuccessStoryModel> list;
    SuccessStoryAdapter adapter;
    SuccessStoryModel story;
    /**
     * Shared static offset, set to 0 in onCreate; setResponse reads it to choose between building
     * the adapter and refreshing it. serviceStoryCall's parameter shadows it and does not change
     * it.
     */
    public static int offset;
    FloatingActionButton addButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_success_story);
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just installed as the action bar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Reset before the first request so that setResponse takes the branch that builds the
        // adapter.
        offset = 0;
        init();

            // With no network no request is sent, so no adapter is ever attached; the add button
            // still works.
            if (NetworkAvailablity.checkNetworkStatus(this)) {
                serviceStoryCall(offset);

            } else {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Creates the list before any response can arrive, because setResponse appends to it. The
     * RecyclerView gets only a layout manager here; its adapter comes with the first successful
     * page.
     */
    private void init() {

        list= new ArrayList<>();
        recyclerView = (RecyclerView)findViewById(R.id.recycleview_successstory);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        addButton = (FloatingActionButton)findViewById(R.id.fab_addSucesstory);
        addButton.setOnClickListener(this);

    }

    /**
     * Must run only after the adapter exists, since it dereferences adapter; setResponse calls it
     * right after creating one.
     */
    private void onLOad() {
        adapter.setLoadMoreListener(new SuccessStoryAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset) {

                final int offset_last = offset;

                // Posting to the RecyclerView moves the network check and the request out of the
                // adapter's callback and onto a later pass of the main thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (NetworkAvailablity.checkNetworkStatus(SuccessStoryActivity.this)) {
                            serviceStoryCall(offset_last);
                        } else {
                            Toast.makeText(SuccessStoryActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        });
    }


    /**
     * Sends the stored "userId" value and the offset as decimal text, e.g. offset 10 becomes "10".
     */
    private void serviceStoryCall(int offset) {
        String url = WebServiceConstants.getMethodUrl("successstory");
        List<BasicNameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        nameValues.add(new BasicNameValuePair("offset", "" + offset));
        // the progress dialog is only shown for the first page
        if(offset == 0){
            // The 5 comes back as the method code in serverResponse and must match the check in
            // setResponse, or the reply is ignored.
            new ServiceResponceAsyc(this, nameValues, url, 2, 5, true).execute();
        }else {
            new ServiceResponceAsyc(this, nameValues, url, 2, 5, false).execute();
        }
    }

    /**
     * Built at construction on the main thread, so handleMessage runs there; arg1 carries the
     * request code and obj carries the response text.
     */
    private Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            setResponse(response, msg.arg1);
        }
    };


    /**
     * Handles only code 5 and expects a JSON object with "result", "message" and, on success, a
     * "data" array. Any parse error or missing key lands in the empty catch, leaving the list and
     * the adapter as they were.
     */
    private void setResponse(String response, int what) {
        JSONObject jsonObject;

        if (what == 5) {
            if (response != null) {
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("result");
                    String errorMsg = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Each element becomes a new model, so list entries stay distinct even
                        // though the story field is reused; a reply with 3 items grows the list by
                        // 3.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            story = new SuccessStoryModel();
                            story.setStoryId(object.getString("StoryId"));
                            story.setNames(object.getString("Names"));
                            story.setStory(object.getString("Story"));
                            story.setStoryPic(object.getString("StoryPic"));
                            story.setPost_date(object.getString("post_date"));

                            list.add(story);

                        }

                        // The choice depends on the static offset field, not on the offset this
                        // request was sent with.
                        if(offset >0){
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        }else {
                            // The adapter is handed the same list object, so items appended later
                            // appear after notifyDataChanged.
                            adapter = new SuccessStoryAdapter(list, SuccessStoryActivity.this, "activity");
                            recyclerView.setAdapter(adapter);
                            adapter.setMoreDataAvailable(true);
                            onLOad();
                        }

                    } else {

                        // Any result other than "1" stops further load-more requests and hides the
                        // loading row. A failed first page has no adapter yet; the message shows
                        // either way.
                        if (adapter != null) {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }

                        // Anchored to the RecyclerView, which exists once init has run, so the
                        // message can show even before an adapter is attached.
                        Snackbar sb = Snackbar.make(recyclerView, errorMsg, Snackbar.LENGTH_SHORT);
                        sb.show();
                    }
                } catch (Exception oops) {

                }
            }
        }
    }

    /**
     * Wraps the response and its code in a Message and sends it to _handler, so parsing and view
     * updates run on the handler's thread.
     */
    @Override
    public void serverResponse(String response, int method) {

        Message message = new Message();
        message.arg1 = method;
        message.obj = response;
        _handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Only the add button is routed here.
        switch (v.getId()){
            case R.id.fab_addSucesstory:

                Intent intent = new Intent(this,
                        ActivityAddSuccessStory.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.fade_out);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; MainActivity is then started with NEW_TASK and
        // CLEAR_TASK, which clear the existing task so that it becomes the root of a new one.
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
