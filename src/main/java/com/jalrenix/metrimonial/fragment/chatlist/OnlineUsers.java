/*
 * Shows a paged list of online users from the socket shared through ChatApplication, on the
 * "onlineuserlist" event. onAttach registers onOnlineList and connects, onCreateView builds an
 * empty list with its click handler, and onViewStateRestored emits the request with loadedPages
 * and connects. Replies are parsed on the UI thread into chatList, and the first non-empty reply
 * creates and binds the adapter and its load-more callback. That callback emits later pages only
 * when the network check passes. Tapping a row opens ChatActivity for that user.
 */
package com.jalrenix.metrimonial.fragment.chatlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ChatOnlineListAdapter;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.model.ChatListModel;
import com.jalrenix.metrimonial.newchatmodule.textchatmodule.ChatApplication;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUsers extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    ChatOnlineListAdapter adapter;
    ArrayList<ChatListModel> chatList;
    /**
     * Set in onAttach and used by sendFOrOnline, onViewStateRestored and onDetach.
     */
    private Socket mSocket;
    /**
     * Scratch holder for the row being parsed; a new one is created for every entry.
     */
    ChatListModel currentChat;
    /**
     * The pages this instance's list holds; onAttach and each new view reset it to 0.
     */
    int loadedPages = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        loadedPages = 0;
        // The cast requires the Application to be a ChatApplication; any other class throws
        // ClassCastException.
        mSocket = ((ChatApplication) getActivity().getApplication()).getSocket();
        // The listener is registered once, before connect(), so the reply is not missed; the
        // request is sent from onViewStateRestored.
        mSocket.on("onlineuserlist", onOnlineList);
        mSocket.connect();


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The socket is shared and outlives this fragment; onAttach registers the listener again.
        mSocket.off("onlineuserlist", onOnlineList);
    }

    /**
     * Only logs; no request or state change happens here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("START", "START");

    }

    /**
     * This callback follows onCreateView for each new view, after init has set loadedPages to 0,
     * so each new view requests offset 0. The emit comes before connect(), which relies on the
     * client buffering it, as described in MyChat.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e("VIEW RESOTO", "RESOTE");
        sendFOrOnline(loadedPages);
        mSocket.connect();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("VIEW CREATE", "VIEW CREATED");


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No adapter is made here. The adapter field can still hold one from an earlier view, so
        // an empty first reply would flag that old adapter, while the first non-empty reply
        // replaces it because loadedPages is 0.
        rootView = inflater.inflate(R.layout.fragment_onlinelist, container, false);
        init(rootView);
        recycleClick();

        return rootView;
    }

    private void init(View view) {

        chatList = new ArrayList<>();
        loadedPages = 0;
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_onlinelist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    private void recycleClick() {

        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The parser stores ProfileId as both Id and ProfileId, so either getter gives the
                // same friend_id.
                intent.putExtra("friend_id", chatList.get(position).getProfileId());
                intent.putExtra("friend_name", chatList.get(position).getpName());
                intent.putExtra("friend_image", chatList.get(position).getProfileImage());
                intent.putExtra("father_contact", chatList.get(position).getFatherContact());
                intent.putExtra("user_img", CommonUtility.getGlobalString(getActivity(), "ProfileImg"));
                intent.putExtra("user_name", CommonUtility.getGlobalString(getActivity(), "PName"));
                intent.putExtra("block_status", chatList.get(position).getSentlist_status());
                // Request code 1 here, versus 0 in MyChat; this fragment has no onActivityResult
                // override, so the code is not checked here.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Sends {"userid": stored userId, "offset": n as a string}; for example, offSet 3 sends "3".
     * If put throws, the error is logged and the partial object is still emitted.
     */
    private void sendFOrOnline(int offSet) {

        JSONObject object = new JSONObject();
        try {
            object.put("userid", CommonUtility.getGlobalString(getActivity(), "userId"));
            object.put("offset", "" + offSet);
        } catch (JSONException e) {
            Log.e("JSON EXCEPTION", e.toString());

        }
        mSocket.emit("onlineuserlist", object);
    }


    private Emitter.Listener onOnlineList = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // A reply that comes while the fragment has no activity is dropped, because
            // runOnUiThread needs one.
            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // A payload other than a JSONArray throws ClassCastException, which the
                        // catch below does not handle.
                        JSONArray data = (JSONArray) args[0];
                        try {

                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonData = data.getJSONObject(i);
                                    currentChat = new ChatListModel();
                                    // The reply carries no separate id here, so Id repeats
                                    // ProfileId.
                                    currentChat.setId(jsonData.getString("ProfileId"));
                                    currentChat.setProfileId(jsonData.getString("ProfileId"));
                                    currentChat.setGender(jsonData.getString("Gender"));
                                    // Rows get an empty message and no message date or image,
                                    // unlike MyChat's parser, which reads MessageDate and Docs.
                                    currentChat.setMessage("");
                                    currentChat.setpName(jsonData.getString("PName"));
                                    currentChat.setProfileImage(jsonData.getString("ProfileImg"));
                                    currentChat.setFatherContact(jsonData.getString("FatherContact"));
                                    // Unlike MyChat, the online flag comes from the reply's
                                    // online_status; a missing key throws JSONException, which
                                    // keeps earlier rows in chatList but skips the update below.
                                    currentChat.setOnlieStatus(jsonData.getString("online_status"));
                                    currentChat.setSentlist_status("1");
                                    currentChat.setSortlist_status("1");
                                    chatList.add(currentChat);
                                }

                                // For example, with loadedPages at 0 the first non-empty reply
                                // builds and binds the adapter, and with loadedPages at 1 the next
                                // reply refreshes that adapter and re-enables load-more.
                                if (loadedPages > 0) {
                                    adapter.notifyDataChanged();

                                    adapter.setMoreDataAvailable(true);
                                } else {
                                    // The first non-empty page builds the adapter shown over
                                    // chatList; later pages are added to it.
                                    adapter = new ChatOnlineListAdapter(chatList, 1, getActivity());
                                    recyclerView.setAdapter(adapter);
                                    setupLoadMore();
                                }
                                // Counts only non-empty replies; later offsets come from the
                                // adapter, not from this counter.
                                loadedPages++;

                            } else if (adapter != null) {
                                // the adapter only exists once a non-empty list has arrived
                                adapter.setMoreDataAvailable(false);
                            }

                        } catch (JSONException e) {
                            Log.e("TAG", e.getMessage());
                        }


                    }
                });
            }
        }
    };


    /**
     * Called once for each adapter built in onOnlineList. Posting to recyclerView defers the
     * request from the adapter's callback to a later main-thread pass.
     */
    private void setupLoadMore() {

        adapter.setLoadMoreListener(new ChatOnlineListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int offset) {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // Only paging requests check the network; the request sent from
                        // onViewStateRestored does not.
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            sendFOrOnline(offset);
                        } else {
                            // When the network is down, no request is sent, so no reply arrives to
                            // update the adapter's load-more flag.
                            Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });
    }
}
