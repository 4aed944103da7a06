/*
 * Shows a vertical list of eight account options and reacts to a tap on a row by matching that
 * row's display name. Depending on the name, it opens another screen, sends a share or store
 * intent, shows a notification-settings dialog, checks premium status, or logs out. The
 * notification dialog loads its flags through a task that calls back serverResponseWithFragment,
 * which posts to handler with code 61 for loading or 60 for toggling. The Relationship Manager row
 * sends a Volley request; _handlerPremiumUser saves the returned profile in CommonUtility global
 * strings and chooses the next screen from IsPurchase. The GoogleApiClient built in init is
 * connected in onResume and disconnected in onPause so that logout can also sign out of Google.
 */
package com.jalrenix.metrimonial.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.AboutUsActivity;
import com.jalrenix.metrimonial.activity.ActivityLogin1;
import com.jalrenix.metrimonial.activity.ContactUsActivity;
import com.jalrenix.metrimonial.activity.FeedbackActivity;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.RelationShipManagerActivity;
import com.jalrenix.metrimonial.activity.UpdateAcActivity;
import com.jalrenix.metrimonial.adapter.MoreAdapter;
import com.jalrenix.metrimonial.model.MoreOptionModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreOptionFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, IServerResponse_fragment {
    RecyclerView recyclerView;
    MoreAdapter optionAdapter;
    /**
     * Rows built by bindData, in the same order as optionNames, so a position reported by the
     * RecyclerView indexes this list directly in onItemClick.
     */
    List<MoreOptionModel> moreOptions;
    /**
     * Shared scratch reference: bindData uses it while building rows, and onItemClick points it at
     * the tapped row before comparing names.
     */
    MoreOptionModel currentOption;
    /**
     * These display names are also the dispatch keys: recycleClick compares them
     * case-insensitively to fixed strings, so renaming an entry without changing the matching
     * branch leaves its row inert. Order must match optionIcons index for index.
     */
    String[] optionNames = {"Feedback", "About us", "Contact us", "Share app", "Rate us", "Logout", "Notification on/off", "Relationship Manager"};
    /**
     * Parallel to optionNames: bindData reads optionIcons[i] for each name, so this array needs at
     * least as many entries as optionNames (eight each now).
     */
    int[] optionIcons = {R.mipmap.feedback, R.mipmap.person, R.mipmap.contact, R.mipmap.share, R.mipmap.rateus, R.mipmap.logout, R.mipmap.setting, R.drawable.ic_phone_iphone_black_24dp};
    /**
     * Both are rebuilt on every showNotificationDialog call, so they always refer to the most
     * recently shown settings dialog.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog notificationDialog;
    /**
     * selectedNotificationType is written by a click listener immediately before
     * serviceNotificationStatus sends it as notify_status, so the assignment must stay ahead of
     * the call. The other two are filled from the code-61 response.
     */
    String selectedNotificationType,reqReceivedStatus,msgReceivedStatus;
    /**
     * Re-bound to the views of the newest dialog each time showNotificationDialog runs; setChecked
     * writes to whichever dialog was inflated last.
     */
    SwitchCompat switchNews, switchEvents, switchMessages, switchTestimonials, switchSuccessStory,
            switchNewMatchFound, switchIssue, switchRequestReceived;
    LinearLayout layoutNews, layoutEvents, layoutMessages, layoutTestimonial, layoutSuccessStory,
            layoutNewMatchFound, layoutIssue, layoutRequestReceived;
    /**
     * Flags copied from the code-61 response; setChecked treats "1" as on and any other string as
     * off. They stay null until the first load succeeds.
     */
    String matchStatus, issueStatus, eventStatus, newsStatus, testimonialStatus, storiesStatus;
    /**
     * Built in init with enableAutoManage on the hosting activity; googleSignOut needs it
     * connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Progress dialog for servicePremiumUser, dismissed by both the success and the error listener
     * so the screen is never left blocked after a reply.
     */
    private SimpleArcDialog pDialog;

    /**
     * Order matters: init creates moreOptions and configures recyclerView, bindData fills the list
     * and attaches the adapter, and recycleClick adds the touch listener that reads the list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Initialises the Facebook SDK so that AccessToken.getCurrentAccessToken in isLoggedIn can
        // be read later during logout.
        FacebookSdk.sdkInitialize(getActivity());
        View view = inflater.inflate(R.layout.fragment_moreoption, container, false);
        init(view);
        bindData();
        recycleClick();
        return view;
    }


    /**
     * Appends one MoreOptionModel per name, pairing it with the icon at the same index. For
     * example, i = 5 gives "Logout" with R.mipmap.logout. init creates a fresh list first, so one
     * pass yields exactly eight rows.
     */
    private void bindData() {
        for (int i = 0; i < optionNames.length; i++) {
            currentOption = new MoreOptionModel();
            currentOption.setIcon(optionIcons[i]);
            currentOption.setName(optionNames[i]);
            moreOptions.add(currentOption);
        }
        // The adapter receives the same list object that onItemClick reads, which keeps positions
        // and names in step.
        optionAdapter = new MoreAdapter(moreOptions, getActivity());
        recyclerView.setAdapter(optionAdapter);
    }

    /**
     * Creates the empty option list and gives the RecyclerView a vertical LinearLayoutManager. It
     * then builds a GoogleApiClient that requests email on top of default sign-in and auto-manages
     * its connection with the activity, with this fragment as the connection-failure listener.
     */
    private void init(View view) {

        moreOptions = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_moreoptoin);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Receives connection failures for the client registered in init; the body takes no action, so
     * a failed connection produces no message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Each option is a separate if, not else-if, so every name is tested. The names in optionNames
     * are distinct, so at most one branch runs per tap.
     */
    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes straight from the RecyclerView and matches the index in
                // moreOptions, because bindData added rows in display order.
                currentOption = moreOptions.get(position);
                if (currentOption.getName().equalsIgnoreCase("feedback")) {
                    // setTitleBar is a static call on MainActivity, so the title is changed before
                    // the new screen opens; onResume resets it to "More option" when the user
                    // returns.
                    MainActivity.setTitleBar("Your Feedback");
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                }
                if (currentOption.getName().equalsIgnoreCase("about Us")) {
                    MainActivity.setTitleBar("About Us");
                    Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(intent);
                }
                if (currentOption.getName().equalsIgnoreCase("Contact Us")) {
                    MainActivity.setTitleBar("Contact Us");
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    startActivity(intent);
                }
                if (currentOption.getName().equalsIgnoreCase("share app")) {
                    shareApp();
                }
                if (currentOption.getName().equalsIgnoreCase("Rate us")) {
                    final String appPackageName = getContext().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
                // The stored name is "Notification on/off"; it matches this upper-case literal
                // only because the comparison ignores case.
                if (currentOption.getName().equalsIgnoreCase("Notification ON/OFF")) {
                    showNotificationDialog();
                }

                // The title is set before the network check, so it changes even when the device is
                // offline and only the toast is shown.
                if (currentOption.getName().equalsIgnoreCase("Relationship Manager")) {
                    MainActivity.setTitleBar("Relationship manager");
                    if (NetworkAvailablity.checkNetworkStatus(getContext())) {
                        servicePremiumUser();
                    } else {
                        Toast.makeText(getContext(), StandardPopUp.INTERNETERROR, Toast.LENGTH_SHORT).show();
                    }
                }
                // Logout goes through a confirmation dialog; nothing is cleared until the user
                // presses Yes.
                if (currentOption.getName().equalsIgnoreCase("Logout")) {
                    askForLogout();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * The dialog is not cancelable, so only Yes or No can close it. Yes clears local data, signs
     * out of Facebook when a token exists and of Google when cached credentials exist, then
     * restarts at the login screen.
     */
    public void askForLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Click yes to Logout!")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Clears stored values before leaving, so the login screen starts
                                // without the previous user's stored values.
                                CommonUtility.clear(getActivity());
                                // The Facebook LoginManager logout is called only when isLoggedIn
                                // finds a current access token.
                                if (isLoggedIn()) {
                                    LoginManager.getInstance().logOut();
                                }
                                googleSignOut();
                                Intent intent = new Intent(getActivity(), ActivityLogin1.class);
                                // NEW_TASK together with CLEAR_TASK finishes every activity in the
                                // current task, so pressing Back on the login screen cannot return
                                // to signed-in screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * silentSignIn completes at once only when cached Google credentials are valid. Only then is
     * signOut requested; when the result is still pending, this method returns without signing
     * out.
     */
    public void googleSignOut() {
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
        }
    }

    /**
     * True whenever the Facebook SDK holds a current access token; askForLogout uses this to
     * decide whether to call the Facebook logout.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause disconnects the Google client; connect it again for sign-out at logout.
        mGoogleApiClient.connect();

        // Restores this screen's title after child screens opened from the list have changed it
        // through setTitleBar.
        MainActivity.setTitleBar("More option");
    }

    /**
     * Each switch click records one type key and sends it. The request carries only the user id
     * and that key, not the switch's checked state. The code-60 reply only shows a toast, and the
     * switches are not reloaded afterwards.
     */
    public void changeNotificaionStatus() {

        switchNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These eight keys are the values sent as notify_status.
                // changenotificationstausONLinearClick sends the same keys for the row layouts, so
                // the two sets must be changed together.
                selectedNotificationType = "news_added";
                serviceNotificationStatus();
            }
        });
        switchEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "event_added";
                serviceNotificationStatus();
            }
        });
        switchMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "message_received";
                serviceNotificationStatus();
            }
        });
        switchTestimonials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "testimonial_added";
                serviceNotificationStatus();
            }
        });
        switchSuccessStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "stories_added";
                serviceNotificationStatus();
            }
        });
        switchNewMatchFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "new_match_found";
                serviceNotificationStatus();
            }
        });
        switchIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "issue_added";
                serviceNotificationStatus();
            }
        });
        switchRequestReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "request_received";
                serviceNotificationStatus();
            }
        });
    }

    /**
     * Inflates a new dialog view on each call, re-binds the switch and layout fields to it, starts
     * the status load, attaches listeners, and shows the dialog. The load is asynchronous:
     * setChecked runs later from handler, so the switches show their layout defaults until the
     * reply arrives.
     */
    public void showNotificationDialog() {

        dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is passed because the AlertDialog supplies the parent once setView attaches
        // the view.
        View dialogView = inflater.inflate(R.layout.dialog_notification_setting, null);
        dialogBuilder.setView(dialogView);
        notificationDialog = dialogBuilder.create();

        switchNews = (SwitchCompat) dialogView.findViewById(R.id.switch_news);
        switchEvents = (SwitchCompat) dialogView.findViewById(R.id.switch_events);
        switchMessages = (SwitchCompat) dialogView.findViewById(R.id.switch_messages);
        switchTestimonials = (SwitchCompat) dialogView.findViewById(R.id.switch_testimonials);
        switchSuccessStory = (SwitchCompat) dialogView.findViewById(R.id.switch_successstory);
        switchNewMatchFound = (SwitchCompat) dialogView.findViewById(R.id.switch_new_match_found);
        switchIssue = (SwitchCompat) dialogView.findViewById(R.id.switch_issue);
        switchRequestReceived = (SwitchCompat) dialogView.findViewById(R.id.switch_requestrecievced);

        layoutNews = (LinearLayout) dialogView.findViewById(R.id.ll_news);
        layoutEvents = (LinearLayout) dialogView.findViewById(R.id.ll_events);
        layoutMessages = (LinearLayout) dialogView.findViewById(R.id.ll_messeges);
        layoutTestimonial = (LinearLayout) dialogView.findViewById(R.id.ll_testimonial);
        layoutSuccessStory = (LinearLayout) dialogView.findViewById(R.id.ll_successstory);
        layoutNewMatchFound = (LinearLayout) dialogView.findViewById(R.id.ll_newmatchfound);
        layoutIssue = (LinearLayout) dialogView.findViewById(R.id.ll_issue);
        layoutRequestReceived = (LinearLayout) dialogView.findViewById(R.id.ll_requestrecieved);

        // The request is sent before the listeners are attached; its reply is applied later
        // through handler, after the dialog is already visible.
        serviceUserNotificationStatus();
        changeNotificaionStatus();
        changenotificationstausONLinearClick();

        notificationDialog.show();

    }

    /**
     * Makes each whole row clickable with the same key as its switch. A row tap sends the request
     * but does not flip the switch on screen.
     */
    private void changenotificationstausONLinearClick() {

        layoutNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "news_added";
                serviceNotificationStatus();
            }
        });

        layoutEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "event_added";
                serviceNotificationStatus();
            }
        });

        layoutMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "message_received";
                serviceNotificationStatus();
            }
        });
        layoutTestimonial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "testimonial_added";
                serviceNotificationStatus();
            }
        });
        layoutSuccessStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "stories_added";
                serviceNotificationStatus();
            }
        });
        layoutNewMatchFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "new_match_found";
                serviceNotificationStatus();
            }
        });

        layoutIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "issue_added";
                serviceNotificationStatus();
            }
        });
        layoutRequestReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNotificationType = "request_received";
                serviceNotificationStatus();
            }
        });
    }

    /**
     * Maps each stored flag to a switch: exactly "1" (case-insensitive) checks it, and any other
     * string unchecks it. For example, newsStatus "0" leaves switchNews off. It is called only
     * from the code-61 branch, after the flags have been filled.
     */
    public void setChecked() {

        if (matchStatus.equalsIgnoreCase("1")) {
            switchNewMatchFound.setChecked(true);
        } else {
            switchNewMatchFound.setChecked(false);
        }

        if (issueStatus.equalsIgnoreCase("1")) {
            switchIssue.setChecked(true);
        } else {
            switchIssue.setChecked(false);
        }

        if (eventStatus.equalsIgnoreCase("1")) {
            switchEvents.setChecked(true);
        } else {
            switchEvents.setChecked(false);
        }

        if (newsStatus.equalsIgnoreCase("1")) {
            switchNews.setChecked(true);
        } else {
            switchNews.setChecked(false);
        }

        if (testimonialStatus.equalsIgnoreCase("1")) {
            switchTestimonials.setChecked(true);
        } else {
            switchTestimonials.setChecked(false);
        }

        if (storiesStatus.equalsIgnoreCase("1")) {
            switchSuccessStory.setChecked(true);
        } else {
            switchSuccessStory.setChecked(false);
        }
        if (reqReceivedStatus.equalsIgnoreCase("1")) {
            switchRequestReceived.setChecked(true);
        } else {
            switchRequestReceived.setChecked(false);
        }
        if (msgReceivedStatus.equalsIgnoreCase("1")) {
            switchMessages.setChecked(true);
        } else {
            switchMessages.setChecked(false);
        }
    }


    /**
     * Both branches send the same plain-text store link. On API 23 and above the chooser is titled
     * with app_name and a fade transition is applied; below that the chooser is titled "choose"
     * and a failure is shown as a toast with the exception text. The outer catch drops any other
     * exception silently.
     */
    private void shareApp() {
        final String appPackageName = getContext().getPackageName();
        try {
            String shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Wedding App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wedding App");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "choose"));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releases the auto-management registered with the activity in init, then disconnects the
        // client.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * serverResponseWithFragment can therefore be called from the task's callback while parsing,
     * toasts and switch updates run on that looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the response code chosen by the request that produced the reply, and
            // obj carries the raw response text, as set in serverResponseWithFragment.
            String result = msg.obj.toString();
            int responseCode = msg.arg1;

            switch (responseCode) {
                // Reply to serviceNotificationStatus: the server message is shown whether result
                // is "1" or not. JSON errors are printed to standard output and nothing else
                // happens.
                case 60:
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if (status.equalsIgnoreCase("1")) {
                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.print("Exception : " + e.toString());
                        }
                    }
                    break;

                // Reply to serviceUserNotificationStatus: when result is "1", each entry of the
                // data array overwrites the eight flag fields. With several entries the last one
                // wins, and setChecked then applies it to the switches.
                case 61:
                    if (result != null) {

                        try {
                            Log.e("USER STATUS", "" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray arrayData = jsonObject.getJSONArray("data");
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject object1 = arrayData.getJSONObject(i);
                                    matchStatus = object1.getString("match_status");
                                    issueStatus = object1.getString("issue_status");
                                    eventStatus = object1.getString("event_status");
                                    newsStatus = object1.getString("news_status");
                                    testimonialStatus = object1.getString("testimonial_status");
                                    storiesStatus = object1.getString("stories_status");
                                    reqReceivedStatus=object1.getString("req_received_status");
                                    msgReceivedStatus=object1.getString("msg_received_status");
                                }
                                setChecked();
                            } else {
                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.print("Exception : " + e.toString());
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Sends the current selectedNotificationType for the stored user. This request uses the key
     * "userid", while serviceUserNotificationStatus uses "user_id"; each is kept exactly as
     * written.
     */
    public void serviceNotificationStatus() {
        List<NameValuePair> listNameValue = new ArrayList<>();
        listNameValue.add(new BasicNameValuePair("userid", CommonUtility.getGlobalString(getActivity(), "userId")));
        listNameValue.add(new BasicNameValuePair("notify_status", selectedNotificationType));
        // Response code 60 is what routes the reply to the matching case in handler; the other
        // constant arguments are passed unchanged to ServiceResponceAsyc_Fragment.
        ServiceResponceAsyc_Fragment task = new ServiceResponceAsyc_Fragment(getActivity(),
                this,
                listNameValue,
                WebServiceConstants.getMethodUrl2("notificationstatus"),
                2,
                60,
                true);
        task.execute();
    }

    /**
     * Requests the stored user's notification flags; code 61 routes the reply to the branch in
     * handler that fills the flags and calls setChecked.
     */
    public void serviceUserNotificationStatus() {
        List<NameValuePair> listNameValue = new ArrayList<>();
        listNameValue.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(getActivity(), "userId")));
        ServiceResponceAsyc_Fragment task = new ServiceResponceAsyc_Fragment(getActivity(),
                this,
                listNameValue,
                WebServiceConstants.getMethodUrl2("usernotifystatus"),
                2,
                61,
                false);
        task.execute();
    }

    /**
     * Wraps each callback in a fresh Message so both request types share one handler and are told
     * apart only by arg1.
     */
    @Override
    public void serverResponseWithFragment(String result, int responseCode) {
        Message msg = new Message();
        msg.arg1 = responseCode;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Shows a non-cancelable progress dialog, then POSTs getProfiledetail with user_id supplied
     * through getParams. On success the dialog is dismissed and the body is relayed to
     * _handlerPremiumUser; on error the dialog is only dismissed.
     */
    private void servicePremiumUser() {
        pDialog = new SimpleArcDialog(getContext());
        pDialog.setTitle("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("getProfiledetail"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Message message = new Message();
                        message.obj = response;
                        _handlerPremiumUser.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                return params;
            }
        };
        // The first DefaultRetryPolicy argument is the initial timeout in milliseconds (500000 ms
        // is 500 s). The retry count and backoff multiplier are the library defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for every call instead of reusing a shared one.
        Volley.newRequestQueue(getContext()).add(strReq);

    }

    /**
     * On result "1", copies every field of each data entry into CommonUtility global strings under
     * matching keys. It then reads back the stored IsPurchase value: "1" opens
     * RelationShipManagerActivity, and anything else shows a toast and opens UpdateAcActivity.
     */
    private Handler _handlerPremiumUser = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();


            if (result != null) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("result");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("1")) {
                        JSONArray arrayData = jsonObject.getJSONArray("data");
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject object1 = arrayData.getJSONObject(i);
                            // userId is overwritten with ProfileId, so later requests built from
                            // the stored userId, including the notification calls, use this value.
                            CommonUtility.setGlobalString(getActivity(), "userId", object1.getString("ProfileId"));
                            CommonUtility.setGlobalString(getActivity(), "Virtual_id", object1.getString("Virtual_id"));
                            CommonUtility.setGlobalString(getActivity(), "Profile_for", object1.getString("Profile_for"));
                            CommonUtility.setGlobalString(getActivity(), "Email", object1.getString("Email"));
                            CommonUtility.setGlobalString(getActivity(), "PName", object1.getString("PName"));
                            CommonUtility.setGlobalString(getActivity(), "Fname", object1.getString("Fname"));
                            CommonUtility.setGlobalString(getActivity(), "Lname", object1.getString("Lname"));
                            CommonUtility.setGlobalString(getActivity(), "Gender", (object1.getString("Gender")));
                            CommonUtility.setGlobalString(getActivity(), "DOB", (object1.getString("DOB")));
                            CommonUtility.setGlobalString(getActivity(), "dob_time", (object1.getString("dob_time")));
                            CommonUtility.setGlobalString(getActivity(), "age", (object1.getString("age")));
                            CommonUtility.setGlobalString(getActivity(), "DOJ", (object1.getString("DOJ")));
                            CommonUtility.setGlobalString(getActivity(), "Caste", (object1.getString("Caste")));
                            CommonUtility.setGlobalString(getActivity(), "SubCaste", (object1.getString("SubCaste")));
                            CommonUtility.setGlobalString(getActivity(), "Pincode", (object1.getString("Pincode")));
                            CommonUtility.setGlobalString(getActivity(), "Manglik", (object1.getString("Manglik")));
                            CommonUtility.setGlobalString(getActivity(), "Brother", (object1.getString("Brother")));
                            CommonUtility.setGlobalString(getActivity(), "Sister", (object1.getString("Sister")));
                            CommonUtility.setGlobalString(getActivity(), "MTongue", (object1.getString("MTongue")));
                            CommonUtility.setGlobalString(getActivity(), "Height", (object1.getString("Height")));
                            CommonUtility.setGlobalString(getActivity(), "Marrital", (object1.getString("Marrital")));
                            CommonUtility.setGlobalString(getActivity(), "Skin", (object1.getString("Skin")));
                            CommonUtility.setGlobalString(getActivity(), "Body", (object1.getString("Body")));
                            CommonUtility.setGlobalString(getActivity(), "Disability", (object1.getString("Disability")));
                            CommonUtility.setGlobalString(getActivity(), "Smoke", (object1.getString("Smoke")));
                            CommonUtility.setGlobalString(getActivity(), "Drink", (object1.getString("Drink")));
                            CommonUtility.setGlobalString(getActivity(), "ProfileImg", (object1.getString("ProfileImg")));
                            CommonUtility.setGlobalString(getActivity(), "AdharImg", (object1.getString("AdharImg")));
                            CommonUtility.setGlobalString(getActivity(), "Elevel", (object1.getString("Elevel")));
                            CommonUtility.setGlobalString(getActivity(), "Efield", (object1.getString("Efield")));
                            CommonUtility.setGlobalString(getActivity(), "Work", (object1.getString("Work")));
                            CommonUtility.setGlobalString(getActivity(), "WorkAs", (object1.getString("WorkAs")));
                            CommonUtility.setGlobalString(getActivity(), "Income", (object1.getString("Income")));
                            CommonUtility.setGlobalString(getActivity(), "Address", (object1.getString("Address")));
                            CommonUtility.setGlobalString(getActivity(), "State", (object1.getString("State")));
                            CommonUtility.setGlobalString(getActivity(), "District", (object1.getString("District")));
                            CommonUtility.setGlobalString(getActivity(), "City", (object1.getString("City")));
                            CommonUtility.setGlobalString(getActivity(), "Contact", (object1.getString("Contact")));
                            CommonUtility.setGlobalString(getActivity(), "Father", (object1.getString("Father")));
                            CommonUtility.setGlobalString(getActivity(), "FatherContact", (object1.getString("FatherContact")));
                            CommonUtility.setGlobalString(getActivity(), "Fstatus", (object1.getString("Fstatus")));
                            CommonUtility.setGlobalString(getActivity(), "Mstatus", (object1.getString("Mstatus")));
                            CommonUtility.setGlobalString(getActivity(), "AboutMe", (object1.getString("AboutMe")));
                            CommonUtility.setGlobalString(getActivity(), "Approve", (object1.getString("Approve")));
                            CommonUtility.setGlobalString(getActivity(), "Status", (object1.getString("Status")));
                            CommonUtility.setGlobalString(getActivity(), "about_partners", (object1.getString("about_partners")));
                            CommonUtility.setGlobalString(getActivity(), "preferences", (object1.getString("preferences")));
                            CommonUtility.setGlobalString(getActivity(), "Rating", (object1.getString("Rating")));
                            CommonUtility.setGlobalString(getActivity(), "lat", (object1.getString("lat")));
                            CommonUtility.setGlobalString(getActivity(), "lon", (object1.getString("lon")));
                            CommonUtility.setGlobalString(getActivity(), "percent_count", (object1.getString("percent_count")));
                            CommonUtility.setGlobalString(getActivity(), "last_login", (object1.getString("last_login")));
                            CommonUtility.setGlobalString(getActivity(), "created_date", (object1.getString("created_date")));
                            CommonUtility.setGlobalString(getActivity(), "is_delete", (object1.getString("is_delete")));
                            CommonUtility.setGlobalString(getActivity(), "updated_date", (object1.getString("updated_date")));
                            CommonUtility.setGlobalString(getActivity(), "IsPurchase", (object1.getString("IsPurchase")));
                            CommonUtility.setGlobalString(getActivity(), "Purchase_plan", (object1.getString("Purchase_plan")));
                            CommonUtility.setGlobalString(getActivity(), "Purchase_date", (object1.getString("Purchase_date")));
                            CommonUtility.setGlobalString(getActivity(), "expiry_date", (object1.getString("expiry_date")));
                            CommonUtility.setGlobalString(getActivity(), "reg_date", (object1.getString("reg_date")));
                        }
                        // Reads IsPurchase back from storage rather than from the JSON, so with
                        // several data entries the last entry decides which screen opens.
                        if (CommonUtility.getGlobalString(getActivity(), "IsPurchase").equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(), RelationShipManagerActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "Upgrade your account", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), UpdateAcActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException t) {
                    Log.d("JSONEXEPTION ", "handleMessage: ");
                }
            }
        }
    };
}
