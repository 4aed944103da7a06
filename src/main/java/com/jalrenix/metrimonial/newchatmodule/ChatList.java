/*
 * Shows three chat tabs in one RecyclerView: online members, blocked members and the user's own
 * conversations. Each tab is filled by a Volley POST whose JSON reply holds a result flag, a
 * message and a data array; Gson turns the array into model lists. selectedTab (1 online, 2
 * blocked, 0 my chats) decides which list a tap indexes and which request code opens ChatActivity,
 * and onActivityResult maps that code back to the load that refreshes the same tab. The static
 * offset chooses between building a fresh adapter (zero) and notifying the existing one (above
 * zero). While the screen is visible, a background thread holds a presence connection through
 * NetClient, and getStatus folds other users' presence updates into the online list.
 */
package com.jalrenix.metrimonial.newchatmodule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.BlocedUserListAdapter;
import com.jalrenix.metrimonial.adapter.ChatMsgListAdapter;
import com.jalrenix.metrimonial.adapter.ChatOnlineListAdapter;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.chat.NetClient;
import com.jalrenix.metrimonial.model.BlockedUserModel;
import com.jalrenix.metrimonial.model.ChatListModel;
import com.jalrenix.metrimonial.model.ChatMessageModel;
import com.jalrenix.metrimonial.model.GetProfileDetailsModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.io.BufferedReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every list holds the last parsed response, and tap handlers read it by position, so the list and
 * the adapter on screen must come from the same tab.
 */
public class ChatList extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ChatMsgListAdapter chatMsgAdapter;
    Toolbar toolbar;
    TextView toolbarTitle;
    SimpleArcDialog loadingDialog;
    private BufferedReader in = null;
    TextView myChatTab, onlineTab, blockedTab;
    /**
     * 1 selects the online tab, 2 the blocked tab and 0 my chats; it starts at 1 because onCreate
     * loads the online list first.
     */
    int selectedTab = 1;
    /**
     * Zero means a first page, which shows the loading dialog and rebuilds the adapter; above zero
     * the existing adapter is only notified. It is public static, so the value outlives one
     * instance; it is reset in onStart and by the online tab.
     */
    public static int offset;
    ChatOnlineListAdapter onlineListAdapter;
    ArrayList<ChatMessageModel> chatMessages;
    ArrayList<ChatListModel> onlineUsers;
    ArrayList<BlockedUserModel> blockedUsers;
    BlocedUserListAdapter blockedUserAdapter;
    AdView adView;
    AdRequest adRequest;
    /**
     * Holds the profile parsed from the last successful checkFriendStatus reply; it is read right
     * after, within the same callback.
     */
    private ChatListModel model;
    /**
     * Filled by ServiceGEtDetails; only its first entry is used.
     */
    private List<GetProfileDetailsModel> detailsUsers;


    /**
     * Assigned on the background thread in connectSocket and read on the main thread in onStop;
     * stays null if construction throws.
     */
    private NetClient netClient;

    @Override
    protected void onStart() {
        super.onStart();
        // Reset before connecting so the next tab load counts as a first page.
        offset = 0;

        connectSocket();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart connects again; the presence service takes a closed connection as gone.
        if (netClient != null) netClient.disconnect();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // initViews must run before the first request: it creates the lists, the layout manager
        // and the loading dialog that the response handlers use.
        initViews();
        loadAds();
        recycleClick();
        // Loading the online tab matches the initial selectedTab of 1, so the list shown and the
        // tap handler agree.
        if (NetworkAvailablity.checkNetworkStatus(ChatList.this))
            ServiceGetOnlineLIst(offset);
        else
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();

    }

    private void recycleClick() {


        // One touch listener serves all tabs and dispatches on selectedTab at tap time, so
        // position is an index into whichever list the current tab last loaded.
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(ChatList.this,
                recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                if (selectedTab==1) {

                    // Online entries don't open chat directly; the server is first asked whether
                    // the two users are connected.
                    String profileID = onlineUsers.get(position).getProfileId();

                    checkFriendStatus(offset, position,profileID);
                }

                else  if(selectedTab==2){
                    Intent intent = new Intent(ChatList.this, ChatActivity.class);
                    // Same extras as the other branches, taken from the blocked entry;
                    // block_status carries its sent-list status.
                    intent.putExtra("friend_id", blockedUsers.get(position).getProfileId());
                    intent.putExtra("friend_name", blockedUsers.get(position).getPName());
                    intent.putExtra("friend_image", blockedUsers.get(position).getProfileImg());
                    intent.putExtra("block_status", blockedUsers.get(position).getSentlistStatus());
                    intent.putExtra("father_contact", blockedUsers.get(position).getFatherContact());
                    intent.putExtra("user_img", CommonUtility.getGlobalString(ChatList.this, "ProfileImg"));
                    intent.putExtra("user_name", CommonUtility.getGlobalString(ChatList.this, "PName"));

                    // Request code 2 makes onActivityResult reload the blocked list when
                    // ChatActivity returns RESULT_OK.
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                }
                else {

                    Intent intent = new Intent(ChatList.this, ChatActivity.class);
                    intent.putExtra("friend_id", chatMessages.get(position).getId());
                    intent.putExtra("friend_name", chatMessages.get(position).getPName());
                    intent.putExtra("friend_image", chatMessages.get(position).getProfileImg());
                    intent.putExtra("block_status", chatMessages.get(position).getSentlistStatus());
                    intent.putExtra("father_contact", chatMessages.get(position).getFatherContact());
                    intent.putExtra("user_img", CommonUtility.getGlobalString(ChatList.this, "ProfileImg"));
                    intent.putExtra("user_name", CommonUtility.getGlobalString(ChatList.this, "PName"));

                    // Code 0 ties the result back to the my-chats list in onActivityResult.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }

            }

            @Override
            public void onLongItemClick(View v, int position) {

            }
        }));
    }

    /**
     * Asks the contact endpoint about one profile and opens ChatActivity only when the reply has
     * result 1 and the first data entry's sentlist_status is 1. Any other reply ends in showAlert,
     * whose YES opens the profile instead. Example: result 1 with sentlist_status 0 parses the
     * model, then falls through to the alert.
     */
    private void checkFriendStatus(int offset, final int pos, final String profileID) {

        // The offset parameter shadows the static field; callers pass the static, so a first-page
        // value shows the dialog.
        if(offset==0)
        {
            loadingDialog.show();
        }
        else
        {
            loadingDialog.hide();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("myContactListUsers"), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Robin--" + response);
                loadingDialog.hide();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        // Only checked for presence: a reply without message throws, is logged,
                        // and opens nothing.
                        jsonObject.getString("message");
                        if (result.equalsIgnoreCase("1")) {

                            // Only the first data entry is read; an empty array throws and lands
                            // in the catch.
                            JSONObject profileObject = jsonObject.getJSONArray("data").getJSONObject(0);

                            model = new ChatListModel();
                            model.setProfileId(profileObject.getString("ProfileId"));
                            model.setPName(profileObject.getString("PName"));
                            model.setGender(profileObject.getString("Gender"));
                            model.setFatherContact(profileObject.getString("FatherContact"));
                            model.setProfileImage(profileObject.getString("ProfileImg"));
                            model.setSentlist_status(profileObject.getString("sentlist_status"));
                            model.setSortlist_status(profileObject.getString("sortlist_status"));
                            model.setOnlieStatus(profileObject.getString("online_status"));

                        } else {
                            showAlert("You are not friend with this user.Send interest first.",pos);
                            // Return skips the status check, which would otherwise read a model
                            // left over from an earlier tap.
                            return;
                        }

                        Log.e("STATUS",model.getSentlist_status());
                        if(model.getSentlist_status().equals("1"))
                        {
                            Intent intent = new Intent(ChatList.this, ChatActivity.class);
                            intent.putExtra("friend_id", model.getProfileId());
                            intent.putExtra("friend_name", model.getpName());
                            intent.putExtra("friend_image", model.getProfileImage());
                            intent.putExtra("father_contact", model.getFatherContact());
                            intent.putExtra("user_img", CommonUtility.getGlobalString(ChatList.this, "ProfileImg"));
                            intent.putExtra("user_name", CommonUtility.getGlobalString(ChatList.this, "PName"));
                            intent.putExtra("block_status",model.getSentlist_status());


                            // Code 1 makes onActivityResult reload the online list on RESULT_OK.
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }

                        else
                        {
                            showAlert("You are not friend with this user.Send interest first.",pos);
                        }


                    } catch (Exception e) {
                        System.out.print("Exception : " + e.toString());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                Toast.makeText(ChatList.this, "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, sending the stored user id and
                // the tapped profile id as form fields.
                params.put("userId", CommonUtility.getGlobalString(ChatList.this, "userId"));
                params.put("profileId",profileID);
                return params;
            }
        };
        // The first argument is the per-try timeout in milliseconds, so each try may wait 500
        // seconds before Volley retries or calls the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new request queue with its own worker threads instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
    }


    /**
     * The message always says the users aren't friends. YES fetches that member's profile through
     * ServiceGEtDetails with the same list position; NO only closes the dialog.
     */
    private void showAlert(String msg, final int pos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ChatList.this);
        alert.setTitle("Attention");
        alert.setMessage(msg);
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int whichButton) {
                ServiceGEtDetails(pos);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.create().show();

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Reloads only the tab whose request code came back, and only on RESULT_OK, so a cancelled
        // return leaves the list as it was. The static offset is passed, so after the onStart
        // reset this is a first-page load that rebuilds the adapter.
        super.onActivityResult(reqCode, resultCode, data);

        if (reqCode == 1 && resultCode == RESULT_OK) {
            if (NetworkAvailablity.checkNetworkStatus(ChatList.this))
                ServiceGetOnlineLIst(offset);
            else
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();

        } else if (reqCode == 2 && resultCode == RESULT_OK) {
            if (NetworkAvailablity.checkNetworkStatus(ChatList.this))
                serviceBlocked(offset);
            else
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        } else if (reqCode == 0 && resultCode == RESULT_OK)

        {
            if (NetworkAvailablity.checkNetworkStatus(ChatList.this))
                serviceChatLst(offset);
            else
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadAds() {
        adView = (AdView) findViewById(R.id.adViewa);


        // A plain request with no targeting; the banner in the layout loads it as soon as the
        // screen is created.
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

    }

    private void initViews() {
        // The lists start empty rather than null, so a tap or presence update before any reply
        // sees size zero.
        onlineUsers = new ArrayList<>();
        blockedUsers = new ArrayList<>();
        detailsUsers = new ArrayList<>();
        chatMessages = new ArrayList<>();
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_chatlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A RecyclerView without a layout manager lays out no rows.
        recyclerView.setLayoutManager(linearLayoutManager);
        blockedTab = (TextView) findViewById(R.id.tv_blocked);

        toolbarTitle.setText("Chat");

        myChatTab = (TextView) findViewById(R.id.tv_mychat);
        onlineTab = (TextView) findViewById(R.id.tv_onlie);
        onlineTab.setOnClickListener(this);
        myChatTab.setOnClickListener(this);
        blockedTab.setOnClickListener(this);

        loadingDialog = new SimpleArcDialog(this);
        // Taps outside the loading dialog don't dismiss it, so it stays until a response or error
        // hides it.
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Loads the user's conversations. A result of 1 turns data into ChatMessageModel entries
     * through Gson and, on a first page, puts a new adapter on screen; any other result shows the
     * server's message.
     */
    private void serviceChatLst(final int offset) {
        if(offset==0)
        {
            loadingDialog.show();
        }
        else
        {
            loadingDialog.hide();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("getMessageList"), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");


                            final Type type = new TypeToken<List<ChatMessageModel>>() {

                            }.getType();

                            chatMessages = new Gson().fromJson(jsonArray.toString(), type);
                            // Tests the static field, not the parameter; both hold the same value
                            // when called from this class.
                            if (ChatList.offset > 0) {
                                // For a later page the adapter is notified and told more rows may
                                // follow; it keeps the list it was built with.
                                chatMsgAdapter.notifyDataChanged();
                                chatMsgAdapter.setMoreDataAvailable(true);
                            } else {
                                Log.d("myChat", chatMessages.toString());
                                chatMsgAdapter = new ChatMsgListAdapter(chatMessages,1, ChatList.this);

                                recyclerView.setAdapter(chatMsgAdapter);
                            }


                        } else {
                            // No chats: the first page shows an empty list, not the list of the tab before.
                            if (ChatList.offset == 0) {
                                chatMessages = new ArrayList<>();
                                chatMsgAdapter = new ChatMsgListAdapter(chatMessages,1, ChatList.this);
                                recyclerView.setAdapter(chatMsgAdapter);
                            }
                            // Runs on every page: for a first page it acts on the empty adapter
                            // just set, for a later one on the adapter already shown.
                            chatMsgAdapter.setMoreDataAvailable(false);
                            chatMsgAdapter.notifyDataChanged();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        System.out.print("Exception : " + e.toString());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                Toast.makeText(ChatList.this, "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Keys differ per endpoint: here it is userid in lower case, and no offset is
                // sent.
                params.put("userid", CommonUtility.getGlobalString(ChatList.this, "userId"));


                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
    }



    /**
     * Loads the blocked-member list with the same request pattern. Unlike the other loads, a
     * result other than 1 rebuilds the adapter on whatever blockedUsers already holds: the empty
     * list from initViews or the last successful reply.
     */
    private void serviceBlocked(final int offset) {
        if(offset==0)
        {
            loadingDialog.show();
        }
        else
        {
            loadingDialog.hide();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("recive_block_list"), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Robin--" + response);
                loadingDialog.hide();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            final Type type = new TypeToken<List<BlockedUserModel>>() {

                            }.getType();

                            // The field is replaced by a new list, so the entries taps read come
                            // from this reply.
                            blockedUsers = new Gson().fromJson(jsonArray.toString(), type);

                            if (ChatList.offset > 0) {
                                blockedUserAdapter.notifyDataChanged();
                                blockedUserAdapter.setMoreDataAvailable(true);
                            } else {
                                blockedUserAdapter = new BlocedUserListAdapter(blockedUsers,1, ChatList.this);

                                recyclerView.setAdapter(blockedUserAdapter);
                            }



                        } else {

                            blockedUserAdapter = new BlocedUserListAdapter(blockedUsers,1, ChatList.this);

                            recyclerView.setAdapter(blockedUserAdapter);

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        System.out.print("Exception : " + e.toString());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                Toast.makeText(ChatList.this, "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This endpoint expects user_id with an underscore.
                params.put("user_id", CommonUtility.getGlobalString(ChatList.this, "userId"));


                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
    }

    @Override
    public void onClick(View view) {
        // Each tab sets selectedTab, recolors the three tab views so the chosen one stands out,
        // and starts its load. The reply arrives later, so selectedTab is already set by the time
        // it does.
        switch (view.getId()) {
            case R.id.tv_blocked:

                serviceBlocked(offset);

                selectedTab = 2;
                blockedTab.setBackgroundColor(Color.parseColor("#f68a7f"));
                onlineTab.setBackgroundColor(Color.parseColor("#ff2a68"));
                myChatTab.setBackgroundColor(Color.parseColor("#ff2a68"));


                break;

            case R.id.tv_mychat:
                selectedTab = 0;
                serviceChatLst(offset);
                myChatTab.setBackgroundColor(Color.parseColor("#f68a7f"));
                onlineTab.setBackgroundColor(Color.parseColor("#ff2a68"));
                blockedTab.setBackgroundColor(Color.parseColor("#ff2a68"));

                break;

            case R.id.tv_onlie:
                selectedTab = 1;

                // Only the online tab resets offset, so it always reloads as a first page and
                // rebuilds its adapter.
                offset=0;
                onlineTab.setBackgroundColor(Color.parseColor("#f68a7f"));
                myChatTab.setBackgroundColor(Color.parseColor("#ff2a68"));
                blockedTab.setBackgroundColor(Color.parseColor("#ff2a68"));

                ServiceGetOnlineLIst(offset);
                break;
        }
    }

    /**
     * Fetches the online-members page given by offset. On result 1 the reply replaces onlineUsers,
     * and on a first page a new adapter is shown, so taps and getStatus then work on that list.
     */
    public void ServiceGetOnlineLIst(final int offset) {
        // A new dialog replaces the one from initViews on each call, so every later hide() in any
        // handler acts on this instance; it is not set to ignore outside taps.
        loadingDialog = new SimpleArcDialog(this);
        if(offset==0)
        {
            loadingDialog.show();
        }
        else
        {
            loadingDialog.hide();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("onlineuserlist"), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            final Type type = new TypeToken<List<ChatListModel>>() {

                            }.getType();

                            onlineUsers = new Gson().fromJson(jsonArray.toString(), type);
                            if (ChatList.offset > 0) {
                                onlineListAdapter.notifyDataChanged();
                                onlineListAdapter.setMoreDataAvailable(true);
                            } else {
                                Log.d("myChat", onlineUsers.toString());
                                onlineListAdapter = new ChatOnlineListAdapter(onlineUsers,1, ChatList.this);
                                recyclerView.setAdapter(onlineListAdapter);
                            }
                        } else {
                            // No one online: the first page shows an empty list, not the list of the tab before.
                            if (ChatList.offset == 0) {
                                onlineUsers = new ArrayList<>();
                                onlineListAdapter = new ChatOnlineListAdapter(onlineUsers,1, ChatList.this);
                                recyclerView.setAdapter(onlineListAdapter);
                            }
                            onlineListAdapter.setMoreDataAvailable(false);
                            onlineListAdapter.notifyDataChanged();

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        System.out.print("Exception : " + e.toString());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                Toast.makeText(ChatList.this, "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtility.getGlobalString(ChatList.this, "userId"));
                // Only this endpoint is sent the offset, as a decimal string; for example, 0
                // becomes "0".
                params.put("offset", offset + "");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
    }

    /**
     * Fetches the profile of the online entry at pos and opens MatchingProfileDetails with its id
     * and its sent and sort statuses, or shows an error toast when nothing usable came back.
     */
    private void ServiceGEtDetails(final int pos) {
        loadingDialog = new SimpleArcDialog(this);
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("chatuserdata"), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                // A failed lookup must not open the member of an earlier one.
                detailsUsers.clear();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if (result.equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            final Type type = new TypeToken<List<GetProfileDetailsModel>>() {

                            }.getType();

                            // Gson returns a new list, so the cleared list is replaced only when
                            // the result is 1 and parsing succeeds.
                            detailsUsers = new Gson().fromJson(jsonArray.toString(), type);

                        }


                    } catch (Exception e) {
                        System.out.print("Exception : " + e.toString());
                    }
                }

                Log.e("LIST SIZE", "" + detailsUsers.size());
                // Reached even after a parse failure; a result other than 1 or an unreadable reply
                // leaves the list empty and ends in the toast.
                if (detailsUsers != null && !detailsUsers.isEmpty()) {
                    Intent i = new Intent(ChatList.this, MatchingProfileDetails.class);
                    i.putExtra("profileID", detailsUsers.get(0).getProfileId());
                    i.putExtra("sent_status", detailsUsers.get(0).getSentlistStatus());
                    i.putExtra("sort_status", detailsUsers.get(0).getSortlistStatus());
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                } else {
                    Toast.makeText(ChatList.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                Toast.makeText(ChatList.this, "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", CommonUtility.getGlobalString(ChatList.this, "userId"));
                // The id is read from onlineUsers when Volley builds the body, so if the list was
                // replaced in between, pos indexes the new one.
                params.put("chatuserid", onlineUsers.get(pos).getProfileId());
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
    }

    /**
     * Folds one presence update into the online tab. The caller's own id is ignored, a known id
     * has its online flag updated, and an unknown one gets a new entry built from the given name
     * and image. Status must equal Online exactly; anything else, such as online in lower case,
     * stores 0.
     */
    public void getStatus(String userId, String status, String name, String profileImg) {
        Log.e("TEST", "TEST");
        if (userId.equals(CommonUtility.getGlobalString(this, "userId"))
                || onlineUsers == null)
            return;

        // With entries present, the adapter gets a list of only the changed or new member through
        // setData; onlineUsers itself only gains the flag change, not a new entry.
        if (onlineUsers.size() != 0) {
            Boolean newUser = true;
            ArrayList<ChatListModel> modelArrayList = new ArrayList<>();
            for (int i = 0; i < onlineUsers.size(); i++) {
                if (onlineUsers.get(i).getProfileId().equals(userId)) {
                    newUser = false;
                    if (status.equals("Online"))
                        onlineUsers.get(i).setOnlieStatus("1");
                    else
                        onlineUsers.get(i).setOnlieStatus("0");
                    modelArrayList.add(onlineUsers.get(i));
                    // Profile ids are taken as unique, so the search stops at the first match.
                    break;
                }
            }
            if (newUser) {
                ChatListModel model = new ChatListModel();
                if (status.equals("Online"))
                    model.setOnlieStatus("1");
                else
                    model.setOnlieStatus("0");

                model.setProfileId(userId);
                model.setPName(name);
                model.setProfileImage(profileImg);
                modelArrayList.add(model);
            }
            onlineListAdapter.setData(modelArrayList);
            // Scrolls to the first row after the adapter's data changes.
            recyclerView.smoothScrollToPosition(0);

        } else {
            // With no entries, the member is added to onlineUsers itself and a new adapter is
            // built around it.
            ChatListModel model = new ChatListModel();
            if (status.equals("Online"))
                model.setOnlieStatus("1");
            else
                model.setOnlieStatus("0");

            model.setProfileId(userId);
            model.setPName(name);
            model.setProfileImage(profileImg);
            onlineUsers.add(model);
            onlineListAdapter = new ChatOnlineListAdapter(onlineUsers,1, ChatList.this);
            // Only the online tab shows this list; the other tabs' taps index their own lists.
            if (selectedTab == 1)
                recyclerView.setAdapter(onlineListAdapter);
        }


    }

    // Announces this user's online status to the chat server on a background thread.
    private void connectSocket() {
        // Android doesn't allow network I/O on the main thread, so connecting, sending and
        // receiving run on a new thread each time onStart calls this.
        new Thread(new Runnable() {
            public void run() {

                try {

                    // The status message carries Online, the stored user id, channel 12, the
                    // picture and the name; channel 12 is the same channel given to NetClient.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("UserStatus", "Online");
                    jsonObject.put("userID", CommonUtility.getGlobalString(ChatList.this, "userId"));
                    jsonObject.put("channelID", "12");
                    jsonObject.put("profilePic", CommonUtility.getGlobalString(ChatList.this, "ProfileImg"));
                    jsonObject.put("userName", CommonUtility.getGlobalString(ChatList.this, "PName"));
                    // A fresh client on each start replaces the field, so onStop disconnects the
                    // one made last.
                    netClient = new NetClient(ChatList.this, WebServiceConstants.PRESENCE_HOST, 1337, "12");

                    // Either way the same framed message is sent; the connect call runs only when
                    // the new client isn't already connected.
                    if (netClient.isConnected()) {


                        // The JSON is wrapped between start and end markers that mark where the
                        // status message begins and ends in the stream.
                        netClient.sendDataWithString("__STARTONLINESTATUS__" + jsonObject.toString() + "__ENDONLINESTATUS__");
                        // Reading starts only after the status is sent, on this same background
                        // thread.
                        netClient.receiveDataFromServer1();
                    } else {

                        netClient.connectWithServer();
                        netClient.sendDataWithString("__STARTONLINESTATUS__" + jsonObject.toString() + "__ENDONLINESTATUS__");
                        netClient.receiveDataFromServer1();

                    }
                } catch (Exception e) {
                    // Failures are only logged; the lists still load over HTTP, without presence
                    // updates.
                    e.printStackTrace();
                    Log.e("CC", "" + e);
                }
            }
        }).start();
    }
}
