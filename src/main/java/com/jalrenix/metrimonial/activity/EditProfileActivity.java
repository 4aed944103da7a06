/*
 * Edits a user profile form: about twenty dropdowns are filled from fixed DummyData arrays and
 * opened on answers saved under "d_" keys through CommonUtility, and the whole form is posted to
 * the "updateprofile" web method. onCreate runs init (view lookups and empty lists), then
 * setSpinnerData (adapters, plus saved positions recorded in static Constant fields), then
 * getSpinnerData (listeners that copy each chosen row's text into a String field), then
 * setspnerTop (applies the saved positions). Each step relies on what the step before it built.
 * Choosing a state sends a "get_city" request, and its reply refills the city dropdown. Both
 * requests go through ServiceResponceAsyc and come back through serverResponse with their request
 * id, which is posted to a Handler that switches on that id (29 for update, 34 for cities). Text
 * inputs are read only at submit time, while dropdown values are kept current by the listeners.
 */
package com.jalrenix.metrimonial.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.SpinnerAdapter;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.DummyData;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object acts as click listener for the date, submit and upload views and as the
 * IServerResponse callback for its own web calls, so both UI and network events arrive here.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse{

    /**
     * Current dropdown choices, written only by the selection listeners in getSpinnerData. Each
     * holds the chosen row's text, or "" when that row is the placeholder, and stays null until
     * its listener first fires.
     */
    String profileForValue, genderValue, ageValue, heightValue, skinToneValue, bodyTypeValue, manglikValue, casteValue, motherSubcasteValue;

    /**
     * Option lists behind each dropdown's SpinnerAdapter. Each is created empty in init and filled
     * in setSpinnerData, except cityOptions, which only the city-list reply fills.
     */
    ArrayList<SpinnerModel> profileForOptions, genderOptions, ageOptions, heightOptions, skinToneOptions, bodyTypeOptions,
            manglikOptions, casteOptions, motherSubcasteOptions, maritalStatusOptions, physicalStatusOptions, drinkOptions, cityOptions;
    ArrayList<SpinnerModel> educationLevelOptions, smokeOptions, stateOptions;
    ArrayList<SpinnerModel> educationFieldOptions, occupationOptions, incomeOptions, fatherOccupationOptions, motherOccupationOptions, occupationDetailOptions;
    /**
     * Dropdowns looked up in init; by name, each pairs with one option list and one value field.
     */
    Spinner profileForSpinner, genderSpinner, ageSpinner, heightSpinner, skinToneSpinner, bodyTypeSpinner, manglikSpinner,
            casteSpinner, motherSubcasteSpinner,occupationDetailSpinner, maritalStatusSpinner, physicalStatusSpinner, smokeSpinner, drinkSpinner, citySpinner;
    Spinner educationLevelSpinner, educationFieldSpinner, occupationSpinner, incomeSpinner, stateSpinner, fatherOccupationSpinner, motherOccupationSpinner;

    /**
     * Free-text inputs; their contents are copied into the matching value fields only when getData
     * runs at submit time.
     */
    EditText fullNameEditText, contactEditText, fatherNameEditText, aboutEditText;
    EditText brotherCountEditText, sisterCountEditText, fatherContactEditText, addressEditText, pinEditText;

    /**
     * Shows the birth date picked in showDatePicker; getData reads it back as dobValue.
     */
    TextView dobTextView;
    Button uploadButton, submitButton;
    /**
     * Values sent by ServiceUpdatePrrofileCall: listeners set the dropdown-backed ones, getData
     * sets the text-backed ones.
     */
    String maritalStatusValue, physicalStatusValue, drinkValue, cityValue, educationLevelValue, educationFieldValue, workValue,
            incomeValue, fatherStatusValue, motherStatusValue, aboutMeValue, workAsValue, stateValue,
            fatherNameValue, fullNameValue, brotherCountValue, sisterCountValue, fatherContactValue, addressValue, pinValue, dobValue, contactValue, smokeValue;
    Toolbar toolbar;
    /**
     * Scratch references reused by every block of setSpinnerData. Each dropdown still gets its own
     * adapter instance, because a new one is built per block.
     */
    SpinnerAdapter spinnerAdapter;
    SpinnerModel spinnerModel;
    ImageView profileImageView;
    /**
     * Full image address: a fixed base path plus the file name stored under the "ProfileImg"
     * global key. It is rebuilt in init and again in onResume.
     */
    String profileImageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come ahead
        // of setContentView; they drop the title bar and make the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar serves as the action bar; the up arrow enabled next is handled in
        // onOptionsItemSelected as a back press.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Order matters here. init creates the views and lists that setSpinnerData fills, and
        // setSpinnerData records the saved positions that setspnerTop reads. Listeners are
        // attached before the selections are applied, so the value fields get set when the
        // spinners report the preselected rows.
        init();
        setSpinnerData();
        getSpinnerData();
        setspnerTop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a file name stored under "ProfileImg" while away, for
        // instance from the upload screen, is shown on return. Glide shows the blank placeholder
        // until the load completes and centre-crops the result into the view.
        profileImageUrl = "http://www.profiles.example/assets/profile/"+CommonUtility.getGlobalString(EditProfileActivity.this, "ProfileImg");
        Glide.with(EditProfileActivity.this)
                .load(profileImageUrl)
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(profileImageView);
        // Runs on every resume; the handler makes the same call after a successful update.
        MainActivity.setheader();
    }

    /**
     * Snapshot of the text inputs, taken just before submitting; an empty input gives an empty
     * string. Dropdown values are not read here because the listeners already keep them current.
     */
    private void getData() {
        aboutMeValue = aboutEditText.getText().toString();
        contactValue = contactEditText.getText().toString();
        fullNameValue = fullNameEditText.getText().toString();
        fatherNameValue = fatherNameEditText.getText().toString();
        brotherCountValue = brotherCountEditText.getText().toString();
        sisterCountValue = sisterCountEditText.getText().toString();
        fatherContactValue = fatherContactEditText.getText().toString();
        addressValue = addressEditText.getText().toString();
        pinValue = pinEditText.getText().toString();
        // Holds what showDatePicker last wrote, in day-month-year form, or the layout's initial
        // text if no date was picked.
        dobValue = dobTextView.getText().toString();
    }

    /**
     * Attaches one listener per dropdown. Each reads the row text from the tv_name TextView inside
     * the selected row's view and stores it. A case-insensitive match against that dropdown's
     * placeholder text is stored as "". Example: a height row showing "Select" makes heightValue
     * "", and any other row text is stored unchanged.
     */
    private void getSpinnerData() {
        profileForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the profile-for dropdown compares against "select profile for", so a row
                // reading "Select Profile For" in any letter case gives "".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select profile for"))
                    profileForValue = "";
                else
                    profileForValue = textName.getText().toString();
            }

            // An empty selection leaves the previous value in place; the same holds for every
            // dropdown below.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Gender's placeholder text is "select gender".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select gender"))
                    genderValue = "";
                else
                    genderValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        occupationDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen row as workAsValue, which the update sends under the "workas"
                // key.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select gender"))
                    workAsValue = "";
                else
                    workAsValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Age uses "select age" as its placeholder text.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select age"))
                    ageValue = "";
                else
                    ageValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // From here on the dropdowns share the bare placeholder text "select".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    heightValue = "";
                else
                    heightValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        skinToneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "skin_tone"; its saved position came from the "d_complexion" key.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    skinToneValue = "";
                else
                    skinToneValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        bodyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "body_type"; its saved position came from the "d_bodytone" key.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    bodyTypeValue = "";
                else
                    bodyTypeValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        manglikSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent under "manglik"; preselected from the "d_manglik" key.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    manglikValue = "";
                else
                    manglikValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        casteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "caste"; preselected from the "d_cast" key.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    casteValue = "";
                else
                    casteValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        motherSubcasteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "m_subcaste"; preselected from "d_mothersubcast".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    motherSubcasteValue = "";
                else
                    motherSubcasteValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        maritalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent under the "marrital" key; preselected from "d_maritalstatus".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    maritalStatusValue = "";
                else
                    maritalStatusValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        physicalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "physical"; preselected from "d_physicalStatus".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    physicalStatusValue = "";
                else
                    physicalStatusValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        drinkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "drink"; preselected from "d_drink".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    drinkValue = "";
                else
                    drinkValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // When a city row is selected, this replaces whatever cityValue held, including
                // the name the handler left there while parsing the city list.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    cityValue = "";
                else
                    cityValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        educationLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "elevel"; preselected from "d_education".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    educationLevelValue = "";
                else
                    educationLevelValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        educationFieldSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "efield"; its saved position comes from the "d_employedin" key.
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    educationFieldValue = "";
                else
                    educationFieldValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored as workValue and sent under "work".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    workValue = "";
                else
                    workValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        incomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "income"; preselected from "d_incom".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    incomeValue = "";
                else
                    incomeValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Because setspnerTop preselects the saved state, this listener normally also runs
            // when the screen opens, which loads that state's cities.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                // Selecting the placeholder clears stateValue and sends no request, so the
                // previous state's city list stays.
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    stateValue = "";
                else {
                    stateValue = textName.getText().toString();
                    // Cleared first because the reply handler only appends; without this, cities
                    // from successive states would pile up in one list.
                    cityOptions.clear();
                    // Reads stateValue, so the assignment above must come before the request is
                    // built. The reply arrives later under id 34.
                    serviceGetCity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        fatherOccupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "fstatus"; preselected from "d_fatheroccupation".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    fatherStatusValue = "";
                else
                    fatherStatusValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        motherOccupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent as "mstatus"; preselected from "d_motheroccupation".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    motherStatusValue = "";
                else
                    motherStatusValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        smokeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sent under "smoke"; preselected from "d_smoke".
                TextView textName = (TextView) view.findViewById(R.id.tv_name);
                if (textName.getText().toString().equalsIgnoreCase("select"))
                    smokeValue = "";
                else
                    smokeValue = textName.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Looks up views, wires click listeners, creates the empty option lists and shows the current
     * profile image. It must run before anything else in onCreate, because later steps use these
     * fields.
     */
    private void init() {
        profileImageView = (ImageView)findViewById(R.id.iv_viewprofileimage);
        uploadButton = (Button)findViewById(R.id.btn_uplaod);
        // onClick identifies the upload button by comparing the clicked view against this field.
        uploadButton.setOnClickListener(this);
        profileForSpinner = (Spinner) findViewById(R.id.editprofile_spinner_profilefor);

        heightSpinner = (Spinner) findViewById(R.id.editprofile_spinner_height);
        genderSpinner = (Spinner) findViewById(R.id.editprofile_spinner_gender);
        ageSpinner = (Spinner) findViewById(R.id.editprofile_spinner_age);
        skinToneSpinner = (Spinner) findViewById(R.id.editprofile_spinner_skintone);
        bodyTypeSpinner = (Spinner) findViewById(R.id.editprofile_spinner_bodytone);
        manglikSpinner = (Spinner) findViewById(R.id.editprofile_spinner_manglik);
        casteSpinner = (Spinner) findViewById(R.id.editprofile_spinner_cast);
        occupationDetailSpinner=(Spinner) findViewById(R.id.editprofile_spinner_occupationdetail);
        motherSubcasteSpinner = (Spinner) findViewById(R.id.editprofile_spinner_mothersubcast);
        maritalStatusSpinner = (Spinner) findViewById(R.id.editprofile_spinner_maritalstatus);
        physicalStatusSpinner = (Spinner) findViewById(R.id.editprofile_spinner_physicaldis);
        drinkSpinner = (Spinner) findViewById(R.id.editprofile_spinner_drink);
        citySpinner = (Spinner) findViewById(R.id.editprofile_spinner_city);
        educationLevelSpinner = (Spinner) findViewById(R.id.editprofile_spinner_eductionlevel);
        educationFieldSpinner = (Spinner) findViewById(R.id.editprofile_spinner_edutionfield);
        occupationSpinner = (Spinner) findViewById(R.id.editprofile_spinner_occupation);
        incomeSpinner = (Spinner) findViewById(R.id.editprofile_spinner_income);
        smokeSpinner = (Spinner) findViewById(R.id.editprofile_spinner_smoke);
        stateSpinner = (Spinner) findViewById(R.id.editprofile_spinner_state);
        fatherOccupationSpinner = (Spinner) findViewById(R.id.editprofile_spinner_fatheroccupation);
        motherOccupationSpinner = (Spinner) findViewById(R.id.editprofile_spinner_motheroccupation);
        genderSpinner = (Spinner) findViewById(R.id.editprofile_spinner_gender);

        fullNameEditText = (EditText) findViewById(R.id.et_editprofile_fullname);
        contactEditText = (EditText) findViewById(R.id.et_editprofile_contact);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fatherNameEditText = (EditText) findViewById(R.id.et_editprofile_fathername);
        brotherCountEditText = (EditText) findViewById(R.id.et_editprofile_noOFBrother);
        addressEditText = (EditText) findViewById(R.id.et_editprofile_address);
        pinEditText = (EditText) findViewById(R.id.et_editprofile_pin);
        sisterCountEditText = (EditText) findViewById(R.id.et_editprofile_noofSister);
        fatherContactEditText = (EditText) findViewById(R.id.et_editprofile_fathercontact);
        aboutEditText = (EditText) findViewById(R.id.et_editprofileabout_insort);

        submitButton = (Button) findViewById(R.id.editprofile_submitbtn);
        uploadButton = (Button) findViewById(R.id.btn_uplaod);
        dobTextView = (TextView) findViewById(R.id.tv_dob);

        // All lists start empty here. setSpinnerData then clears and refills them, so calling it
        // before init would hit null lists.
        profileForOptions = new ArrayList<>();
        genderOptions = new ArrayList<>();
        ageOptions = new ArrayList<>();
        smokeOptions = new ArrayList<>();
        heightOptions = new ArrayList<>();
        skinToneOptions = new ArrayList<>();
        bodyTypeOptions = new ArrayList<>();
        manglikOptions = new ArrayList<>();
        stateOptions = new ArrayList<>();
        casteOptions = new ArrayList<>();
        cityOptions = new ArrayList<>();
        occupationDetailOptions=new ArrayList<>();
        motherSubcasteOptions = new ArrayList<>();
        physicalStatusOptions = new ArrayList<>();
        drinkOptions = new ArrayList<>();
        cityOptions = new ArrayList<>();
        educationLevelOptions = new ArrayList<>();
        educationFieldOptions = new ArrayList<>();
        occupationOptions = new ArrayList<>();
        maritalStatusOptions = new ArrayList<>();
        incomeOptions = new ArrayList<>();
        fatherOccupationOptions = new ArrayList<>();
        motherOccupationOptions = new ArrayList<>();
        // The date view acts as a button that opens the picker.
        dobTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The same image load runs again in onResume, which follows onCreate.
        profileImageUrl = "http://www.profiles.example/assets/profile/"+CommonUtility.getGlobalString(EditProfileActivity.this, "ProfileImg");
        Glide.with(EditProfileActivity.this)
                .load(profileImageUrl)
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(profileImageView);
    }

    /**
     * Opens a date dialog that starts at year 1980. The picked date is written to dobTextView and
     * read back only when the form is submitted.
     */
    void showDatePicker() {

        DatePickerDialog dialog = new DatePickerDialog(EditProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, hence the +1, and nothing is zero-padded.
                // Picking 5 March 1990 gives i=1990, i1=2, i2=5 and the text "5-3-1990".
                dobTextView.setText(i2 + "-" + (i1 + 1) + "-" + i);
            }
        }, 1980, 1, 1);
        dialog.show();
    }

    /**
     * Builds each dropdown's options from a DummyData array, using the array index as the
     * SpinnerModel id. It also finds the index of the saved answer, read with
     * CommonUtility.getGlobalString under a "d_" key and matched case-insensitively. That index
     * goes into a static Constant field that setspnerTop applies later.
     */
    private void setSpinnerData() {

        profileForOptions.clear();
        for (int i = 0; i < DummyData.profileFor.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.profileFor[i]);
            // Example: with entries {"Select", "Self", "Son"} and a saved value of "son", the loop
            // stores 2. If two entries match, the later index wins because the loop keeps
            // overwriting. If none match, the static field keeps its earlier value, from a
            // previous visit to this screen or the default.
            if (DummyData.profileFor[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_profilefor")))
                Constant.profilefor = i;
            profileForOptions.add(spinnerModel);
        }
        // A fresh adapter per dropdown; afterwards the shared spinnerAdapter field points only at
        // the last one built.
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, profileForOptions);
        profileForSpinner.setAdapter(spinnerAdapter);

        stateOptions.clear();
        for (int i = 0; i < DummyData.state.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.state[i]);
            // The saved state's index. Applying it in setspnerTop is what sets off the first city
            // request.
            if (DummyData.state[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_state")))
                Constant.statePosition = i;
            stateOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, stateOptions);
        stateSpinner.setAdapter(spinnerAdapter);


        smokeOptions.clear();
        for (int i = 0; i < DummyData.smoke.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.smoke[i]);
            if (DummyData.smoke[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_smoke")))
                Constant.smokeposition = i;
            smokeOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, smokeOptions);
        smokeSpinner.setAdapter(spinnerAdapter);

        occupationDetailOptions.clear();
        for(int i=0;i<DummyData.occupationdetaile.length;i++)
        {
            spinnerModel=new SpinnerModel();
            spinnerModel.setId(i+"");
            spinnerModel.setName(DummyData.occupationdetaile[i]);
            // Occupation detail is matched against the "d_occupationdetail" key and recorded in
            // Constant.occupationdetailposition.
            if (DummyData.occupationdetaile[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_occupationdetail"))) {
                Constant.occupationdetailposition = i;
            }
            occupationDetailOptions.add(spinnerModel);
        }
        spinnerAdapter= new SpinnerAdapter(EditProfileActivity.this,occupationDetailOptions);
        occupationDetailSpinner.setAdapter(spinnerAdapter);

        genderOptions.clear();
        for (int i = 0; i < DummyData.gender.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.gender[i]);
            if (DummyData.gender[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_gender")))
                Constant.genderPostion = i;
            genderOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, genderOptions);
        genderSpinner.setAdapter(spinnerAdapter);


        ageOptions.clear();
        for (int i = 0; i < DummyData.age.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.age[i]);
            if (DummyData.age[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_age")))
                Constant.ageposition = i;
            ageOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, ageOptions);
        ageSpinner.setAdapter(spinnerAdapter);

        heightOptions.clear();
        for (int i = 0; i < DummyData.heights.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.heights[i]);
            if (DummyData.heights[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_height")))
                Constant.heightPosition = i;
            heightOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, heightOptions);
        heightSpinner.setAdapter(spinnerAdapter);

        skinToneOptions.clear();
        for (int i = 0; i < DummyData.skintone.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.skintone[i]);
            // Skin tone is matched against the "d_complexion" key, and its position goes to
            // Constant.complesionPosition.
            if (DummyData.skintone[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_complexion")))
                Constant.complesionPosition = i;
            skinToneOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, skinToneOptions);
        skinToneSpinner.setAdapter(spinnerAdapter);

        bodyTypeOptions.clear();
        for (int i = 0; i < DummyData.bodytype.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.bodytype[i]);
            // Body type is matched against "d_bodytone" and recorded in Constant.boduytpe.
            if (DummyData.bodytype[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_bodytone")))
                Constant.boduytpe = i;
            bodyTypeOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, bodyTypeOptions);
        bodyTypeSpinner.setAdapter(spinnerAdapter);


        manglikOptions.clear();
        for (int i = 0; i < DummyData.manglic.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.manglic[i]);
            if (DummyData.manglic[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_manglik")))
                Constant.manglicPosition = i;
            manglikOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, manglikOptions);
        manglikSpinner.setAdapter(spinnerAdapter);


        casteOptions.clear();
        for (int i = 0; i < DummyData.castName.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.castName[i]);
            if (DummyData.castName[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_cast")))
                Constant.castPosition = i;
            casteOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, casteOptions);
        casteSpinner.setAdapter(spinnerAdapter);


        physicalStatusOptions.clear();
        for (int i = 0; i < DummyData.physicalStatus.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.physicalStatus[i]);
            if (DummyData.physicalStatus[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_physicalStatus")))
                Constant.phycicalstatus = i;
            physicalStatusOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, physicalStatusOptions);
        physicalStatusSpinner.setAdapter(spinnerAdapter);


        drinkOptions.clear();
        for (int i = 0; i < DummyData.drink.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.drink[i]);
            if (DummyData.drink[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_drink")))
                Constant.drinkPosition = i;
            drinkOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, drinkOptions);
        drinkSpinner.setAdapter(spinnerAdapter);


        educationLevelOptions.clear();
        for (int i = 0; i < DummyData.education.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.education[i]);
            if (DummyData.education[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_education")))
                Constant.educationPosition = i;
            educationLevelOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, educationLevelOptions);
        educationLevelSpinner.setAdapter(spinnerAdapter);


        educationFieldOptions.clear();
        for (int i = 0; i < DummyData.educationfield.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.educationfield[i]);
            // The education-field dropdown is preselected from the value saved under
            // "d_employedin" and recorded in Constant.employedPosition.
            if (DummyData.educationfield[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_employedin")))
                Constant.employedPosition = i;
            educationFieldOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, educationFieldOptions);
        educationFieldSpinner.setAdapter(spinnerAdapter);


        occupationOptions.clear();
        for (int i = 0; i < DummyData.occupation.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.occupation[i]);
            if (DummyData.occupation[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_occupation")))
                Constant.occupationPosition = i;
            occupationOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, occupationOptions);
        occupationSpinner.setAdapter(spinnerAdapter);


        maritalStatusOptions.clear();
        for (int i = 0; i < DummyData.maritalStatus.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.maritalStatus[i]);
            if (DummyData.maritalStatus[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_maritalstatus")))
                Constant.marritalstatusPosition = i;
            maritalStatusOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, maritalStatusOptions);
        maritalStatusSpinner.setAdapter(spinnerAdapter);


        incomeOptions.clear();
        for (int i = 0; i < DummyData.income.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.income[i]);
            // Income is matched against "d_incom" and recorded in Constant.incom.
            if (DummyData.income[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_incom")))
                Constant.incom = i;
            incomeOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, incomeOptions);
        incomeSpinner.setAdapter(spinnerAdapter);


        fatherOccupationOptions.clear();
        for (int i = 0; i < DummyData.fatheroccupation.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.fatheroccupation[i]);
            if (DummyData.fatheroccupation[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_fatheroccupation")))
                Constant.fatheroccupation = i;
            fatherOccupationOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, fatherOccupationOptions);
        fatherOccupationSpinner.setAdapter(spinnerAdapter);


        motherOccupationOptions.clear();
        for (int i = 0; i < DummyData.motheroccupation.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.motheroccupation[i]);
            if (DummyData.motheroccupation[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_motheroccupation")))
                Constant.motheroccupation = i;
            motherOccupationOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, motherOccupationOptions);
        motherOccupationSpinner.setAdapter(spinnerAdapter);

        motherSubcasteOptions.clear();
        for (int i = 0; i < DummyData.mothersubcast.length; i++) {
            spinnerModel = new SpinnerModel();
            spinnerModel.setId(i + "");
            spinnerModel.setName(DummyData.mothersubcast[i]);
            if (DummyData.mothersubcast[i].equalsIgnoreCase(CommonUtility.getGlobalString(EditProfileActivity.this, "d_mothersubcast")))
                Constant.mothersubcastposition = i;
            motherSubcasteOptions.add(spinnerModel);
        }
        spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, motherSubcasteOptions);
        motherSubcasteSpinner.setAdapter(spinnerAdapter);


        // The city list starts empty. Only the city-list reply fills it and binds its adapter,
        // after a state has been chosen.
        cityOptions.clear();
    }

    /**
     * Posts the current stateValue as "state_name" to the "get_city" method and returns at once.
     * The id 34 given to ServiceResponceAsyc comes back in serverResponse and selects the city
     * branch of the handler.
     */
    private void serviceGetCity() {

        String url = WebServiceConstants.getMethodUrl("get_city");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("state_name", stateValue));
        ServiceResponceAsyc call = new ServiceResponceAsyc(EditProfileActivity.this, params, url, 2, 34, true);
        call.execute();

    }

    /**
     * Sends the whole form to "updateprofile", with the user id taken from the "userId" global
     * string. A dropdown left on its placeholder sends "". The id 29 routes the reply to the
     * update branch of the handler.
     */
    private void ServiceUpdatePrrofileCall() {


        // Must come first so the text-backed values match what is on screen at submit time, not an
        // earlier submit.
        getData();
        String url = WebServiceConstants.getMethodUrl("updateprofile");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", CommonUtility.getGlobalString(EditProfileActivity.this, "userId")));
        params.add(new BasicNameValuePair("Profile_for", profileForValue));
        params.add(new BasicNameValuePair("fullname", fullNameValue));
        params.add(new BasicNameValuePair("gender", genderValue));
        params.add(new BasicNameValuePair("caste", casteValue));
        params.add(new BasicNameValuePair("contact", contactValue));
        params.add(new BasicNameValuePair("about_me", aboutMeValue));
        params.add(new BasicNameValuePair("m_subcaste", motherSubcasteValue));
        params.add(new BasicNameValuePair("dob", dobValue));
        params.add(new BasicNameValuePair("brother", brotherCountValue));
        params.add(new BasicNameValuePair("sister", sisterCountValue));
        params.add(new BasicNameValuePair("height", heightValue));
        params.add(new BasicNameValuePair("marrital", maritalStatusValue));
        params.add(new BasicNameValuePair("skin_tone", skinToneValue));
        params.add(new BasicNameValuePair("body_type", bodyTypeValue));
        params.add(new BasicNameValuePair("physical", physicalStatusValue));
        params.add(new BasicNameValuePair("smoke", smokeValue));
        params.add(new BasicNameValuePair("drink", drinkValue));
        params.add(new BasicNameValuePair("manglik", manglikValue));
        params.add(new BasicNameValuePair("elevel", educationLevelValue));
        params.add(new BasicNameValuePair("efield", educationFieldValue));
        params.add(new BasicNameValuePair("smoke", smokeValue));
        params.add(new BasicNameValuePair("work", workValue));
        params.add(new BasicNameValuePair("workas", workAsValue));
        params.add(new BasicNameValuePair("income", incomeValue));
        params.add(new BasicNameValuePair("address", addressValue));
        params.add(new BasicNameValuePair("state", stateValue));
        params.add(new BasicNameValuePair("city", cityValue));
        params.add(new BasicNameValuePair("pin", pinValue));
        params.add(new BasicNameValuePair("father", fatherNameValue));
        params.add(new BasicNameValuePair("father_contact", fatherContactValue));
        params.add(new BasicNameValuePair("fstatus", fatherStatusValue));
        params.add(new BasicNameValuePair("mstatus", motherStatusValue));

        Log.e("request", params + "");
        ServiceResponceAsyc call = new ServiceResponceAsyc(EditProfileActivity.this, params, url, 2, 29, true);
        // Runs asynchronously: the method returns before the server answers, and the outcome is
        // shown only by the toast from the handler.
        call.execute();

    }

    /**
     * Applies the indexes that setSpinnerData recorded in Constant, so each dropdown opens on its
     * saved answer. Each index must be within its adapter's range; those found by the loops are,
     * since they are positions in the same array the adapter was built from.
     */
    private void setspnerTop() {
        profileForSpinner.setSelection(Constant.profilefor);
        genderSpinner.setSelection(Constant.genderPostion);
        ageSpinner.setSelection(Constant.ageposition);
        heightSpinner.setSelection(Constant.heightPosition);
        skinToneSpinner.setSelection(Constant.complesionPosition);
        bodyTypeSpinner.setSelection(Constant.boduytpe);
        manglikSpinner.setSelection(Constant.manglicPosition);
        casteSpinner.setSelection(Constant.castPosition);
        motherSubcasteSpinner.setSelection(Constant.mothersubcastposition);
        maritalStatusSpinner.setSelection(Constant.marritalstatusPosition);
        physicalStatusSpinner.setSelection(Constant.phycicalstatus);
        drinkSpinner.setSelection(Constant.drinkPosition);
        citySpinner.setSelection(Constant.cityPosition);
        educationLevelSpinner.setSelection(Constant.educationPosition);
        educationFieldSpinner.setSelection(Constant.employedPosition);
        occupationDetailSpinner.setSelection(Constant.occupationdetailposition);
        occupationSpinner.setSelection(Constant.occupationPosition);
        incomeSpinner.setSelection(Constant.incom);
        // Selecting the saved state lets the state listener request that state's cities.
        stateSpinner.setSelection(Constant.statePosition);
        fatherOccupationSpinner.setSelection(Constant.fatheroccupation);
        motherOccupationSpinner.setSelection(Constant.motheroccupation);
    }

    /**
     * Dispatches by view identity, so each branch depends on the fields assigned in init.
     */
    @Override
    public void onClick(View view) {
        if (view == dobTextView) {
            showDatePicker();
        }
        if (view == submitButton) {


            ServiceUpdatePrrofileCall();

        }
        if(view==uploadButton)
        {
            // Sets a flag in Constant before leaving for the upload screen. This activity is then
            // finished, so edits not yet submitted are dropped.
            Constant.Editprofileimge="1";
            startActivity(new Intent(EditProfileActivity.this,UploadProfileImage.class));
            // Custom enter and exit animation; it must follow startActivity to apply to that
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            finish();      }
    }

    /**
     * Created by the no-argument constructor when the activity is constructed, so it is bound to
     * the main thread's looper and handleMessage may touch views. msg.arg1 carries the request id
     * given to ServiceResponceAsyc, and msg.obj carries the raw response text.
     */
    private Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject; String msgResponse;
            String response = msg.obj.toString();
            switch (msg.arg1) {

                // profile update response
                case 29:
                    // Expects a JSON object with "result" and "message". Either way the server's
                    // message is shown as a toast, but only "1" also calls
                    // MainActivity.setheader(). Malformed JSON or a missing key is caught and
                    // printed, leaving the screen unchanged.
                    if (response != null) {

                        try {
                            jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            msgResponse = jsonObject.getString("message");
                            if (result.equalsIgnoreCase("1")) {
                                Toast.makeText(EditProfileActivity.this, msgResponse, Toast.LENGTH_SHORT).show();
                                MainActivity.setheader();
                            } else {
                                Toast.makeText(EditProfileActivity.this, msgResponse, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ==" + e);
                        }

                    }
                    break;
                // city list response
                case 34:
                    // On "1", each element of "data" must carry "city_name" and "id". They become
                    // SpinnerModels appended to cityOptions, and a new adapter is then bound to
                    // citySpinner. Any other result changes nothing.
                    if (response != null) {
                        try {
                            jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            msgResponse = jsonObject.getString("message");
                            if (result.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    // cityValue serves as a scratch holder here, so after the loop
                                    // it holds the last city's name until the city listener stores
                                    // a selected row.
                                    cityValue = jObject.getString("city_name");
                                    SpinnerModel spinnerModel = new SpinnerModel();
                                    spinnerModel.setId(jObject.getString("id"));
                                    spinnerModel.setName(cityValue);
                                    cityOptions.add(spinnerModel);
                                }
                                // If parsing throws partway through, the cities read so far stay
                                // in cityOptions but this rebinding is skipped.
                                spinnerAdapter = new SpinnerAdapter(EditProfileActivity.this, cityOptions);
                                citySpinner.setAdapter(spinnerAdapter);
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ==" + e);
                        }

                    }
                    break;


            }

        }
    };

    @Override
    public void serverResponse(String result, int id) {
        // Wraps the reply in a Message, with the request id in arg1 and the body in obj, then
        // queues it. Handling happens later on the handler's thread, not inside this call.
        Message msg = new Message();
        msg.arg1 = id;
        msg.obj = result;
        _handler.sendMessage(msg);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar up arrow enabled in onCreate and behaves like the back
        // button; other items go to the superclass.
        switch (item.getItemId()){
            case android.R.id.home :
                onBackPressed();
                return true; }
        return super.onOptionsItemSelected(item);
    }
}
