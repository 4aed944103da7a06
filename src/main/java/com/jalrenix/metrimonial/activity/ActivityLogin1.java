/*
 * Presents the entry screen that offers plain registration, plain login, Facebook login and Google
 * sign-in, and turns either social login into a server lookup by email. onCreate wires the buttons
 * and builds the Google client. The Facebook path fills profile fields from a Graph "me" request,
 * and the Google path returns through onActivityResult. Both store what they got in fields, set
 * logintype and call serviceCheckRecord. The server reply reaches serverResponse and is posted to
 * MyHandler, which either saves the returned profile and opens MainActivity, opens OTPActivity, or
 * opens SignUpActivity prefilled from the stored fields according to logintype.
 */
package com.jalrenix.metrimonial.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.GPSTracker;
import com.jalrenix.metrimonial.utils.Session;
import com.jalrenix.metrimonial.utils.ShowcaseViewBuilder;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the Google client's connection-failure listener, and as the
 * IServerResponse target that ServiceResponceAsyc reports back to.
 */
public class ActivityLogin1 extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, IServerResponse {

    Button registrationButton, loginButton, fbButton, googleButton;
    private static final String TAG = "GoogleSignInActivity";
    /**
     * Request code that onActivityResult compares against to pick the Google sign-in result out of
     * all activity results.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    /**
     * Created in init and fed every activity result in onActivityResult; the Facebook login
     * callback is registered against it. Because it is static, each new instance of this activity
     * replaces it when its init runs.
     */
    public static CallbackManager callbackmanager;
    /**
     * Filled by the Facebook Graph callback and read much later in MyHandler when the server
     * reports no record, so these must stay fields rather than locals of the callback.
     */
    String email = "", firstName = "", lastName = "", pictureUrl = "", birthday = "", gender = "";
    /**
     * Kept as fields for the same reason: MyHandler passes them to SignUpActivity when a Google
     * account has no server record.
     */
    String googleName = "", googleEmail = "";
    GPSTracker gpsTracker;
    public ShowcaseViewBuilder showcaseViewBuilder;
    private static final String INTRO_CARD = "fab_intro";
    private static final String INTRO_SEQUENCE = "sequence_intro";
    private static final String INTRO_RESET = "reset_intro";
    private static final String INTRO_REPEAT = "repeat_intro";
    private static final String INTRO_SWITCH = "switch_intro";
    private static final String INTRO_CHANGE_POSITION = "change_position_intro";
    FrameLayout frameView;
    private boolean isRevealEnabled = true;
    private JSONObject data;
    private Session session;
    /**
     * Stays 0 until a social path sets 1 for Facebook or 2 for Google just before the server call.
     * MyHandler reads it to choose which fields prefill sign-up, and any value other than 1 takes
     * the Google branch.
     */
    private int logintype = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before init creates the CallbackManager, so the Facebook
        // SDK is ready before any of its objects are made.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws, so this stays ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        // init wires the buttons and google builds the client that signIn reads; both finish
        // inside onCreate, before any click can be delivered.
        init();
        google();
    }


    /**
     * For each signing certificate of the running app's own package, takes a SHA digest of the
     * certificate bytes, Base64-encodes it and logs it. Returns the last hash computed, or null
     * when the lookup fails or an exception is caught.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            // key is overwritten on every pass, so with several signers only the last one's hash
            // is returned.
            for (Signature signature : packageInfo.signatures) {
                // "SHA" yields a 20-byte digest, which Base64 turns into 28 characters;
                // Base64.DEFAULT also appends a line break to the string.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    /**
     * Computes the same kind of hash, but for the package named by the literal rather than the
     * running app. It returns an empty string instead of null when that package is not found, and
     * it catches only those two exceptions, so any other exception reaches the caller.
     */
    public static String key(Activity activity) {
        PackageInfo info;
        String something = "";
        try {
            info = activity.getPackageManager().getPackageInfo("jalrenix.com.metrimonial", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Each pass replaces the previous value, so the last certificate's hash is the one
                // returned.
                something = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return something;
    }

    /**
     * Creates the Facebook CallbackManager before any login can register against it, looks up the
     * views and routes all four buttons to onClick.
     */
    private void init() {

        callbackmanager = CallbackManager.Factory.create();
        frameView = (FrameLayout) findViewById(R.id.frm_view);
        registrationButton = (Button) findViewById(R.id._registrationbtn);
        loginButton = (Button) findViewById(R.id._loginbtn);
        fbButton = (Button) findViewById(R.id._fbbtn);
        googleButton = (Button) findViewById(R.id._googlebtn);
        showcaseViewBuilder = ShowcaseViewBuilder.init(this);


        registrationButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        fbButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);

    }

    /**
     * Configures Google Sign-In with the email scope, which handleSignInResult depends on.
     * enableAutoManage ties the client's connect and disconnect to this activity's lifecycle and
     * reports failures to onConnectionFailed. It then asks GPSTracker whether location is
     * available.
     */
    private void google() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // When canGetLocation reports false, only the tracker's settings alert is shown; sign-in
        // remains available either way.
        gpsTracker = new GPSTracker(this);
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids from other views fall to the empty default.
        switch (view.getId()) {
            case R.id._registrationbtn:
                Intent intent = new Intent(this, SignUpActivity.class);
                // Passes "normal" under the same logintype extra key that MyHandler sets to
                // "facebook" or "google" for social sign-ups.
                intent.putExtra("logintype", "normal");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id._loginbtn:
                startActivity(new Intent(this, LoginActivity.class));
                // Login finishes this screen, while registration leaves it on the back stack, so
                // pressing back from sign-up returns here.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id._fbbtn:
                // The Facebook button toggles. If an access token is already present, this click
                // only logs out and starts no login, and the next click starts a fresh login.
                if (isLoggedIn()) {
                    LoginManager.getInstance().logOut();
                } else {
                    onFblogin();
                }
                break;

            case R.id._googlebtn:
                signIn();
                break;
            default:
        }
    }

    /**
     * Opens Google's account chooser. The outcome comes back to onActivityResult tagged with
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Connection failures of the auto-managed client arrive here and are ignored, so the user is
     * not told.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Sends the email as the single "email" pair to the social-login endpoint through
     * ServiceResponceAsyc. MyHandler acts on a reply only when its request type is 62, the same
     * number passed here.
     */
    private void serviceCheckRecord(String email) {
        FirebaseInstanceId.getInstance().getToken();
        List<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("email", email));
        ServiceResponceAsyc service = new ServiceResponceAsyc(this, pair, "http://www.app-server.example/Mobileapp/socialmemberlogin", 2, 62, true);
        service.execute();


    }

    /**
     * Starts the Facebook login with these read permissions, then registers the result callback.
     * The result only arrives once onActivityResult forwards it to callbackmanager, so the
     * callback is in place before it is needed.
     */
    public void onFblogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));

        LoginManager.getInstance().registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {

                Log.e("LOGIN SUCCESS", "Success full login");

                // On success a Graph "me" request is built with the new token; its callback runs
                // later, once the response arrives.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                try {
                                    final JSONObject json = response.getJSONObject();
                                    // first_name, last_name, id and gender are read with
                                    // getString, so if any is missing a JSONException skips the
                                    // server call and lands in the catch below.
                                    firstName = json.getString("first_name");
                                    lastName = json.getString("last_name");
                                    // Email is treated as optional because the user may withhold
                                    // it; defaulting to an empty string routes to the "Email not
                                    // found" toast instead of the server.
                                    if (json.has("email"))
                                        email = json.getString("email");
                                    else
                                        email = "";
                                    // Builds the profile picture address from the user id alone;
                                    // no extra request is made for it.
                                    pictureUrl = "https://graph.facebook.com/" + json.getString("id") + "/picture?type=large";
                                    gender = json.getString("gender");
                                    if (email.equalsIgnoreCase("") || email == null) {
                                        Toast.makeText(ActivityLogin1.this, "Email not found", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // logintype is set before the request so that a "Record
                                        // not found" reply prefills sign-up with the Facebook
                                        // fields.
                                        logintype = 1;
                                        serviceCheckRecord(email);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // The fields parameter limits what the Graph response contains; only the values
                // read above are used from it.
                parameters.putString("fields", "id,first_name,last_name,email,birthday,gender,location");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                // A cancelled login is only logged; the screen stays as it was.
                Log.e("FACEBOK CANCEL", "CANCLE");

            }

            @Override
            public void onError(FacebookException error) {
                // Errors are logged without the exception details and are not shown to the user.
                Log.e("FACEBOK ERROR", "ERROR");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, since Facebook login also returns
        // through this method; the Google result is then picked out by its request code.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result back to the Facebook SDK
        callbackmanager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The intent is parsed into a result object that carries success and the signed-in
            // account.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Shows the success flag as a toast, for example "true" or "false". On success it stores the
     * display name and email, then follows the same email check and server call as the Facebook
     * path, with logintype 2. On failure nothing else happens.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        Toast.makeText(this, "" + result.isSuccess(), Toast.LENGTH_SHORT).show();
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            acct.getId();
            googleName = acct.getDisplayName();
            googleEmail = acct.getEmail();
            acct.getPhotoUrl();
            Log.e("GOOGLE LOGIN RESPONCE", googleEmail + ":" + googleName);
            // An empty email shows a toast and skips the server call.
            if (googleEmail.equalsIgnoreCase("") || googleEmail == null) {
                Toast.makeText(ActivityLogin1.this, "Email not found", Toast.LENGTH_SHORT).show();
            } else {
                logintype = 2;
                serviceCheckRecord(googleEmail);
            }

        }

    }


    // Handles the social login check response on the main thread
    private Handler MyHandler = new Handler() {
        // Parses the reply and acts on exactly three result and message pairs, compared
        // case-insensitively: "1"/"success", "0"/"Not verify OTP" and "2"/"Record not found". Any
        // other combination does nothing, and the user stays on this screen.
        @Override
        public void handleMessage(Message msg) {
            String message = msg.obj.toString();
            int req_type = msg.arg1;
            if (req_type == 62) {
                if (message != null) {

                    try {
                        JSONObject data = new JSONObject(message);
                        String result = data.getString("result");
                        String msg1 = data.getString("message");

                        if (result.equalsIgnoreCase("1") && msg1.equalsIgnoreCase("success")) {

                            // Every element of the data array is written to the global store, so
                            // with several elements the later ones overwrite the earlier. An empty
                            // array still opens MainActivity with nothing saved. A missing key
                            // throws at that point, keeping the keys already written and skipping
                            // navigation.
                            JSONArray jarry = data.getJSONArray("data");
                            for (int i = 0; i < jarry.length(); i++) {
                                JSONObject jobj = jarry.getJSONObject(i);

                                CommonUtility.setGlobalString(ActivityLogin1.this, "userId", jobj.getString("ProfileId"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Virtual_id", jobj.getString("Virtual_id"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Profile_for", jobj.getString("Profile_for"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Email", jobj.getString("Email"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "PName", jobj.getString("PName"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Fname", jobj.getString("Fname"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Lname", jobj.getString("Lname"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Gender", jobj.getString("Gender"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "DOB", jobj.getString("DOB"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "age", jobj.getString("age"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "DOJ", jobj.getString("DOJ"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Caste", jobj.getString("Caste"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "SubCaste", jobj.getString("SubCaste"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Pincode", jobj.getString("Pincode"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Manglik", jobj.getString("Manglik"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Brother", jobj.getString("Brother"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Sister", jobj.getString("Sister"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "MTongue", jobj.getString("MTongue"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Height", jobj.getString("Height"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Marrital", jobj.getString("Marrital"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Skin", jobj.getString("Skin"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Body", jobj.getString("Body"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Disability", jobj.getString("Disability"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Smoke", jobj.getString("Smoke"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Drink", jobj.getString("Drink"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "ProfileImg", jobj.getString("ProfileImg"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "AdharImg", jobj.getString("AdharImg"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Elevel", jobj.getString("Elevel"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Efield", jobj.getString("Efield"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Work", jobj.getString("Work"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "WorkAs", jobj.getString("WorkAs"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Income", jobj.getString("Income"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Address", jobj.getString("Address"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "State", jobj.getString("State"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "District", jobj.getString("District"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "City", jobj.getString("City"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Contact", jobj.getString("Contact"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Father", jobj.getString("Father"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "FatherContact", jobj.getString("FatherContact"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Fstatus", jobj.getString("Fstatus"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Mstatus", jobj.getString("Mstatus"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "AboutMe", jobj.getString("AboutMe"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "IsPurchase", jobj.getString("IsPurchase"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Purchase_plan", jobj.getString("Purchase_plan"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Purchase_date", jobj.getString("Purchase_date"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "expiry_date", jobj.getString("expiry_date"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "reg_date", jobj.getString("reg_date"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Status", jobj.getString("Status"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "Rating", jobj.getString("Rating"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "lat", jobj.getString("lat"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "lon", jobj.getString("lon"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "last_login", jobj.getString("last_login"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "created_date", jobj.getString("created_date"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "is_delete", jobj.getString("is_delete"));
                                CommonUtility.setGlobalString(ActivityLogin1.this, "updated_date", jobj.getString("updated_date"));
                                // Set to the literal "true" on every successful social login, not
                                // taken from the response.
                                CommonUtility.setGlobalString(ActivityLogin1.this, "IsExpiredMembershipPopup", "true");

                            }

                            Intent intent = new Intent(ActivityLogin1.this, MainActivity.class);
                            ActivityLogin1.this.startActivity(intent);
                            // Finishing here removes the login screen, so back from MainActivity
                            // does not return to it.
                            ActivityLogin1.this.finish();


                        } else if (result.equalsIgnoreCase("0") && msg1.equalsIgnoreCase("Not verify OTP")) {
                            Intent intent = new Intent(ActivityLogin1.this, OTPActivity.class);
                            // The user id comes from the top-level "userid" key, not from the data
                            // array, and the otp extra is passed empty.
                            intent.putExtra("user_id", data.getString("userid"));
                            intent.putExtra("otp", "");
                            startActivity(intent);
                            finish();

                        } else if (result.equalsIgnoreCase("2") && msg1.equalsIgnoreCase("Record not found")) {
                            // logintype 1 prefills from the Facebook fields; any other value
                            // prefills from the Google fields. This screen is not finished in this
                            // branch, so back from sign-up returns here.
                            if (logintype == 1) {
                                Intent intent = new Intent(ActivityLogin1.this, SignUpActivity.class);
                                intent.putExtra("logintype", "facebook");
                                intent.putExtra("firstname", firstName);
                                intent.putExtra("lastname", lastName);
                                intent.putExtra("email", email);
                                intent.putExtra("picturepath", pictureUrl);
                                intent.putExtra("gender", gender);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ActivityLogin1.this, SignUpActivity.class);
                                intent.putExtra("logintype", "google");
                                // The Google display name is passed whole as firstname, and no
                                // lastname or picture is sent.
                                intent.putExtra("firstname", googleName);
                                intent.putExtra("email", googleEmail);
                                startActivity(intent);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Wraps the reply in a Message, with the request type in arg1 and the body in obj, and posts
     * it to MyHandler. That way parsing and startActivity run on the handler's thread, whatever
     * thread the service calls back on.
     */
    @Override
    public void serverResponse(String successResponse, int req_type) {
        Message msg = new Message();
        msg.arg1 = req_type;
        msg.obj = successResponse;
        MyHandler.sendMessage(msg);
    }

    /**
     * Runs the same Graph lookup as the login callback but with the current access token. Here
     * email is read with getString, so a missing email throws and is caught instead of showing the
     * "Email not found" toast.
     */
    public void alreadyLoginByFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            final JSONObject json = response.getJSONObject();
                            firstName = json.getString("first_name");
                            lastName = json.getString("last_name");
                            email = json.getString("email");
                            pictureUrl = "https://graph.facebook.com/" + json.getString("id") + "/picture?type=large";
                            gender = json.getString("gender");
                            // A present email leads to logintype 1 and the same server check as a
                            // fresh Facebook login.
                            if (email.equalsIgnoreCase("") || email == null) {
                                Toast.makeText(ActivityLogin1.this, "Email not found", Toast.LENGTH_SHORT).show();
                            } else {
                                logintype = 1;
                                serviceCheckRecord(email);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,birthday,gender,location");
        request.setParameters(parameters);
        request.executeAsync();

    }
}
