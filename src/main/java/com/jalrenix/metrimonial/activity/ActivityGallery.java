/*
 * Loads the gallery page by page through Volley POSTs that carry the user id and an offset, and
 * shows it in a two-column grid. onCreate resets the shared static offset and asks for the first
 * page. showPage appends each reply to one list, builds the adapter from the first successful page
 * and only notifies it after that. The adapter's load-more callback leads back into serviceGallery
 * with the page it asks for. A result other than "1" marks the end of the data once an adapter
 * exists; if the very first page fails, the server's message is shown instead.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.GallerydataAdapter;
import com.jalrenix.metrimonial.model.GalleryImageModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The community's gallery (the home screen's gallery tile): pictures of its events in two
 * columns, a page of six at a time; GallerydataAdapter advances offset when its loading row shows.
 */
public class ActivityGallery extends AppCompatActivity {

    /** The offset of the last page asked for. */
    public static int offset;
    /**
     * Null until the first successful page creates the adapter.
     */
    RecyclerView recyclerView;
    GallerydataAdapter adapter;
    /**
     * The list handed to the adapter when it is created; later pages are appended here before the
     * adapter is notified.
     */
    ArrayList<GalleryImageModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Static, so it keeps its value from an earlier visit; it is reset here so each new screen
        // starts from the first page.
        offset = 0;
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            serviceGallery(offset);
        } else {
            // Without a network nothing is requested, and the grid stays empty until the screen is
            // opened again.
            Toast.makeText(this, StandardPopUp.INTERNETERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * page is final because getParams runs later, when Volley builds the body, and reads it from
     * the closure.
     */
    private void serviceGallery(final int page) {
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("gallery"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showPage(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityGallery.this, "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CommonUtility.getGlobalString(ActivityGallery.this, "userId"));
                // Sent as decimal text, e.g. the first page's 0 becomes "0".
                params.put("offset", "" + page);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /** Adds a page's pictures to the list; a reply without pictures ends the paging. */
    private void showPage(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getString("result").equals("1")) {
                JSONArray rows = reply.getJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    GalleryImageModel image = new GalleryImageModel();
                    image.setGallerywebid(row.getString("id"));
                    image.setFull(row.getString("image"));
                    image.setDetails(row.getString("details"));
                    image.setPost_date(row.getString("post_date"));
                    list.add(image);
                }
                // The adapter and its load-more listener are created once, from the first
                // successful page; later pages only append to list and notify.
                if (adapter == null) {
                    adapter = new GallerydataAdapter(list, this, "ActivityGallery");
                    adapter.setLoadMoreListener(new GallerydataAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(int page) {
                            serviceGallery(page);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataChanged();
                }
            } else if (adapter != null) {
                adapter.setMoreDataAvailable(false);
                adapter.notifyDataChanged();
            } else {
                Toast.makeText(this, reply.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A row missing one of its four keys throws here, after the page's earlier rows were
            // already added to list but before the adapter was notified.
            Toast.makeText(this, "Server error..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
