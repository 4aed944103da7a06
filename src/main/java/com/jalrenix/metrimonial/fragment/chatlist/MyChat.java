/*
 * Shows the user's chat conversations as a paged list fed by the socket shared through
 * ChatApplication. onAttach registers onNewMessage for the "chatuserlist" event and connects, and
 * onCreateView builds an empty list and emits the first request with loadedPages as the offset.
 * Each reply arrives off the UI thread and is handed to it, where rows are parsed into
 * ChatListModel entries appended to chatList. The first non-empty reply binds an adapter whose
 * load-more callback emits later requests with the offset the adapter supplies. Tapping a row
 * opens ChatActivity with that row's data, and onDetach removes the listener.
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

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ChatOnlineListAdapter;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.model.ChatListModel;
import com.jalrenix.metrimonial.newchatmodule.textchatmodule.ChatApplication;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChat extends Fragment {
    View rootView;
    /**
     * Set in onAttach and used by attemptSend and onDetach, so attemptSend must not run before
     * onAttach.
     */
    private Socket mSocket;
    /**
     * Backs both the shown adapter and the click handler, whose touch position indexes into it, so
     * rows must only be added to this same list; init replaces it with a new empty list for each
     * view.
     */
    ArrayList<ChatListModel> chatList;
    /**
     * Scratch holder for the row being parsed; each loop pass creates a new one before it is
     * added, so rows never share an object.
     */
    ChatListModel currentChat;
    ChatOnlineListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The pages this instance's list holds; onAttach and each new view reset it to 0.
     */
    int loadedPages = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadedPages=0;
        // The cast requires the app's Application to be a ChatApplication; any other class throws
        // ClassCastException here.
        mSocket = ((ChatApplication) getActivity().getApplication()).getSocket();
        // The listener is registered before connect() so the reply is not missed; the request is
        // sent from onCreateView, for each view.
        mSocket.on("chatuserlist", onNewMessage);
        mSocket.connect();


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The socket is shared and outlives this fragment; onAttach registers the listener again.
        mSocket.off("chatuserlist", onNewMessage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mychat, container, false);
        init(rootView);
        // The socket.io client buffers the emit while disconnected and sends it once connected.
        attemptSend(loadedPages);

        // Must come after init, because it attaches the touch listener to the recyclerView that
        // init looks up.
        recycleClick();
        return rootView;
    }

    private void init(View view) {
        chatList = new ArrayList<>();
        loadedPages = 0;
        // This adapter is not attached to recyclerView yet. It exists so an empty first reply can
        // call setMoreDataAvailable(false), and the first non-empty reply, handled with loadedPages
        // at 0, replaces it.
        adapter = new ChatOnlineListAdapter(chatList, 1, getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_myChatlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // friend_id comes from the reply's "id" field, whereas OnlineUsers sends ProfileId
                // under the same key.
                intent.putExtra("friend_id", chatList.get(position).getId());
                intent.putExtra("friend_name", chatList.get(position).getpName());
                intent.putExtra("friend_image", chatList.get(position).getProfileImage());
                // The parser sets every row's sent-list status to "1", so block_status is always
                // "1" from this screen.
                intent.putExtra("block_status", chatList.get(position).getSentlist_status());
                intent.putExtra("father_contact", chatList.get(position).getFatherContact());
                intent.putExtra("user_img", CommonUtility.getGlobalString(getActivity(), "ProfileImg"));
                intent.putExtra("user_name", CommonUtility.getGlobalString(getActivity(), "PName"));
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    /**
     * Builds {"userid": stored userId, "offset": n as a string}; for example, offSet 2 sends "2".
     * If put throws, the error is logged and the object is still emitted with whatever keys were
     * added.
     */
    private void attemptSend(int offSet) {


        JSONObject object = new JSONObject();
        try {
            object.put("userid", CommonUtility.getGlobalString(getActivity(), "userId"));
            object.put("offset", "" + offSet);
        } catch (JSONException e) {
            Log.e("JSON EXCEPTION", e.toString());

        }
        mSocket.emit("chatuserlist", object);
    }


    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // A reply that arrives while the fragment has no activity is dropped, because
            // runOnUiThread needs one.
            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // A payload that is not a JSONArray throws ClassCastException, which the
                        // JSONException catch below does not handle.
                        JSONArray data = (JSONArray) args[0];
                        try {

                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonData = data.getJSONObject(i);
                                    currentChat = new ChatListModel();
                                    // getString throws JSONException on any missing key, which
                                    // ends the loop. Rows parsed before it stay in chatList, but
                                    // the adapter update and loadedPages++ below are skipped.
                                    currentChat.setId(jsonData.getString("id"));
                                    currentChat.setProfileId(jsonData.getString("ProfileId"));
                                    currentChat.setGender(jsonData.getString("Gender"));
                                    currentChat.setMessage(jsonData.getString("Message"));
                                    currentChat.setMessageDate(jsonData.getString("MessageDate"));
                                    currentChat.setpName(jsonData.getString("PName"));
                                    currentChat.setProfileImage(jsonData.getString("ProfileImg"));
                                    currentChat.setFatherContact(jsonData.getString("FatherContact"));
                                    // Online, sent-list and sort-list statuses are not read from
                                    // the reply but fixed to "1".
                                    currentChat.setOnlieStatus("1");
                                    currentChat.setSentlist_status("1");
                                    currentChat.setSortlist_status("1");
                                    currentChat.setImage(jsonData.getString("Docs"));

                                    chatList.add(currentChat);
                                }


                            } else {
                                // Nothing to add; the adapter shown keeps this flag.
                                adapter.setMoreDataAvailable(false);
                                return;
                            }
                            // Each reply that reaches this check has added at least one row,
                            // because the empty case returned above.
                            if(loadedPages>0)
                            {
                                adapter.notifyDataChanged();

                                adapter.setMoreDataAvailable(true);
                            }
                            else {
                                // The first page builds the adapter shown over chatList; later
                                // pages are added to it.
                                adapter = new ChatOnlineListAdapter(chatList, 1, getActivity());
                                recyclerView.setAdapter(adapter);
                                setupLoadMore();
                            }
                            // Counts replies that added rows. After the first page it is only a
                            // flag for the branch above, because later offsets come from the
                            // adapter's load-more callback.
                            loadedPages++;

                        } catch (JSONException e) {
                            Log.e("TAG", e.getMessage());
                        }


                    }
                });
            }
        }
    };

    /**
     * Called once for each adapter built in onNewMessage. The adapter picks the offset, and the
     * emit is posted to recyclerView so it runs later on the main thread rather than inside the
     * adapter's callback.
     */
    private void setupLoadMore() {

        adapter.setLoadMoreListener(new ChatOnlineListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int offset) {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        attemptSend(offset);
                    }
                });
            }
        });
    }


}
