/*
 * Lists chat profiles returned by the recive_block_list service for the signed-in user and opens a
 * chat with the tapped one. View creation sets up the recycler and posts the user id and offset.
 * An adapter is attached only after a reply with result "1" has been parsed into the fragment's
 * list. Replies go through a Handler, and for other results the server's message is shown as a
 * toast. Tapping a row starts ChatActivity for a result, passing the contact's details and the
 * user's own name and image from stored global strings.
 */
package com.jalrenix.metrimonial.fragment.chatlist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ChatListAdapter;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.model.ChatListModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Blocked extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    ChatListAdapter adapter;
    ArrayList<ChatListModel> chatList;
    /**
     * Static and reset to 0 in onAttach, so each attach loads from the first page and shows the
     * progress dialog.
     */
    static int offset;
    ChatListModel currentItem;
    ProgressDialog progressDialog;
    private Socket mSocket;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        offset = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blocked, container, false);
        init(rootView);
        // init must run first so chatList exists before the reply handler appends to it.
        serviceBlocked(offset);
        recycleClick();

        return rootView;
    }

    private void init(View v) {
        chatList = new ArrayList<>();
        adapter = new ChatListAdapter(chatList, 1, getActivity());

        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview_blocklist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The recycler has no adapter until a successful reply, when the handler creates one in
        // mode 2 over chatList.
        recyclerView.setLayoutManager(layoutManager);

    }

    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // position indexes chatList directly, which matches the attached adapter because
                // it is built over that same list.
                intent.putExtra("friend_id", chatList.get(position).getProfileId());
                intent.putExtra("friend_name", chatList.get(position).getpName());
                intent.putExtra("friend_image", chatList.get(position).getProfileImage());
              
                // The row's sentlist_status is passed under the key block_status.
                intent.putExtra("block_status", chatList.get(position).getSentlist_status());
                intent.putExtra("father_contact", chatList.get(position).getFatherContact());
                intent.putExtra("user_img", CommonUtility.getGlobalString(getActivity(), "ProfileImg"));
                intent.putExtra("user_name", CommonUtility.getGlobalString(getActivity(), "PName"));
                // Request code 2 identifies this launch when ChatActivity returns a result.
                startActivityForResult(intent, 2);

                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);


            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    
    public void serviceBlocked(final int offset) {

        String url = WebServiceConstants.getMethodUrl("recive_block_list");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        // Only the first page shows the dialog; for later offsets hide is called on a dialog that
        // was never shown.
        if (offset == 0) {
            progressDialog.show();
        } else {
            progressDialog.hide();
        }

        StringRequest strNameServerReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONCE", "" + response);
                        // Hidden before the handler parses, so the dialog closes even if parsing
                        // fails.
                        progressDialog.hide();
                        Message myMessage = new Message();
                        myMessage.obj = response;
                        handler.sendMessage(myMessage);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Log.e("ERROR","" + error);
                // The user may have left the screen before the answer came.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                param.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                // The page offset is sent as decimal text, for example 0 becomes "0".
                param.put("offset", offset + "");

                Log.e("USER DETAIL ", param.toString());

                return param;
            }
        };

        // The timeout is 500000 ms, that is 500 seconds per attempt, with Volley's default retries
        // and backoff.
        strNameServerReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new queue is created for each request.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strNameServerReq);


    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String aResponse = msg.obj.toString();


            if ((null != aResponse)) {
                Log.e("BLLOCK RESO", "" + aResponse);
                try {

                    JSONObject jsonMainNode = new JSONObject(aResponse);
                    String res = jsonMainNode.getString("result");
                    String msg1 = jsonMainNode.getString("message");
                    // A result of "1", ignoring case, means the data array holds profiles; any
                    // other value shows the server's message as a toast.
                    if (res.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonMainNode.getJSONArray("data");
                        // Every key read below must be present; a missing one throws, ends parsing
                        // in the catch block and leaves no adapter set for this reply, though
                        // earlier rows were already added.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            currentItem = new ChatListModel();
                            currentItem.setProfileId(object.getString("ProfileId"));
                            currentItem.setGender(object.getString("Gender"));
                            currentItem.setpName(object.getString("PName"));
                            currentItem.setProfileImage(object.getString("ProfileImg"));
                            currentItem.setFatherContact(object.getString("FatherContact"));
                            currentItem.setOnlieStatus(object.getString("online_status"));
                            currentItem.setSentlist_status(object.getString("sentlist_status"));
                            currentItem.setSortlist_status(object.getString("sortlist_status"));

                            // Rows are appended, so later pages extend the same list.
                            chatList.add(currentItem);
                        }

                        // A new adapter over chatList is set after each successful reply so the
                        // appended rows appear.
                        adapter = new ChatListAdapter(chatList, 2, getActivity());
                        recyclerView.setAdapter(adapter);

                    } 

                    else {
                        Toast.makeText(getActivity(), "" +msg1, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Errors are only printed to standard output.
                    System.out.print("Exception" + e);
                }

            }
        }
    };

    
}
