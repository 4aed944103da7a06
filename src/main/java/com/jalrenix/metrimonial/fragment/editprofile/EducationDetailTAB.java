/*
 * Shows a user's education level, education field, occupation, occupation detail and income from
 * values kept through CommonUtility, and lets them be changed in a dialog of five spinners.
 * Spinner listeners store each choice in the selected* fields. The update button checks those
 * fields and posts them, with the latest GPS latitude and longitude, to the "myeducationupdate"
 * service under response code 58. The reply returns through serverResponseWithFragment to a
 * Handler; on success the returned values are stored, the labels refreshed and the dialog closed.
 * Spinner start positions pass through static fields of Constant, which setSpinnerData writes and
 * setSpinnerTop reads.
 */
package com.jalrenix.metrimonial.fragment.editprofile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.DummyData;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EducationDetailTAB extends Fragment implements View.OnClickListener,IServerResponse_fragment {

    TextView educationLevelView, educationFieldView, occupationView, occupationDetailView, incomeView;
    FloatingActionButton floatingButton;
    Spinner educationLevelSpinner, educationFieldSpinner, occupationSpinner, occupationDetailSpinner, incomeSpinner;
    LocationManager locationManager;
    /**
     * Last GPS fix written by the location listener; both stay 0.0 until a fix arrives, and that
     * is what an update then sends.
     */
    double latitude, longitude;
    LocationListener locationListener;
    /**
     * Each is null until its spinner first reports a selection, an empty string when the "Select"
     * entry is chosen, and otherwise the chosen item's text.
     */
    String selectedOccupationDetail, selectedEducationLevel, selectedEducationField, selectedOccupation, selectedIncome;
    Button updateButton;
    Button skipButton;
    AlertDialog.Builder dialogBuilder;
    /**
     * Replaced by every showEducationDialog call; the handler and the skip button close whichever
     * dialog was built last.
     */
    AlertDialog dialog;

    /**
     * The response code travels in arg1 and the body in obj. A Handler built with no looper
     * argument runs handleMessage on the looper of the thread that created the fragment, so the
     * toasts and view updates below run there. Replies with any other code are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String response = msg.obj.toString();
            switch (msg.arg1) {
                // 58: education update response
                case 58:
                    try {
                        Log.e("Responce", response);
                        // The reply needs string fields result and message; bad JSON or a missing
                        // key throws, is caught below and only printed, and the dialog stays open.
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // Only a result of "1", ignoring case, counts as success; any other value
                        // shows the server message and leaves the dialog open for another try or a
                        // skip.
                        if (result.equalsIgnoreCase("1")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            Log.d("Data :", "handleMessage: " + dataArray);
                            // Each object in data overwrites the same stored keys, so with several
                            // entries the last one wins; userId is also replaced by the returned
                            // ProfileId, and MainActivity.setheader is called once per entry.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                CommonUtility.setGlobalString(getActivity(), "userId", object.getString("ProfileId"));
                                CommonUtility.setGlobalString(getActivity(), "Elevel", object.getString("Elevel"));
                                CommonUtility.setGlobalString(getActivity(), "Efield", object.getString("Efield"));
                                CommonUtility.setGlobalString(getActivity(), "Work", object.getString("Work"));
                                CommonUtility.setGlobalString(getActivity(), "WorkAs", object.getString("WorkAs"));
                                CommonUtility.setGlobalString(getActivity(), "Income", object.getString("Income"));
                                CommonUtility.setGlobalString(getActivity(), "percent_count", object.getString("percent_count"));
                                MainActivity.setheader();
                            }
                            // setData reads the keys just stored, so the labels show the saved
                            // values before the dialog closes.
                            setData();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        System.out.println("Exception ==" + e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_education_detail_tab, container, false);
        // Location updates are started before the views are bound, so a fix may already be held by
        // the time the dialog is opened.
        getLocation();
        inti(view);
        setData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The GPS updates that onCreateView starts end with the view; the next view starts them again.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the request code, a result whose first entry is granted starts updates, after
        // the fine-location permission is confirmed once more.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates("gps", 0, 0, locationListener);
            }
        }
    }

    /**
     * Creates the listener that records each fix in latitude and longitude, then starts GPS
     * updates only when permission allows. Without permission no updates run and the coordinates
     * stay 0.0.
     */
    private void getLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        // Below Android 6.0 permissions come with the install, so this only checks them: either
        // fine or coarse lets it continue, and with neither it returns without starting updates.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A 0 ms minimum time and 0 m minimum distance ask the gps provider for every fix it
            // reports.
            locationManager.requestLocationUpdates("gps", 0, 0, locationListener);
        } else {
            // From Android 6.0 only fine location is checked, and a missing grant leads to a
            // runtime request instead of updates.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asks as this fragment with request code 1, so the answer comes to its
                // onRequestPermissionsResult, and updates start only once permission is granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                locationManager.requestLocationUpdates("gps", 0, 0, locationListener);
            }
        }
    }
    /**
     * Binds the summary labels and the floating button; the dialog's spinners and buttons are
     * bound later, in showEducationDialog.
     */
    private void inti(View v) {
        educationLevelView = (TextView) v.findViewById(R.id.tv_educationLevel);
        educationFieldView = (TextView) v.findViewById(R.id.tv_educatoinField);
        occupationView = (TextView) v.findViewById(R.id.tv_occupation);
        occupationDetailView = (TextView) v.findViewById(R.id.tv_occupationDetailds);
        incomeView = (TextView) v.findViewById(R.id.tv_income);
        floatingButton = (FloatingActionButton) v.findViewById(R.id.floatingActionButton);
        floatingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. updateButton and skipButton stay null until a dialog is
        // first built, so before that only the floating button can match.
        if (view == floatingButton) {
            showEducationDialog();
        }
        if (view == updateButton) {
            // A failed check shows one toast and sends nothing, leaving the dialog open.
            if (validateFields()) {
                serviceUpdateProfile();
            }
        }
        if (view == skipButton) {
            dialog.dismiss();
        }
    }

    /**
     * Each label is set only when its stored value is not the text "null", which is what a JSON
     * null gives through getString in the handler; otherwise the label keeps its current text.
     */
    public void setData() {
        if (!CommonUtility.getGlobalString(getActivity(), "Elevel").equals("null")) {
            educationLevelView.setText(CommonUtility.getGlobalString(getActivity(), "Elevel"));
        }
        if (!CommonUtility.getGlobalString(getActivity(), "Efield").equals("null")) {
            educationFieldView.setText(CommonUtility.getGlobalString(getActivity(), "Efield"));
        }
        if (!CommonUtility.getGlobalString(getActivity(), "Work").equals("null")) {
            occupationView.setText(CommonUtility.getGlobalString(getActivity(), "Work"));
        }
        if (!CommonUtility.getGlobalString(getActivity(), "WorkAs").equals("null")) {
            occupationDetailView.setText(CommonUtility.getGlobalString(getActivity(), "WorkAs"));
        }
        if (!CommonUtility.getGlobalString(getActivity(), "Income").equals("null")) {
            incomeView.setText(CommonUtility.getGlobalString(getActivity(), "Income"));
        }
    }

    /**
     * Builds a fresh dialog each time and rebinds the spinner and button fields to it. Adapters
     * and start positions are set up first, then the listeners are attached, then the selections
     * are applied. The listeners can therefore fill the selected* fields from the preselected
     * items before the user changes anything.
     */
    void showEducationDialog() {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_education, null);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        educationLevelSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_eductionlevel);
        educationFieldSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_edutionfield);
        occupationSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_occupation);
        occupationDetailSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_occupationdetail);
        incomeSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_income);
        updateButton = (Button) dialogView.findViewById(R.id.btn_update_about);
        skipButton = (Button) dialogView.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        setSpinnerData();
        getSpinnerData();
        setSpinnerTop();
        dialog.show();
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Attaches one listener per spinner that copies the chosen item's text into the matching
     * selected* field, turning the "Select" entry, compared ignoring case, into an empty string.
     */
    private void getSpinnerData() {
        //   occupation detail Spinner
        occupationDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (occupationDetailSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    selectedOccupationDetail = "";
                } else {
                    selectedOccupationDetail = occupationDetailSpinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
// education level Spinner
        educationLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (educationLevelSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    selectedEducationLevel = "";
                } else {
                    selectedEducationLevel = educationLevelSpinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//  education field Spinner
        educationFieldSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (educationFieldSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    selectedEducationField = "";
                } else {
                    selectedEducationField = educationFieldSpinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//   occupation Spinner
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (occupationSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    selectedOccupation = "";
                } else {
                    selectedOccupation = occupationSpinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
//   income Spinner
        incomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (incomeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    selectedIncome = "";
                } else {
                    selectedIncome = incomeSpinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Only a null field fails. The listeners store "" for the "Select" entry, so a spinner left on
     * Select passes and the empty string is sent. Checks run in a fixed order and stop at the
     * first failure with a single toast.
     */
    public boolean validateFields() {
        if (selectedEducationLevel == null) {
            Toast.makeText(getActivity(), "Please select education level", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedEducationField == null) {
            Toast.makeText(getActivity(), "Please select education field", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedOccupation == null) {
            Toast.makeText(getActivity(), "Please select occupation", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedOccupationDetail == null) {
            Toast.makeText(getActivity(), "Please select occupation detail", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedIncome == null) {
            Toast.makeText(getActivity(), "Please select occupation income", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reads the static positions that setSpinnerData has just written. A position whose stored
     * value matched no entry keeps whatever an earlier call, or Constant's initial value, left
     * there.
     */
    private void setSpinnerTop() {
        occupationDetailSpinner.setSelection(Constant.occupationdetailposition);
        occupationSpinner.setSelection(Constant.occupationPosition);
        educationFieldSpinner.setSelection(Constant.educationdetailPosition);
        educationLevelSpinner.setSelection(Constant.educationPosition);
        incomeSpinner.setSelection(Constant.incom);
    }

    /**
     * Reached from the click handler on the UI thread, where runOnUiThread runs the block at once.
     * The adapters and positions are therefore ready before setSpinnerTop runs.
     */
    private void setSpinnerData() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //occupation detail spinner
                for (int i = 0; i < DummyData.occupationdetaile.length; i++) {
                    // The match ignores case and the loop does not stop at it, so with duplicate
                    // entries the last index wins. For example, a stored WorkAs equal to entry 5
                    // sets occupationdetailposition to 5; with no match the previous value is
                    // kept.
                    if (DummyData.occupationdetaile[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "WorkAs"))) {
                        Constant.occupationdetailposition = i;
                    }
                }
                // The adapter lists the DummyData array in order, so spinner positions equal array
                // indices, and the index found above can be passed straight to setSelection.
                ArrayAdapter<String> dataAdapteroccdetaile = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DummyData.occupationdetaile);
                dataAdapteroccdetaile.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                occupationDetailSpinner.setAdapter(dataAdapteroccdetaile);
//education level detail spinner
                for (int i = 0; i < DummyData.education.length; i++) {
                    if (DummyData.education[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Elevel"))) {
                        Constant.educationPosition = i;
                    }
                }
                ArrayAdapter<String> educationLeveladapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DummyData.education);
                educationLeveladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                educationLevelSpinner.setAdapter(educationLeveladapter);
//education field detail spinner
                for (int i = 0; i < DummyData.educationfield.length; i++) {
                    if (DummyData.educationfield[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Efield"))) {
                        Constant.educationdetailPosition = i;
                    }
                }
                ArrayAdapter<String> educationFieldAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DummyData.educationfield);
                educationFieldAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                educationFieldSpinner.setAdapter(educationFieldAdapter);
//  occupation
                for (int i = 0; i < DummyData.occupation.length; i++) {
                    if (DummyData.occupation[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Work"))) {
                        Constant.occupationPosition = i;
                    }
                }
                ArrayAdapter<String> occupationAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DummyData.occupation);
                occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                occupationSpinner.setAdapter(occupationAdapter);
// income
                for (int i = 0; i < DummyData.income.length; i++) {
                    if (DummyData.income[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "Income"))) {
                        Constant.incom = i;
                    }
                }
                ArrayAdapter<String> IncomeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DummyData.income);
                IncomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                incomeSpinner.setAdapter(IncomeAdapter);
            }
        });
    }

    ///This Method Used For Edit education Detail Responce call 58////////////
    public void serviceUpdateProfile() {
        // Sends the current selected* values, which validateFields has confirmed are not null,
        // together with the stored userId.
        String url = WebServiceConstants.getMethodUrl("myeducationupdate");
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", CommonUtility.getGlobalString(getActivity(), "userId")));
        params.add(new BasicNameValuePair("elevel", selectedEducationLevel));
        params.add(new BasicNameValuePair("efield", selectedEducationField));
        params.add(new BasicNameValuePair("work", selectedOccupation));
        params.add(new BasicNameValuePair("workas", selectedOccupationDetail));
        params.add(new BasicNameValuePair("income", selectedIncome));
        // Concatenation turns each coordinate into text, so with no fix yet both are sent as
        // "0.0".
        params.add(new BasicNameValuePair("lat", "" + (latitude)));
        params.add(new BasicNameValuePair("lon", "" + longitude));
        // 58 is the code the handler switches on, and the fragment itself is passed as the
        // callback that receives the reply in serverResponseWithFragment.
        ServiceResponceAsyc_Fragment updateTask = new ServiceResponceAsyc_Fragment(getActivity(), EducationDetailTAB.this, params, url, 2, 58, true);
        updateTask.execute();
    }


    @Override
    public void serverResponseWithFragment(String result, int responseCode) {
        Message msg = new Message();
        msg.arg1 = responseCode;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
