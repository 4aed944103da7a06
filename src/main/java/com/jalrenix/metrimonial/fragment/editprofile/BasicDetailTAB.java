/*
 * Shows the signed-in member's basic profile and lets them edit it in a dialog. When the view is
 * created, a Volley POST fetches the profile. `_handler` writes every returned field into the
 * `CommonUtility` global string store and calls `setData` to fill the read-only TextViews. The
 * floating button opens `showEditDialog`, which prefills the dialog from the same store, builds
 * the spinner adapters, selects stored positions held in static `Constant` fields, and attaches
 * listeners that copy each choice into a `selected*` field. The update button gathers the text
 * fields, runs `validateFields`, and posts through `ServiceResponceAsyc_Fragment`; the reply comes
 * back via `serverResponseWithFragment` to `handler`, which stores the new values, refreshes the
 * views and closes the dialog.
 */
package com.jalrenix.metrimonial.fragment.editprofile;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.DummyData;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the floating button and for every clickable dialog control, and
 * as the `IServerResponse_fragment` callback that receives the update reply, so one instance owns
 * both the screen and its edit dialog.
 */
public class BasicDetailTAB extends Fragment implements View.OnClickListener, IServerResponse_fragment {

    /**
     * Floating button from the fragment layout; its click is the only way the edit dialog is
     * opened.
     */
    FloatingActionButton fab;
    /**
     * Builder recreated on each `showEditDialog` call, so each dialog gets a fresh view tree.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * The profile TextViews are bound in `init` from the fragment layout. `dobPickerView`,
     * `genderDialogView` and `editBirthTimeView` belong to the dialog layout, so they stay null
     * until the dialog has been opened once and are rebound each time it opens.
     */
    TextView profileForView, genderView, ageView, heightView, skinToneView, bodyToneView, manglikView, gotraView,
            casteView, motherSubcasteView, maritalStatusView, physicalStatusView, drinkView, dobView, smokeView, dobPickerView, aboutMeView, aboutPartnerView,
            preferenceView, genderDialogView, birthTimeView, editBirthTimeView, memberIdView;


    /**
     * Copied from the dialog's two text boxes only when Update is pressed, then checked and sent
     * as `about_me` and `about_partners`.
     */
    String aboutMe,aboutPartners;

    /**
     * All spinners belong to the dialog layout and are replaced every time `showEditDialog`
     * inflates a new dialog, so these references always point at the most recently opened dialog.
     */
    Spinner profileForSpinner;
    Spinner genderSpinner;
    Spinner ageSpinner;
    Spinner heightSpinner;
    Spinner skinToneSpinner;
    Spinner bodyToneSpinner;
    Spinner manglikSpinner;
    Spinner casteSpinner;
    Spinner motherSubcasteSpinner;
    Spinner maritalStatusSpinner;
    Spinner physicalDisSpinner;
    Spinner drinkSpinner;
    Spinner smokeSpinner;
    Spinner preferenceSpinner;
    /**
     * Dialog text inputs; they are read only in the update branch of `onClick`, never while the
     * user types.
     */
    EditText aboutMeEdit;
    EditText aboutPartnerEdit;
    EditText motherSubcasteEdit;
    EditText gotraEdit;
    /**
     * The current dialog. Skip and a successful update or profile load dismiss it; a failed update
     * leaves it open for correction.
     */
    AlertDialog editDialog;
    Button updateButton;
    Button skipButton;

    /**
     * Seed values for the time picker; they hold the clock time at the moment the birth-time field
     * was tapped.
     */
    private int mHour;
    private int mMinute;
    /**
     * `gotra` and `birthTime` start as empty strings; `preferences`, `profileFor`, `gender` and
     * `dob` stay null until a spinner listener or the update press assigns them.
     */
    String  gotra = "", preferences, profileFor, gender,
            dob,birthTime="";

    /**
     * Filled by the spinner listeners in `getSpinnerData`; each holds the chosen item's text, or
     * "" when the spinner's placeholder item is chosen.
     */
    String selectedAge, selectedHeight, selectedSkinTone, selectedBodyType, selectedManglik, selectedCaste,
            selectedMotherSubcaste, selectedMaritalStatus, selectedPhysicalStatus, selectedDrink, selectedSmoke;

    /**
     * Loading indicator shown for the duration of the profile fetch in `serviceDetails`.
     */
    SimpleArcDialog loadingDialog;

    /*
    ================================================================
                    LIFE CYCLE METHODS WITH INITIALIZATION
    ================================================================
    */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after `onCreateView`, so `init` has already bound every TextView before the fetch
        // reply can call `setData`.
        super.onViewCreated(view, savedInstanceState);

        // The fetch is started only with a network connection; offline, the user just sees a toast
        // and the TextViews keep the layout's default text.
        if (NetworkAvailablity.checkNetworkStatus(getContext())) {
            serviceDetails();
        } else {

            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_basic_detail_tab, container, false);
        // Views are bound before the root is returned, so nothing later in the lifecycle sees
        // unbound fields.
        init(rootView);

        return rootView;
    }

    /*
    ================================================================
                    INITIALIZATION OF THE VIEWS, VARIABLES, ETC
    ================================================================
    */
    private void init(View view) {

        // Binds the read-only TextViews that `setData` writes; `memberIdView` is filled only from
        // the stored `Virtual_id`, which only the profile fetch stores.
        gotraView = view.findViewById(R.id.tv_gotra);
        memberIdView = view.findViewById(R.id.tv_memberID);
        aboutMeView = view.findViewById(R.id.tv_about_myself);
        birthTimeView = view.findViewById(R.id.tv_birthtime);
        aboutPartnerView = view.findViewById(R.id.tv_about_lifepartner);
        preferenceView = view.findViewById(R.id.tv_preference);
        profileForView = view.findViewById(R.id.tv_profileFor);
        genderView = view.findViewById(R.id.tv_gender);
        dobView = view.findViewById(R.id.tv_dob);
        ageView = view.findViewById(R.id.tv_age);
        heightView = view.findViewById(R.id.tv_height);
        skinToneView = view.findViewById(R.id.tv_skinTone);
        smokeView = view.findViewById(R.id.tv_smoke);
        bodyToneView = view.findViewById(R.id.tv_bodyTone);
        manglikView = view.findViewById(R.id.tv_manglik);
        casteView = view.findViewById(R.id.tv_cast);
        motherSubcasteView = view.findViewById(R.id.tv_motherSubcast);
        maritalStatusView = view.findViewById(R.id.tv_maritalStatus);
        physicalStatusView = view.findViewById(R.id.tv_physicalStatus);
        drinkView = view.findViewById(R.id.tv_drink);
        fab = view.findViewById(R.id.floatingActionButton);

        // Only the floating button is registered here; the dialog's controls are registered in
        // `showEditDialog` because they do not exist until it is inflated.
        fab.setOnClickListener(this);
    }

    /*
    =====================================================================================
                                CLICK EVENTS OF THE VIEWS
    =====================================================================================
     */

    @Override
    public void onClick(View v) {
        // One listener serves both layouts, so the branch is chosen purely by view id; a click on
        // a registered view whose id has no case does nothing.
        switch (v.getId()) {

            case R.id.floatingActionButton:
                showEditDialog();
                break;

            // Spinner values were captured earlier by their listeners; only the free-text and
            // picker fields are read here, at the moment Update is pressed.
            case R.id.btn_update_about:

                aboutMe = aboutMeEdit.getText().toString();
                aboutPartners = aboutPartnerEdit.getText().toString();
                // Overwrites whatever the mother-subcaste spinner listener last stored, so the
                // text box's content is what gets validated and sent.
                selectedMotherSubcaste = motherSubcasteEdit.getText().toString();
                dob = dobPickerView.getText().toString();
                birthTime=editBirthTimeView.getText().toString();
                gotra = gotraEdit.getText().toString();
                // On failure `validateFields` has already shown a toast and the dialog stays open;
                // the request is sent only when every check passes.
                if (validateFields()) serviceUpdateProfile();

                break;

            case R.id.btn_skip:

                // Closes without saving; the `selected*` fields and text copies keep their last
                // values until the next dialog or update.
                editDialog.dismiss();
                break;

            case R.id.tv_edbirthtime:

                // The picker opens at the current clock time, not at the stored birth time shown
                // in the field.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // The final `false` asks for a 12-hour display; `onTimeSet` still receives the
                // hour in 24-hour form.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Joins hour and minute without zero padding, so picking 9:05 PM writes
                        // "21:5"; this text becomes `birthTime` on the next Update press and is
                        // sent as `time`.
                        editBirthTimeView.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows per
     * press. Text fields must be non-empty. Spinner fields must not equal their placeholder text,
     * compared case-insensitively, or be empty where their listener turns the placeholder into "".
     */
    private boolean validateFields() {

        // The free-text fields are rejected when empty; whitespace-only text has nonzero length
        // and passes.
        if(aboutMe.length()==0 || aboutMe.equalsIgnoreCase("") || aboutMe==null){

            Toast.makeText(getActivity(), "Please write about you", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(aboutPartners.length()==0 || aboutPartners.equalsIgnoreCase("") || aboutPartners==null){

            Toast.makeText(getActivity(), "Please write about lifepartner", Toast.LENGTH_SHORT).show();

            return false;
        }

        if(preferences.equalsIgnoreCase("select preferences")){

            Toast.makeText(getActivity(), "Please select preferences", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(profileFor.equalsIgnoreCase("")){

            Toast.makeText(getActivity(), "Please select profile for.", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedHeight.equalsIgnoreCase("Select Height")){

            Toast.makeText(getActivity(), "Please select Height", Toast.LENGTH_SHORT).show();

            return false;
        }
        // Birth time is the picker field's text copied in `onClick`; it is empty only when neither
        // the stored `dob_time` nor a pick filled it.
        if(birthTime.length()==0 || birthTime.equalsIgnoreCase("") || birthTime==null){

            Toast.makeText(getActivity(), "Please enter birth time", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedSkinTone.equalsIgnoreCase("Select Skin Tone")){

            Toast.makeText(getActivity(), "Please select skin tone", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedBodyType.equalsIgnoreCase("Select Body Type")){

            Toast.makeText(getActivity(), "Please select bodytype", Toast.LENGTH_SHORT).show();

            return false;
        }

        if(selectedManglik.equalsIgnoreCase("")){

            Toast.makeText(getActivity(), "Please select manglik", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedCaste.equalsIgnoreCase("Select Caste")){

            Toast.makeText(getActivity(), "Please select cast", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(gotra.equalsIgnoreCase("")){

            Toast.makeText(getActivity(), "Please enter gotra", Toast.LENGTH_SHORT).show();

            return false;
        }
        // This value comes from the mother-subcaste text box, copied in `onClick`, not from the
        // spinner.
        if(selectedMotherSubcaste.length()==0 || selectedMotherSubcaste.equalsIgnoreCase("") || selectedMotherSubcaste==null){

            Toast.makeText(getActivity(), "Please select mother subcast", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedMaritalStatus.equalsIgnoreCase("Select Status")){

            Toast.makeText(getActivity(), "Please select marrital status", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedPhysicalStatus.equalsIgnoreCase("")){

            Toast.makeText(getActivity(), "Please select physical status", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedDrink.equalsIgnoreCase("")){

            Toast.makeText(getActivity(), "Please select drink status", Toast.LENGTH_SHORT).show();

            return false;
        }
        if(selectedSmoke.equalsIgnoreCase("")){

            Toast.makeText(getActivity(), "Please select smoke status", Toast.LENGTH_SHORT).show();

            return false;
        }
        // Reached only when every earlier check passed, which is the sole path to
        // `serviceUpdateProfile`.
        return true;
    }


    /**
     * Copies stored global strings into the read-only TextViews. A value equal to the literal text
     * "null" is skipped, so that view keeps its previous text. Called after both the profile fetch
     * and a successful update, so the screen reflects whatever the server last returned.
     */
    public void setData() {

        // Each key is read twice, once for the check and once for the text, so both reads must see
        // the same stored value; nothing here writes the store.
        if (!CommonUtility.getGlobalString(getActivity(), "Virtual_id").equals("null"))
            memberIdView.setText(CommonUtility.getGlobalString(getActivity(), "Virtual_id"));

        if (!CommonUtility.getGlobalString(getActivity(), "AboutMe").equals("null"))
            aboutMeView.setText(CommonUtility.getGlobalString(getActivity(), "AboutMe"));

        if (!CommonUtility.getGlobalString(getActivity(), "Profile_for").equals("null"))
            profileForView.setText(CommonUtility.getGlobalString(getActivity(), "Profile_for"));

        if (!CommonUtility.getGlobalString(getActivity(), "dob_time").equals("null"))
            birthTimeView.setText(CommonUtility.getGlobalString(getActivity(), "dob_time"));
        if (!CommonUtility.getGlobalString(getActivity(), "Gender").equals("null"))
            genderView.setText(CommonUtility.getGlobalString(getActivity(), "Gender"));
        if (!CommonUtility.getGlobalString(getActivity(), "DOB").equals("null"))
            dobView.setText(CommonUtility.getGlobalString(getActivity(), "DOB"));

        if (!CommonUtility.getGlobalString(getActivity(), "age").equals("null"))
            ageView.setText(CommonUtility.getGlobalString(getActivity(), "age"));
        if (!CommonUtility.getGlobalString(getActivity(), "about_partners").equals("null"))
            aboutPartnerView.setText(CommonUtility.getGlobalString(getActivity(), "about_partners"));

        if (!CommonUtility.getGlobalString(getActivity(), "preferences").equals("null"))
            preferenceView.setText(CommonUtility.getGlobalString(getActivity(), "preferences"));
        // Height is stored as the bare value and gets " Cm." appended only for display; stored
        // "170" shows as "170 Cm.".
        if (!CommonUtility.getGlobalString(getActivity(), "Height").equals("null"))
            heightView.setText(CommonUtility.getGlobalString(getActivity(), "Height")+" Cm.");
        if (!CommonUtility.getGlobalString(getActivity(), "Skin").equals("null"))
            skinToneView.setText(CommonUtility.getGlobalString(getActivity(), "Skin"));

        if (!CommonUtility.getGlobalString(getActivity(), "Body").equals("null"))
            bodyToneView.setText(CommonUtility.getGlobalString(getActivity(), "Body"));
        if (!CommonUtility.getGlobalString(getActivity(), "Manglik").equals("null"))
            manglikView.setText(CommonUtility.getGlobalString(getActivity(), "Manglik"));

        if (!CommonUtility.getGlobalString(getActivity(), "Caste").equals("null"))
            casteView.setText(CommonUtility.getGlobalString(getActivity(), "Caste"));
        // The gotra row shows the value stored under "MTongue", the same key both response
        // handlers use for the gotra the server returns.
        if (!CommonUtility.getGlobalString(getActivity(), "MTongue").equals("null"))
            gotraView.setText(CommonUtility.getGlobalString(getActivity(), "MTongue"));


        if (!CommonUtility.getGlobalString(getActivity(), "SubCaste").equals("null"))
            motherSubcasteView.setText(CommonUtility.getGlobalString(getActivity(), "SubCaste"));

        if (!CommonUtility.getGlobalString(getActivity(), "Marrital").equals("null"))
            maritalStatusView.setText(CommonUtility.getGlobalString(getActivity(), "Marrital"));

        if (!CommonUtility.getGlobalString(getActivity(), "Disability").equals("null"))
            physicalStatusView.setText(CommonUtility.getGlobalString(getActivity(), "Disability"));
        if (!CommonUtility.getGlobalString(getActivity(), "Drink").equals("null"))
            drinkView.setText(CommonUtility.getGlobalString(getActivity(), "Drink"));
        if (!CommonUtility.getGlobalString(getActivity(), "Smoke").equals("null"))
            smokeView.setText(CommonUtility.getGlobalString(getActivity(), "Smoke"));

    }


    /**
     * Builds a new dialog on every call: it inflates the layout, binds all dialog controls to
     * fields, registers this fragment as their click listener, shows it, then fills it. Earlier
     * dialogs are not reused, so their spinners and text boxes are no longer referenced.
     */
    void showEditDialog() {

        dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);

        // Inflated with no parent because the AlertDialog supplies the container once `setView` is
        // applied.
        final View editDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_basicdetail, null);
        dialogBuilder.setView(editDialogView);
        editDialog = dialogBuilder.create();

        profileForSpinner = editDialogView.findViewById(R.id.editprofile_spinner_profilefor);
        heightSpinner = editDialogView.findViewById(R.id.editprofile_spinner_height);
        genderSpinner = editDialogView.findViewById(R.id.editprofile_spinner_gender);
        ageSpinner = editDialogView.findViewById(R.id.editprofile_spinner_age);
        skinToneSpinner = editDialogView.findViewById(R.id.editprofile_spinner_skintone);
        bodyToneSpinner = editDialogView.findViewById(R.id.editprofile_spinner_bodytone);
        manglikSpinner = editDialogView.findViewById(R.id.editprofile_spinner_manglik);
        casteSpinner = editDialogView.findViewById(R.id.editprofile_spinner_cast);
        preferenceSpinner = editDialogView.findViewById(R.id.editprofile_spinner_preference);
        motherSubcasteSpinner = editDialogView.findViewById(R.id.editprofile_spinner_mothersubcast);
        maritalStatusSpinner = editDialogView.findViewById(R.id.editprofile_spinner_maritalstatus);
        physicalDisSpinner = editDialogView.findViewById(R.id.editprofile_spinner_physicaldis);
        drinkSpinner = editDialogView.findViewById(R.id.editprofile_spinner_drink);
        motherSubcasteEdit = editDialogView.findViewById(R.id.et_editprofileabout_mothersubcast);
        dobPickerView = editDialogView.findViewById(R.id.tv_DOB);
        smokeSpinner = editDialogView.findViewById(R.id.editprofile_spinner_smoke);
        genderSpinner = editDialogView.findViewById(R.id.editprofile_spinner_gender);
        aboutMeEdit = editDialogView.findViewById(R.id.et_editprofileabout_insort);
        editBirthTimeView=editDialogView.findViewById(R.id.tv_edbirthtime);
        genderDialogView = editDialogView.findViewById(R.id.tv_gender);
        aboutPartnerEdit =editDialogView.findViewById(R.id.et_editprofileabout_partner);
        gotraEdit=editDialogView.findViewById(R.id.et_gotra);
        updateButton = editDialogView.findViewById(R.id.btn_update_about);
        skipButton = editDialogView.findViewById(R.id.btn_skip);

        // Registering this fragment routes dialog clicks into the same `onClick` switch used by
        // the floating button.
        updateButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        dobPickerView.setOnClickListener(this);
        editBirthTimeView.setOnClickListener(this);

        // The dialog is shown before it is filled. `setDialogData` sets the adapters and
        // selections, and `getSpinnerData` then attaches listeners; each spinner reports its
        // current selection when laid out, which is how the `selected*` fields pick up the stored
        // choices without user input.
        editDialog.show();
        setDialogData();
        getSpinnerData();
    }



    /**
     * Prefills the dialog's text fields from the store and skips any value stored as the literal
     * "null". It then sets adapters and stored positions on the spinners. `setSpinnerData` must
     * run before `setspnerTop`, because `setSelection` needs an adapter in place.
     */
    public void setDialogData() {

        if (!CommonUtility.getGlobalString(getActivity(), "AboutMe").equals("null"))
            aboutMeEdit.setText(CommonUtility.getGlobalString(getActivity(), "AboutMe"));
        if (!CommonUtility.getGlobalString(getActivity(), "about_partners").equals("null"))
            aboutPartnerEdit.setText(CommonUtility.getGlobalString(getActivity(), "about_partners"));

        if (!CommonUtility.getGlobalString(getActivity(), "DOB").equals("null"))
            dobPickerView.setText(CommonUtility.getGlobalString(getActivity(), "DOB"));
        if (!CommonUtility.getGlobalString(getActivity(), "Gender").equals("null"))
            genderDialogView.setText(CommonUtility.getGlobalString(getActivity(), "Gender"));
        if (!CommonUtility.getGlobalString(getActivity(), "SubCaste").equals("null"))
            motherSubcasteEdit.setText(CommonUtility.getGlobalString(getActivity(), "SubCaste"));
        if (!CommonUtility.getGlobalString(getActivity(), "dob_time").equals("null"))
            editBirthTimeView.setText(CommonUtility.getGlobalString(getActivity(), "dob_time"));
        if (!CommonUtility.getGlobalString(getActivity(), "MTongue").equals("null"))
            gotraEdit.setText(CommonUtility.getGlobalString(getActivity(), "MTongue"));
        // Called from the main thread here, so `runOnUiThread` inside runs its Runnable at once
        // and the adapters exist before `setspnerTop` on the next line.
        setSpinnerData();
        setspnerTop();
    }


    /**
     * For each spinner, finds the index of the stored value in the matching `DummyData` array,
     * saves it in a static `Constant` field, and sets an adapter over that array.
     */
    public void setSpinnerData() {

        // `runOnUiThread` executes immediately when already on the main thread and otherwise posts
        // the work, so adapter changes always happen on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A case-insensitive linear scan in which the last matching index wins. If nothing
                // matches, the `Constant` field keeps the value left by an earlier dialog or its
                // initial value. For example, a stored value equal to the item at index 3,
                // ignoring case, sets `Constant.profilefor` to 3.
                for (int i = 0; i < DummyData.profileFor.length; i++) {
                    if (DummyData.profileFor[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Profile_for"))) {
                        Constant.profilefor = i;
                    }
                }

                // Standard single-line item layout for the closed spinner and the platform
                // drop-down layout for the open list; the same pattern repeats for every spinner
                // below.
                ArrayAdapter<String> profileForAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.profileFor);
                profileForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                profileForSpinner.setAdapter(profileForAdapter);

                // Age uses the same scan; its selection is captured into `selectedAge` by the
                // listener but is not among the values sent by `serviceUpdateProfile`.
                for (int i = 0; i < DummyData.age.length; i++) {
                    if (DummyData.age[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "age"))) {
                        Constant.ageposition = i;
                    }
                }

                ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.age);
                ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ageSpinner.setAdapter(ageAdapter);

                for (int i = 0; i < DummyData.maritalStatus.length; i++) {
                    if (DummyData.maritalStatus[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Marrital"))) {
                        Constant.marritalstatusPosition = i;
                    }
                }

                ArrayAdapter<String> marritalStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.maritalStatus);
                marritalStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                maritalStatusSpinner.setAdapter(marritalStatusAdapter);

                for (int i = 0; i < DummyData.mothersubcast.length; i++) {
                    if (DummyData.mothersubcast[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "SubCaste"))) {
                        Constant.mothersubcastposition = i;
                    }
                }

                ArrayAdapter<String> mothersubcastAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.mothersubcast);
                mothersubcastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                motherSubcasteSpinner.setAdapter(mothersubcastAdapter);

                for (int i = 0; i < DummyData.preference.length; i++) {
                    if (DummyData.preference[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "preferences"))) {
                        Constant.prefenceposition = i;
                    }
                }

                ArrayAdapter<String> preferenceadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.preference);
                preferenceadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                preferenceSpinner.setAdapter(preferenceadapter);

                // The gender position is restored from the stored value, while the update request
                // sends the stored gender rather than this spinner's choice.
                for (int i = 0; i < DummyData.gender.length; i++) {
                    if (DummyData.gender[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Gender"))) {
                        Constant.genderPostion = i;
                    }
                }
                ArrayAdapter<String> genaderAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.gender);
                genaderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                genderSpinner.setAdapter(genaderAdapter);

                // Compared with the stored bare height, not with the " Cm." text that `setData`
                // shows, so the array entries must match the server's raw value.
                for (int i = 0; i < DummyData.heights.length; i++) {
                    if (DummyData.heights[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Height"))) {
                        Constant.heightPosition = i;
                    }
                }

                ArrayAdapter<String> heightdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.heights);
                heightdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                heightSpinner.setAdapter(heightdapter);


                // Skin tone, body type, manglik, caste, physical status, drink and smoke below all
                // follow the same scan-then-adapter pattern, each keyed by its own store key.
                for (int i = 0; i < DummyData.skintone.length; i++) {
                    if (DummyData.skintone[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Skin"))) {
                        Constant.skinposition = i;
                    }
                }
                ArrayAdapter<String> skintoneAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.skintone);

                skintoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                skinToneSpinner.setAdapter(skintoneAdapter);

                for (int i = 0; i < DummyData.bodytype.length; i++) {
                    if (DummyData.bodytype[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Body"))) {
                        Constant.boduytpe = i;
                    }
                }

                ArrayAdapter<String> bodytypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.bodytype);
                bodytypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bodyToneSpinner.setAdapter(bodytypeAdapter);

                for (int i = 0; i < DummyData.manglic.length; i++) {
                    if (DummyData.manglic[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Manglik"))) {
                        Constant.manglicPosition = i;
                    }
                }
                ArrayAdapter<String> manglikAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.manglic);
                manglikAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                manglikSpinner.setAdapter(manglikAdapter);

                for (int i = 0; i < DummyData.castName.length; i++) {
                    if (DummyData.castName[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Caste"))) {
                        Constant.castPosition = i;
                    }
                }

                ArrayAdapter<String> castAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.castName);
                castAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                casteSpinner.setAdapter(castAdapter);


                for (int i = 0; i < DummyData.physicalStatus.length; i++) {
                    if (DummyData.physicalStatus[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Disability"))) {
                        Constant.phycicalstatus = i;
                    }
                }

                ArrayAdapter<String> phicicalAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.physicalStatus);
                phicicalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                physicalDisSpinner.setAdapter(phicicalAdapter);

                for (int i = 0; i < DummyData.drink.length; i++) {
                    if (DummyData.drink[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Drink"))) {
                        Constant.drinkPosition = i;
                    }
                }

                ArrayAdapter<String> drinkadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.drink);
                drinkadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                drinkSpinner.setAdapter(drinkadapter);

                for (int i = 0; i < DummyData.smoke.length; i++) {
                    if (DummyData.smoke[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Smoke"))) {
                        Constant.smokeposition = i;
                    }
                }
                ArrayAdapter<String> smokeadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, DummyData.smoke);
                smokeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                smokeSpinner.setAdapter(smokeadapter);
            }
        });


    }

    /**
     * Attaches one listener per spinner. Each converts its placeholder item to "" and otherwise
     * copies the selected item's text into the field that `validateFields` and
     * `serviceUpdateProfile` read. Because the listeners are replaced on every dialog, only the
     * current dialog's spinners update these fields.
     */
    private void getSpinnerData() {


        profileForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Placeholder detection is a case-insensitive comparison against the exact text
                // written here, and that text differs per spinner.
                if (profileForSpinner.getSelectedItem().toString().equalsIgnoreCase("select profile for")) {

                    profileFor = "";
                } else {


                    profileFor = profileForSpinner.getSelectedItem().toString();
                }

            }

            // Nothing selected leaves `profileFor` at its previous value; the same holds for every
            // other spinner.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (genderSpinner.getSelectedItem().toString().equalsIgnoreCase("select gender")) {

                    gender = "";
                } else {


                    gender = genderSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (ageSpinner.getSelectedItem().toString().equalsIgnoreCase("select age")) {

                    selectedAge = "";
                } else {


                    selectedAge = ageSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Height, skin tone, body type, manglik, caste, mother subcaste, marital status,
                // physical status, drink and smoke all treat an item reading "select", in any
                // case, as the placeholder.
                if (heightSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedHeight="";
                } else {


                    selectedHeight = heightSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        skinToneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (skinToneSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedSkinTone = "";
                } else {


                    selectedSkinTone = skinToneSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bodyToneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (bodyToneSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedBodyType = "";
                } else {

                    selectedBodyType = bodyToneSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        manglikSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (manglikSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedManglik="";
                } else {


                    selectedManglik = manglikSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        casteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (casteSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedCaste = "";
                } else {


                    selectedCaste = casteSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        motherSubcasteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Whatever this stores is replaced by the mother-subcaste text box when Update is
                // pressed.
                if (motherSubcasteSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {

                    selectedMotherSubcaste = "";
                } else {


                    selectedMotherSubcaste = motherSubcasteSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        maritalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (maritalStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedMaritalStatus = "";
                } else {


                    selectedMaritalStatus = maritalStatusSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        physicalDisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (physicalDisSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedPhysicalStatus = "";
                } else {


                    selectedPhysicalStatus = physicalDisSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        drinkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (drinkSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedDrink = "";
                } else {

                    selectedDrink = drinkSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        smokeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (smokeSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {

                    selectedSmoke = "";
                } else {


                    selectedSmoke = smokeSpinner.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        preferenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The preference placeholder is matched against this exact text, including its
                // spacing, ignoring case only.
                if (preferenceSpinner.getSelectedItem().toString().equalsIgnoreCase("select  preferences")) {

                    preferences = "";
                } else {


                    preferences = preferenceSpinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //=============== SPINNER ADAPTERS SELECTION MECHANISM =======================================================================

    private void setspnerTop() {


        // Applies the positions computed by `setSpinnerData`, or the values left by an earlier run
        // when no stored value matched. Each selection later triggers the listeners, so these
        // positions decide the initial `selected*` values.
        preferenceSpinner.setSelection(Constant.prefenceposition);
        smokeSpinner.setSelection(Constant.smokeposition);
        profileForSpinner.setSelection(Constant.profilefor);
        genderSpinner.setSelection(Constant.genderPostion);
        ageSpinner.setSelection(Constant.ageposition);
        heightSpinner.setSelection(Constant.heightPosition);
        skinToneSpinner.setSelection(Constant.skinposition);
        bodyToneSpinner.setSelection(Constant.boduytpe);
        manglikSpinner.setSelection(Constant.manglicPosition);
        casteSpinner.setSelection(Constant.castPosition);
        motherSubcasteSpinner.setSelection(Constant.subcastPostion);
        maritalStatusSpinner.setSelection(Constant.marritalstatusPosition);
        physicalDisSpinner.setSelection(Constant.phycicalstatus);
        drinkSpinner.setSelection(Constant.drinkPosition);

    }


    //==================== UPDATE PROFILE MECHANISM BEGINS (DIALOG)

    public void serviceUpdateProfile() {

        // The method name is turned into a full endpoint URL by `WebServiceConstants`, shared with
        // the profile fetch's URL building.
        String methodName = "basicinfoupdate";
        String MethodURL = WebServiceConstants.getMethodUrl(methodName);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // The user id, full name and gender are taken from the store, not from the dialog, so they
        // are sent unchanged; the rest come from the fields captured by `onClick` and the spinner
        // listeners.
        nameValuePairs.add(new BasicNameValuePair("userid", CommonUtility.getGlobalString(getActivity(), "userId")));
        nameValuePairs.add(new BasicNameValuePair("Profile_for", profileFor));
        nameValuePairs.add(new BasicNameValuePair("fullname", CommonUtility.getGlobalString(getActivity(), "PName")));
        nameValuePairs.add(new BasicNameValuePair("gender", CommonUtility.getGlobalString(getActivity(), "Gender")));
        nameValuePairs.add(new BasicNameValuePair("caste", selectedCaste));
        // `dob` is the date text shown in the dialog at Update time, which is the stored DOB
        // unless something else changed that TextView.
        nameValuePairs.add(new BasicNameValuePair("dob", dob));
        nameValuePairs.add(new BasicNameValuePair("m_subcaste", selectedMotherSubcaste));
        nameValuePairs.add(new BasicNameValuePair("about_me", aboutMe));
        nameValuePairs.add(new BasicNameValuePair("about_partners", aboutPartners));
        nameValuePairs.add(new BasicNameValuePair("preferences", preferences));
        nameValuePairs.add(new BasicNameValuePair("height", selectedHeight));
        nameValuePairs.add(new BasicNameValuePair("gotra", gotra));
        nameValuePairs.add(new BasicNameValuePair("skin_tone", selectedSkinTone));
        nameValuePairs.add(new BasicNameValuePair("body_type", selectedBodyType));
        nameValuePairs.add(new BasicNameValuePair("manglik", selectedManglik));
        nameValuePairs.add(new BasicNameValuePair("marrital", selectedMaritalStatus));
        nameValuePairs.add(new BasicNameValuePair("physical", selectedPhysicalStatus));
        nameValuePairs.add(new BasicNameValuePair("smoke", selectedSmoke));
        nameValuePairs.add(new BasicNameValuePair("drink", selectedDrink));
        // Birth time is sent in the unpadded hour:minute form written by the time picker, or as
        // the stored text if the picker was not used.
        nameValuePairs.add(new BasicNameValuePair("time", birthTime));

        // The reply reaches `serverResponseWithFragment`; `handler` acts only on flag 55, the same
        // value passed here.
        new ServiceResponceAsyc_Fragment(getActivity(), this, nameValuePairs, MethodURL, 2, 55, true).execute();

    }

    /**
     * Processes the update reply. A no-argument Handler binds to the Looper of the thread that
     * creates the fragment, so its work runs there rather than on the thread that delivered the
     * reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every reply is turned into text first; a message with no `obj` would throw here
            // before any flag check.
            String response = msg.obj.toString();

            // Only flag 55 is handled; any other flag is ignored.
            switch (msg.arg1) {

                case 55:

                    try {

                        JSONObject jobject = new JSONObject(response);
                        String result = jobject.getString("result");
                        String message = jobject.getString("message");

                        // A "result" of "1" means success. The server's "message" is shown as a
                        // toast in both branches, so the user always sees the server's wording.
                        if (result.equalsIgnoreCase("1")) {

                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            // Each entry in "data" is written to the store; with several entries,
                            // later ones overwrite earlier ones key by key.
                            JSONArray jarray = jobject.getJSONArray("data");
                            for (int i = 0; i < jarray.length(); i++) {

                                JSONObject jobj = jarray.getJSONObject(i);

                                // "ProfileId" is stored under its own key here, while the profile
                                // fetch stores it under "userId", which is the key both requests
                                // send.
                                CommonUtility.setGlobalString(getActivity(), "ProfileId", jobj.getString("ProfileId"));/*Profile id*/
                                CommonUtility.setGlobalString(getActivity(), "Profile_for",jobj.getString("Profile_for"));/*Profile for*/
                                CommonUtility.setGlobalString(getActivity(), "PName", jobj.getString("PName"));/*Name*/
                                CommonUtility.setGlobalString(getActivity(), "Gender", jobj.getString("Gender"));/*Gender*/
                                CommonUtility.setGlobalString(getActivity(), "DOB", jobj.getString("DOB"));/*DOB*/
                                CommonUtility.setGlobalString(getActivity(), "dob_time", jobj.getString("dob_time"));/*dob time*/
                                CommonUtility.setGlobalString(getActivity(), "age", jobj.getString("age"));/*Age*/
                                CommonUtility.setGlobalString(getActivity(), "Caste", jobj.getString("Caste"));/*Caste*/
                                CommonUtility.setGlobalString(getActivity(), "SubCaste", jobj.getString("SubCaste"));/*Mother subcaste*/
                                CommonUtility.setGlobalString(getActivity(), "Manglik", jobj.getString("Manglik"));/*manglik*/
                                CommonUtility.setGlobalString(getActivity(), "Height", jobj.getString("Height"));/*height*/
                                CommonUtility.setGlobalString(getActivity(), "Marrital", jobj.getString("Marrital"));/*marrital*/
                                CommonUtility.setGlobalString(getActivity(), "Skin", jobj.getString("Skin"));/*skin*/
                                CommonUtility.setGlobalString(getActivity(), "Body", jobj.getString("Body"));/*body*/
                                CommonUtility.setGlobalString(getActivity(), "Disability", jobj.getString("Disability"));/*Disability*/
                                CommonUtility.setGlobalString(getActivity(), "Smoke", jobj.getString("Smoke"));/*Smoke*/
                                CommonUtility.setGlobalString(getActivity(), "Drink", jobj.getString("Drink"));/*Drink*/
                                CommonUtility.setGlobalString(getActivity(), "about_partners", jobj.getString("about_partners"));/*About partner*/
                                CommonUtility.setGlobalString(getActivity(), "preferences", jobj.getString("preferences"));/*preference*/
                                CommonUtility.setGlobalString(getActivity(), "AboutMe", jobj.getString("AboutMe"));/*about me*/
                                CommonUtility.setGlobalString(getActivity(), "updated_date", jobj.getString("updated_date"));/*Last Update*/
                                CommonUtility.setGlobalString(getActivity(), "percent_count", jobj.getString("percent_count"));/*percent count*/

                                CommonUtility.setGlobalString(getActivity(),"MTongue",jobj.getString("MTongue"));/*gotra*/

                                // Called once per entry so the activity's header re-reads the
                                // freshly stored values.
                                MainActivity.setheader();
                            }
                            // The screen is refreshed from the store and the dialog closed only
                            // after all fields are saved; on a non-success result the dialog stays
                            // open.
                            setData();
                            editDialog.dismiss();

                        } else {

                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {

                        System.out.println("Exception ==" + ex);
                    }
                    break;
            }

        }
    };

    @Override
    public void serverResponseWithFragment(String result, int flag) {

        // Wraps the reply and its flag in a Message so the JSON handling and view updates run on
        // `handler`'s thread whatever thread calls this.
        Message msg = new Message();
        msg.arg1 = flag;
        msg.obj = result;
        handler.sendMessage(msg);
    }

        /*
        =====================================================================
                                   BASIC PROFILE DETAIL
        =====================================================================
        */

    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Processes the profile fetch reply delivered by `serviceDetails` and writes the full
            // profile into the store.
            String possResponse = msg.obj.toString();

            if (possResponse != null) {
                System.out.println("respons profile info ==" + possResponse);

                try {

                    // Any parse error or missing key jumps to the catch below, leaving earlier
                    // keys stored and `setData` not called.
                    JSONObject jobject = new JSONObject(possResponse);
                    String result = jobject.getString("result");
                    String message = jobject.getString("message");

                    // Only a "result" of "1" stores data; otherwise the server's message is shown
                    // and the screen keeps its current text.
                    if (result.equalsIgnoreCase("1")) {

                        JSONArray jarray = jobject.getJSONArray("data");

                        for (int i = 0; i < jarray.length(); i++) {

                            JSONObject jobj = jarray.getJSONObject(i);

                            // The profile id is stored under "userId", which `serviceDetails` and
                            // `serviceUpdateProfile` read as the member's id in their requests.
                            CommonUtility.setGlobalString(getActivity(), "userId", jobj.getString("ProfileId"));/*Profile id*/
                            CommonUtility.setGlobalString(getActivity(), "Virtual_id", jobj.getString("Virtual_id"));/*Virtual id*/
                            CommonUtility.setGlobalString(getActivity(), "Profile_for", jobj.getString("Profile_for"));/*Profile for*/
                            CommonUtility.setGlobalString(getActivity(), "Email", jobj.getString("Email"));
                            CommonUtility.setGlobalString(getActivity(), "PName", jobj.getString("PName"));/*Name*/
                            CommonUtility.setGlobalString(getActivity(), "Fname", jobj.getString("Fname"));/*Fname*/
                            CommonUtility.setGlobalString(getActivity(), "Lname", jobj.getString("Lname"));/*Lname*/
                            CommonUtility.setGlobalString(getActivity(), "Gender", jobj.getString("Gender"));/*Gender*/
                            CommonUtility.setGlobalString(getActivity(), "DOB", jobj.getString("DOB"));/*DOB*/
                            CommonUtility.setGlobalString(getActivity(), "dob_time", jobj.getString("dob_time"));/*dob time*/
                            CommonUtility.setGlobalString(getActivity(), "age", jobj.getString("age"));/*age*/
                            CommonUtility.setGlobalString(getActivity(), "DOJ", jobj.getString("DOJ"));/*DOJ*/
                            CommonUtility.setGlobalString(getActivity(), "Caste", jobj.getString("Caste"));/*Caste*/
                            CommonUtility.setGlobalString(getActivity(), "SubCaste", jobj.getString("SubCaste"));/*Subcaste*/
                            CommonUtility.setGlobalString(getActivity(), "Pincode", jobj.getString("Pincode"));/*Pincode*/
                            CommonUtility.setGlobalString(getActivity(), "Manglik", jobj.getString("Manglik"));/*Manglik*/
                            CommonUtility.setGlobalString(getActivity(), "Brother", jobj.getString("Brother"));/*Brother*/
                            CommonUtility.setGlobalString(getActivity(), "Sister", jobj.getString("Sister"));/*sister*/
                            // "MTongue" is the key `setData` and `setDialogData` show as the
                            // gotra.
                            CommonUtility.setGlobalString(getActivity(), "MTongue", jobj.getString("MTongue"));/*MTongue*/
                            CommonUtility.setGlobalString(getActivity(), "Height", jobj.getString("Height"));/*Height*/
                            CommonUtility.setGlobalString(getActivity(), "Marrital", jobj.getString("Marrital"));/*Marital*/
                            CommonUtility.setGlobalString(getActivity(), "Skin", jobj.getString("Skin"));/*Skin*/
                            CommonUtility.setGlobalString(getActivity(), "Body", jobj.getString("Body"));/*Body*/
                            CommonUtility.setGlobalString(getActivity(), "Disability", jobj.getString("Disability"));/*Disability*/
                            CommonUtility.setGlobalString(getActivity(), "Smoke", jobj.getString("Smoke"));/*smoke*/
                            CommonUtility.setGlobalString(getActivity(), "Drink", jobj.getString("Drink"));/*drink*/
                            CommonUtility.setGlobalString(getActivity(), "ProfileImg", jobj.getString("ProfileImg"));/*profile img*/
                            CommonUtility.setGlobalString(getActivity(), "AdharImg", jobj.getString("AdharImg"));/*Adharimg*/
                            CommonUtility.setGlobalString(getActivity(), "Elevel", jobj.getString("Elevel"));/*Education Level*/
                            CommonUtility.setGlobalString(getActivity(), "Efield", jobj.getString("Efield"));/*Education Field*/
                            CommonUtility.setGlobalString(getActivity(), "Work", jobj.getString("Work"));/*Work*/
                            CommonUtility.setGlobalString(getActivity(), "WorkAs", jobj.getString("WorkAs"));/*WorkAs*/
                            CommonUtility.setGlobalString(getActivity(), "Income", jobj.getString("Income"));/*Income*/
                            CommonUtility.setGlobalString(getActivity(), "Address", jobj.getString("Address"));/*Address*/
                            CommonUtility.setGlobalString(getActivity(), "State", jobj.getString("State"));/*State*/
                            CommonUtility.setGlobalString(getActivity(), "District", jobj.getString("District"));/*District*/
                            CommonUtility.setGlobalString(getActivity(), "City", jobj.getString("City"));/*City*/
                            CommonUtility.setGlobalString(getActivity(), "Contact", jobj.getString("Contact"));/*Contact*/
                            CommonUtility.setGlobalString(getActivity(), "Father", jobj.getString("Father"));/*Father name*/
                            CommonUtility.setGlobalString(getActivity(), "FatherContact", jobj.getString("FatherContact"));/*Father Number*/
                            CommonUtility.setGlobalString(getActivity(), "Fstatus", jobj.getString("Fstatus"));/*Father  Status*/
                            CommonUtility.setGlobalString(getActivity(), "Mstatus", jobj.getString("Mstatus"));/*Mother status*/
                            CommonUtility.setGlobalString(getActivity(), "AboutMe", jobj.getString("AboutMe"));/*About me*/
                            CommonUtility.setGlobalString(getActivity(), "Approve", jobj.getString("Approve"));/*Approve*/
                            CommonUtility.setGlobalString(getActivity(), "IsPurchase", jobj.getString("IsPurchase"));/*Is purchase*/
                            CommonUtility.setGlobalString(getActivity(), "Purchase_plan", jobj.getString("Purchase_plan"));/*Purchase plan*/
                            CommonUtility.setGlobalString(getActivity(), "Purchase_date", jobj.getString("Purchase_date"));/*Purchase date*/
                            CommonUtility.setGlobalString(getActivity(), "expiry_date", jobj.getString("expiry_date"));/*Expiry date*/
                            CommonUtility.setGlobalString(getActivity(), "reg_date", jobj.getString("reg_date"));/*regdate*/
                            CommonUtility.setGlobalString(getActivity(), "Status", jobj.getString("Status"));/*Status*/
                            CommonUtility.setGlobalString(getActivity(), "about_partners", jobj.getString("about_partners"));/*about partners*/
                            CommonUtility.setGlobalString(getActivity(), "preferences", jobj.getString("preferences"));/*Prefernces*/
                            CommonUtility.setGlobalString(getActivity(), "Rating", jobj.getString("Rating"));/*rating*/
                            CommonUtility.setGlobalString(getActivity(), "lat", jobj.getString("lat"));/*lat*/
                            CommonUtility.setGlobalString(getActivity(), "lon", jobj.getString("lon"));/*lon*/
                            CommonUtility.setGlobalString(getActivity(), "percent_count", jobj.getString("percent_count"));/*percent count*/
                            CommonUtility.setGlobalString(getActivity(), "last_login", jobj.getString("last_login"));/*last login*/
                            CommonUtility.setGlobalString(getActivity(), "created_date", jobj.getString("created_date"));/*Created date*/
                            CommonUtility.setGlobalString(getActivity(), "is_delete", jobj.getString("is_delete"));/*is delete*/
                            CommonUtility.setGlobalString(getActivity(), "updated_date", jobj.getString("updated_date"));/*Last Update*/

                        }
                        // Refreshes the read-only views only after every key of every entry has
                        // been stored.
                        setData();
                        // the edit dialog only exists once it has been opened
                        if (editDialog != null) {
                            editDialog.dismiss();
                        }

                    } else {

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {

                    // Parse failures are only printed; no toast is shown, so the user sees an
                    // unchanged screen.
                    System.out.println("Exception ==" + ex);
                }

            }

        }
    };

    private void serviceDetails() {

        // The loader is shown before the request is queued and hidden in both the success and
        // error callbacks.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();

        String methodName = "getProfiledetail";
        String getProfileUrl = WebServiceConstants.getMethodUrl(methodName);

        // A POST whose form body comes from `getParams`; Volley calls both listeners on the main
        // thread.
        StringRequest profileRequest = new StringRequest(Request.Method.POST, getProfileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loader is hidden before the reply is handed to `_handler`, which parses it
                // on its own thread.
                loadingDialog.hide();
                Message msg = new Message();
                msg.obj = response;
                // The Message carries no flag because `_handler` serves only this one request.
                _handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the loader is hidden and nothing else happens: no
                // toast, and the views keep their layout text.
                loadingDialog.hide();

            }
        }) {
            // Sends the stored "userId" as the single form field `user_id`.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                return params;
            }
        };
        // The timeout is 5 × 100000 = 500000 ms, 500 seconds per attempt, with Volley's default
        // retry count and backoff multiplier.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call rather than shared, and this one request is
        // added to it.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(profileRequest);

    }
}
