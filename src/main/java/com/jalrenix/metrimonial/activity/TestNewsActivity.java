/*
 * Shows news items in a two-column grid, loaded with Volley from the "testnews" service in pages
 * selected by an offset. init builds the list, the request queue and a scroll listener, then
 * requests offset 0 if the network is up. Each Volley response is passed to _handler, which parses
 * the items into newsList, creates the adapter on the first success and refreshes it afterwards.
 * Two flags coordinate paging between the scroll listener and the handler, and the scroll listener
 * moves the offset forward in steps of 6. The queue is stopped in onDestroy.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.TestNewsListAdatpter;
import com.jalrenix.metrimonial.model.NewsModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestNewsActivity extends AppCompatActivity {

    /**
     * adapterReady becomes true once the first page has built the adapter and false again on any
     * result other than "1"; pageLoading is true while a page request is in flight.
     */
    boolean adapterReady = false, pageLoading = false;
    SimpleArcDialog loadingDialog;
    RequestQueue requestQueue;
    RecyclerView recyclerView;
    /**
     * Declared as LinearLayoutManager but assigned a GridLayoutManager, which is a subclass, so
     * the position queries used during scrolling work on the grid.
     */
    LinearLayoutManager layoutManager;
    TestNewsListAdatpter adapter;
    ArrayList<NewsModel> newsList;
    NewsModel news;

    /**
     * offset begins at 0 and grows by 6 for each page the scroll listener requests.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem,offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news);




        init();
    }


    private void init(){
        layoutManager = new GridLayoutManager(this, 2);
        newsList = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = (RecyclerView)findViewById(R.id.recycleview_news);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a page request.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Paging waits until the first page has built the adapter and the page asked
                    // for last has come back, and stops once the server returns a result other
                    // than "1".
                    if (adapterReady && !pageLoading)
                    {
                        // The bottom has been reached when the first visible position plus the
                        // visible count covers the total: with 4 visible, first visible 8 and 12
                        // items in total, 8 + 4 = 12 >= 12, so the next page is requested.
                        if ( (visibleItemCount + firstVisibleItem) >= totalItemCount)
                        {
                            Log.e("...", "Last Item Wow !" + offset);
                            //Do pagination.. i.e. fetch new data
                            offset += 6;
                            pageLoading = true;

                            Log.e("Offset",""+offset);
                            ServiceNewsListCall(""+offset);

                        }
                    }
                }
            }
        });

        // Only the first request checks the network; page requests from scrolling do not.
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            ServiceNewsListCall("" + offset);
        } else {
            Toast.makeText(this, "Whoops, something went wrong...", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posts the offset as a form field and routes the reply text to _handler. A new dialog object
     * is created for each call, and both callbacks hide it.
     */
    private void ServiceNewsListCall(final String offset) {
        loadingDialog = new SimpleArcDialog(this);
        loadingDialog.setTitle("Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("testnews"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loadingDialog.hide();
                Log.e("PROFILE RESPOINCE",""+response);
                Message msg = new Message();
                msg.obj = response;
                _handler.sendMessage(msg);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Clearing pageLoading on error lets the next scroll to the bottom try again.
                loadingDialog.hide();
                pageLoading = false;
                Log.e("PROFILE ERROR",""+error);
                Toast.makeText(TestNewsActivity.this, "Server error..", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these values as the form body of the POST request.
                Map<String, String> params = new HashMap<>();
                params.put("offset", "" + offset);
                return params;
            }
        };
        // Each attempt may take up to 500000 ms (500 s) before it times out, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every call goes through the screen's one request queue.
        requestQueue.add(stringRequest);

    }

    /**
     * pageLoading is cleared before parsing, so even a malformed reply stops blocking further page
     * requests.
     */
    private Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            Log.e("new responcse",response);
            pageLoading = false;
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("result");
                    String errorMsg = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            news = new NewsModel();
                            news.setNewsid(object.getString("NewsId"));
                            news.setCategoryid(object.getString("category_id"));
                            news.setNews(object.getString("News"));
                            news.setImage(object.getString("Image"));
                            news.setNewsTitle(object.getString("NewsTitle"));
                            news.setPostDate(object.getString("post_date"));
                            news.setStatus(object.getString("status"));

                            newsList.add(news);
                        }

                        // On the first success the adapter is built over newsList itself, so later
                        // pages only need notifyDataSetChanged.
                        if(!adapterReady){
                        adapter = new TestNewsListAdatpter(newsList,TestNewsActivity.this);
                            recyclerView.setAdapter(adapter);
                            adapterReady = true;
                         }else{
                            adapter.notifyDataSetChanged();
                        }




                    }else {

                        // Clearing the flag stops scroll-triggered paging; if a later reply
                        // succeeded, a new adapter would be built over the same list.
                        adapterReady = false;

                    }
                } catch (Exception oops) {
                    // A parse error leaves the list, the adapter and both flags as they were,
                    // apart from pageLoading, which was already cleared.
                    System.out.print("Exception : " + oops.toString());
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the screen.
        requestQueue.stop();
    }
}
