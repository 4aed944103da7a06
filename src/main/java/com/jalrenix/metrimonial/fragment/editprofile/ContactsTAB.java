/*
 * Shows a profile's contact and family details in a tab and lets the user edit them in a dialog
 * whose values are sent to a web service. The tab labels and the dialog's text fields are filled
 * from values stored through CommonUtility's global strings. The state and city spinners are
 * loaded by two server calls. Each reply comes back through serverResponseWithFragment, is posted
 * to the handler, and is dispatched by the request id that was passed to
 * ServiceResponceAsyc_Fragment: 33 fills the states, 34 fills the cities of the chosen state, and
 * 59 handles the update. Picking a state starts the city call, and a successful update rewrites
 * the stored values and redraws the tab.
 */
package com.jalrenix.metrimonial.fragment.editprofile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.adapter.SpinnerAdapter;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.DummyData;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc_Fragment;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the floating button and for both dialog buttons, and as the
 * callback that the async service task reports to.
 */
public class ContactsTAB extends Fragment implements OnClickListener, IServerResponse_fragment {

	/**
	 * getDialogData copies these from the dialog's text fields and serviceUpdateProfile sends them
	 * unchanged; the two occupation values come from the spinner listeners instead.
	 */
	String address, pincode, fatherName, fatherOccupation, fatherOccupationOther, motherOccupation,
			brotherCount, sisterCount;
	String fatherContact, brotherMarried, sisterMarried;

	/**
	 * Read-only labels of the tab, written only by setData.
	 */
	TextView stateView, cityView, addressView, pincodeView, fatherNameView, fatherOccupationView,
			motherOccupationView, brotherCountView, sisterCountView, sisterMarriedView,
			brotherMarriedView, fatherContactView;

	FloatingActionButton floatingButton;
	Spinner stateSpinner, fatherOccupationSpinner, motherOccupationSpinner, citySpinner;
	/**
	 * Stay null until showEditDialog first runs, and each opening rebinds them to the new dialog's
	 * views.
	 */
	EditText fatherNameField, addressField, pincodeField, brotherCountField, sisterCountField, fatherContactField, fatherOccupationOtherField, brotherMarriedField, sisterMarriedField;
	LinearLayout otherOccupationLayout;
	AlertDialog.Builder dialogBuilder;
	/**
	 * The dialog currently open; skip and a successful update both dismiss it.
	 */
	AlertDialog dialog;

	/**
	 * Each list is in the same order as its spinner's rows, because the listeners look up the
	 * selected position in it.
	 */
	ArrayList<SpinnerModel> stateList;
	ArrayList<SpinnerModel> cityList;

	Button updateButton, skipButton;
	SpinnerAdapter adapter;
	/**
	 * The ids are what the update request sends; validateField only checks the names for null.
	 */
	String stateName, stateId, cityName, cityId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_contacts_tab, container, false);
		// init must run before setData, which writes into the views that init binds.
		init(view);
		setData();
		return view;
	}

	/**
	 * Binds the tab's labels and creates empty state and city lists each time the view is created.
	 */
	private void init(View view) {

		stateView = (TextView) view.findViewById(R.id.tv_state);
		addressView = (TextView) view.findViewById(R.id.tv_address);
		pincodeView = (TextView) view.findViewById(R.id.tv_pin);
		cityView = (TextView) view.findViewById(R.id.tv_city_village);
		fatherNameView = (TextView) view.findViewById(R.id.tv_fatherName);
		fatherOccupationView = (TextView) view.findViewById(R.id.tv_fatherOccupation);
		motherOccupationView = (TextView) view.findViewById(R.id.tv_motherOccupation);
		brotherCountView = (TextView) view.findViewById(R.id.tv_noOFBrother);
		sisterCountView = (TextView) view.findViewById(R.id.tv_noofSister);
		sisterMarriedView = (TextView) view.findViewById(R.id.tv_noofSisterMarried);
		brotherMarriedView = (TextView) view.findViewById(R.id.tv_noofBrotherMarried);
		fatherContactView = (TextView) view.findViewById(R.id.tv_fatherContact);

		stateList = new ArrayList<SpinnerModel>();
		cityList = new ArrayList<SpinnerModel>();

		floatingButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
		floatingButton.setOnClickListener(this);
	}

	/**
	 * Must run before validateField, which reads these fields; only the two married counts are
	 * trimmed. The other-occupation text is read only when the father occupation is exactly Other,
	 * since matches compares against the whole string.
	 */
	public void getDialogData() {

		fatherName = fatherNameField.getText().toString();
		fatherContact = fatherContactField.getText().toString();
		address = addressField.getText().toString();
		pincode = pincodeField.getText().toString();
		brotherCount = brotherCountField.getText().toString();
		sisterCount = sisterCountField.getText().toString();
		brotherMarried = brotherMarriedField.getText().toString().trim();
		sisterMarried = sisterMarriedField.getText().toString().trim();
		
		if(fatherOccupation.matches("Other")){
			fatherOccupationOther =	fatherOccupationOtherField.getText().toString().trim();
		}
	}

	/**
	 * Prefills the text fields of a freshly built dialog; a stored value equal to the text null
	 * leaves its field as the layout defines it. The spinners are positioned by setSpinnerData,
	 * setSpinnerTop and the server lists instead.
	 */
	public void setDialogData() {
		
		if(!(CommonUtility.getGlobalString(getActivity(), "Father").equals("null")))
			fatherNameField.setText(CommonUtility.getGlobalString(getActivity(), "Father"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "FatherContact").equals("null")))
			fatherContactField.setText(CommonUtility.getGlobalString(getActivity(), "FatherContact"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "Address").equals("null")))
			addressField.setText(CommonUtility.getGlobalString(getActivity(), "Address"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "Pincode").equals("null")))
			pincodeField.setText(CommonUtility.getGlobalString(getActivity(), "Pincode"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "Brother").equals("null")))
			brotherCountField.setText(CommonUtility.getGlobalString(getActivity(), "Brother"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "Sister").equals("null")))
			sisterCountField.setText(CommonUtility.getGlobalString(getActivity(), "Sister"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "BrotherMarried").equals("null")))
			brotherMarriedField.setText(CommonUtility.getGlobalString(getActivity(), "BrotherMarried"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "SisterMarried").equals("null")))
			sisterMarriedField.setText(CommonUtility.getGlobalString(getActivity(), "SisterMarried"));
		
		if(!(CommonUtility.getGlobalString(getActivity(), "Fstatusother").equals("null")))
			fatherOccupationOtherField.setText(CommonUtility.getGlobalString(getActivity(), "Fstatusother"));
	}

	/**
	 * Redraws the tab labels from the stored values, both on view creation and after a successful
	 * update; a key whose stored text is null keeps the label's layout text.
	 */
	public void setData() {

		if(!(CommonUtility.getGlobalString(getActivity(), "State").equals("null")))
		stateView.setText(CommonUtility.getGlobalString(getActivity(), "State"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Address").equals("null")))
		addressView.setText(CommonUtility.getGlobalString(getActivity(), "Address"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Pincode").equals("null")))
		pincodeView.setText(CommonUtility.getGlobalString(getActivity(), "Pincode"));

		if(!(CommonUtility.getGlobalString(getActivity(), "City").equals("null")))
		cityView.setText(CommonUtility.getGlobalString(getActivity(), "City"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Father").equals("null")))
		fatherNameView.setText(CommonUtility.getGlobalString(getActivity(), "Father"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Fstatus").equals("null")))
		fatherOccupationView.setText(CommonUtility.getGlobalString(getActivity(), "Fstatus"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Mstatus").equals("null")))
		motherOccupationView.setText(CommonUtility.getGlobalString(getActivity(), "Mstatus"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Brother").equals("null")))
		brotherCountView.setText(CommonUtility.getGlobalString(getActivity(), "Brother"));

		if(!(CommonUtility.getGlobalString(getActivity(), "Sister").equals("null")))
		sisterCountView.setText(CommonUtility.getGlobalString(getActivity(), "Sister"));

		if(!(CommonUtility.getGlobalString(getActivity(), "FatherContact").equals("null")))
		fatherContactView.setText(CommonUtility.getGlobalString(getActivity(), "FatherContact"));

		if(!(CommonUtility.getGlobalString(getActivity(), "BrotherMarried").equals("null")))
		brotherMarriedView.setText(CommonUtility.getGlobalString(getActivity(), "BrotherMarried"));

		if(!(CommonUtility.getGlobalString(getActivity(), "SisterMarried").equals("null")))
		sisterMarriedView.setText(CommonUtility.getGlobalString(getActivity(), "SisterMarried"));
	}

	/**
	 * Builds a new dialog on every open and rebinds the dialog fields to its widgets, replacing
	 * those of any earlier dialog.
	 */
	void showEditDialog() {
		dialogBuilder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_contacts, null);
		dialogBuilder.setView(dialogView);

		dialog = dialogBuilder.create();

		stateSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_state);
		citySpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_city);
		fatherOccupationSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_fatheroccupation);
		fatherNameField = (EditText) dialogView.findViewById(R.id.et_editprofile_fathername);
		addressField = (EditText) dialogView.findViewById(R.id.et_editprofile_address);
		pincodeField = (EditText) dialogView.findViewById(R.id.et_editprofile_pin);
		brotherCountField = (EditText) dialogView.findViewById(R.id.et_editprofile_noOFBrother);
		motherOccupationSpinner = (Spinner) dialogView.findViewById(R.id.editprofile_spinner_motheroccupation);
		sisterCountField = (EditText) dialogView.findViewById(R.id.et_editprofile_noofSister);
		fatherContactField = (EditText) dialogView.findViewById(R.id.et_editprofile_fathercontact);
		otherOccupationLayout = (LinearLayout) dialogView.findViewById(R.id.ll_fatherOccupation_other);
		fatherOccupationOtherField = (EditText) dialogView.findViewById(R.id.et_fatherOccupation_other);
		brotherMarriedField = (EditText) dialogView.findViewById(R.id.et_editprofile_noOFBrotherMarried);
		sisterMarriedField = (EditText) dialogView.findViewById(R.id.et_editprofile_noOFSisterMarried);
		
		// The state request only starts here and its reply arrives later through the handler.
		// setSpinnerData must come before setSpinnerTop, because it fills the occupation adapters
		// and computes the indexes that setSpinnerTop selects; called from onClick on the UI
		// thread, runOnUiThread runs its body at once.
		serviceGetState();
		setDialogData();
		setSpinnerData();
		getSpinnerData();
		setSpinnerTop();

		updateButton = (Button) dialogView.findViewById(R.id.btn_update_about);
		skipButton = (Button) dialogView.findViewById(R.id.btn_skip);

		updateButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);

		dialog.show();
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Attaches the four listeners that keep the selection fields current; a state pick chains into
	 * a city request.
	 */
	private void getSpinnerData() {

		stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Reads the row's text from tv_name, so these two spinners need rows built by
				// SpinnerAdapter with that view.
				TextView view = (TextView) arg1.findViewById(R.id.tv_name);

				stateName = view.getText().toString();
				// Works because stateList and the spinner's adapter are built from the same list
				// in the handler, so positions agree.
				stateId = stateList.get(arg2).getId();
				// Every state selection, including the one the handler makes after loading,
				// requests that state's cities, and the reply replaces cityList.
				serviceGetCity(stateId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Clears only the id; stateName keeps its last value.
				stateId = "";
			}
		});

		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView view = (TextView) arg1.findViewById(R.id.tv_name);
				// The "select" placeholder clears cityName, which validateField rejects, so the
				// earlier cityId that it leaves is not sent.
				if (view.getText().toString().equalsIgnoreCase("select"))
					cityName = null;
				else {
					// The position indexes cityList, which the handler refills in the same order
					// as the city adapter.
					cityName = cityList.get(arg2).getName();
					cityId = cityList.get(arg2).getId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		fatherOccupationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The select row becomes an empty string, which validateField rejects; the
				// other-occupation row's visibility is left as it was in that case.
				if (fatherOccupationSpinner.getSelectedItem().toString().equalsIgnoreCase("select"))
					fatherOccupation = "";
				else {
					fatherOccupation = fatherOccupationSpinner.getSelectedItem().toString();
					
					// Shows the free-text row only for the exact text Other; any other choice also
					// clears that text before hiding the row, so no stale entry remains in the
					// field.
					if(fatherOccupation.matches("Other")){
						otherOccupationLayout.setVisibility(View.VISIBLE);
					}else {
						fatherOccupationOtherField.setText("");
						otherOccupationLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		motherOccupationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same rule as the father spinner: the select row maps to an empty string.
				if (motherOccupationSpinner.getSelectedItem().toString().equalsIgnoreCase("select"))
					motherOccupation = "";
				else
					motherOccupation = motherOccupationSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Applies the indexes computed in setSpinnerData. Visibility is first set from the stored
	 * father index compared with 10; the father listener sets it again from the selected text once
	 * the spinner reports its row.
	 */
	private void setSpinnerTop() {

		if(Constant.fatheroccupation==10){
			otherOccupationLayout.setVisibility(View.VISIBLE);
		}else{
			otherOccupationLayout.setVisibility(View.GONE);
		}
		fatherOccupationSpinner.setSelection(Constant.fatheroccupation);
		motherOccupationSpinner.setSelection(Constant.motheroccupation);
		
		
	}

	/**
	 * Checks in a fixed order and stops at the first failure with a single toast; the married
	 * counts and the other-occupation text are not checked.
	 */
	public boolean validateField() {
		if (stateName == null) {
			Toast.makeText(getActivity(), "Please select state.", Toast.LENGTH_SHORT).show();
			return false;
		} else if (cityName == null) {
			Toast.makeText(getActivity(), "Please select city.", Toast.LENGTH_SHORT).show();
			return false;
		} else if (fatherName.equalsIgnoreCase("") || fatherName == null || fatherName.length() == 0) {
			Toast.makeText(getActivity(), "Please enter  father name. ", Toast.LENGTH_SHORT).show();
			return false;
		} 

		else if (address.equalsIgnoreCase("") || address == null || address.length() == 0) {
			Toast.makeText(getActivity(), "Please enter  address. ", Toast.LENGTH_SHORT).show();
			return false;
		} 

		else if (pincode.equalsIgnoreCase("") || pincode == null || pincode.length() == 0) {
			Toast.makeText(getActivity(), "Please enter  pin.", Toast.LENGTH_SHORT).show();
			return false;
		} 
		
		else if (fatherOccupation == null || fatherOccupation.equalsIgnoreCase("")) {
			Toast.makeText(getActivity(), "Please select father occupation.", Toast.LENGTH_SHORT).show();
			return false;
		} 
		
		else if (motherOccupation == null || motherOccupation.equalsIgnoreCase("")) {
			Toast.makeText(getActivity(), "Please select mother occupation.", Toast.LENGTH_SHORT).show();
			return false;
		} 
		else if (brotherCount.equalsIgnoreCase("") || brotherCount == null || brotherCount.length() == 0) {
			Toast.makeText(getActivity(), "please enter no of brothers. ", Toast.LENGTH_SHORT).show();
			return false;
		} 
		
		else if (sisterCount.equalsIgnoreCase("") || sisterCount == null || sisterCount.length() == 0) {
			Toast.makeText(getActivity(), "Please enter  no of sisters. ", Toast.LENGTH_SHORT).show();
			return false;
		} 
		else if (fatherContact.equalsIgnoreCase("") || fatherContact == null || fatherContact.length() == 0) {
			Toast.makeText(getActivity(), "please enter  father contact. ", Toast.LENGTH_SHORT).show();
			return false;
		} 
		else if (fatherContact.length()<10 || fatherContact.length()>13) {
			Toast.makeText(getActivity(), ""+StandardPopUp.MOBILENO, Toast.LENGTH_SHORT).show();
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Fills both occupation spinners from the DummyData arrays and records in Constant which row
	 * matches the stored occupation text.
	 */
	private void setSpinnerData() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// The comparison ignores case; if several rows match, the last one wins, and with
				// no match Constant keeps its earlier value. Example: a stored Fstatus equal to
				// row 3 sets Constant.fatheroccupation to 3, and setSpinnerTop then selects row 3.
				for(int i=0;i<DummyData.fatheroccupation.length;i++){
					if(DummyData.fatheroccupation[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(),
							"Fstatus"))){
						Constant.fatheroccupation= i;
					}
				}
				ArrayAdapter<String> fatherOccupationAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, DummyData.fatheroccupation);
				fatherOccupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				fatherOccupationSpinner.setAdapter(fatherOccupationAdapter);
				
				// Same matching as for the father, against the stored Mstatus.
				for(int i=0;i<DummyData.motheroccupation.length;i++){
					if(DummyData.motheroccupation[i].equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(),
							"Mstatus"))){
						Constant.motheroccupation= i;
					}
				}
				
				ArrayAdapter<String> motherOccupationAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, DummyData.motheroccupation);
				motherOccupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				motherOccupationSpinner.setAdapter(motherOccupationAdapter);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * replies handed to serverResponseWithFragment are handled on that thread, where the views can
	 * be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String response = msg.obj.toString();
			// arg1 carries the request id that serverResponseWithFragment received.
			switch (msg.arg1) {
			case 59:
				try {
					Log.e("CONTACT UPDATE", "" + response);
					JSONObject jsonObject = new JSONObject(response);
					String rpsUpdate = jsonObject.getString("result");
					String msg_update = jsonObject.getString("message");
					// Only a result of 1 counts as success; any other value shows the server's
					// message and leaves the dialog open for correction.
					if (rpsUpdate.equalsIgnoreCase("1")) {
						Toast.makeText(getActivity(), msg_update, Toast.LENGTH_SHORT).show();
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						Log.d("jsonArray", jsonArray.toString());
						// Every returned record rewrites all stored keys, so with several records
						// the last one wins; the stored userId is replaced by the record's
						// ProfileId.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							CommonUtility.setGlobalString(getActivity(), "userId", jsonObject2.getString("ProfileId"));
							CommonUtility.setGlobalString(getActivity(), "State", jsonObject2.getString("State"));
							CommonUtility.setGlobalString(getActivity(), "City", jsonObject2.getString("City"));
							CommonUtility.setGlobalString(getActivity(), "Address", jsonObject2.getString("Address"));
							CommonUtility.setGlobalString(getActivity(), "Pincode", jsonObject2.getString("Pincode"));
							CommonUtility.setGlobalString(getActivity(), "Father", jsonObject2.getString("Father"));
							CommonUtility.setGlobalString(getActivity(), "FatherContact", jsonObject2.getString("FatherContact"));
							CommonUtility.setGlobalString(getActivity(), "Fstatus", jsonObject2.getString("Fstatus"));
							CommonUtility.setGlobalString(getActivity(), "Mstatus", jsonObject2.getString("Mstatus"));
							CommonUtility.setGlobalString(getActivity(), "Brother", jsonObject2.getString("Brother"));
							CommonUtility.setGlobalString(getActivity(), "Sister", jsonObject2.getString("Sister"));
							CommonUtility.setGlobalString(getActivity(), "BrotherMarried", jsonObject2.getString("BrotherMarried"));
							CommonUtility.setGlobalString(getActivity(), "SisterMarried", jsonObject2.getString("SisterMarried"));
							CommonUtility.setGlobalString(getActivity(), "percent_count", jsonObject2.getString("percent_count"));
							CommonUtility.setGlobalString(getActivity(), "Fstatusother", jsonObject2.getString("Fstatusother"));
							MainActivity.setheader();
							
						}
						// setData reads the keys just written, so the tab shows the server's
						// values rather than the typed ones, and the dialog closes only after
						// that.
						setData();
						dialog.dismiss();
					} else
						Toast.makeText(getActivity(), msg_update, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					System.out.println("Exception ==" + e);
				}
				break;
			case 33:
				if (response != null) {
					Log.e("PID_GETSTATE", "" + response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						String rpsUpdate = jsonObject.getString("result");
						jsonObject.getString("message");
						stateList.clear();
						if (rpsUpdate.equalsIgnoreCase("1")) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								// stateName and stateId are overwritten on each row; the last
								// row's values stay until the state listener reports the selected
								// row.
								stateName = jsonObject2.getString("name");
								stateId = jsonObject2.getString("id");
								SpinnerModel model = new SpinnerModel();
								model.setId(stateId);
								model.setName(stateName);
								// Picks the row matching the stored state so the dialog reopens on
								// the user's current state; for example, a match on the fifth row
								// sets statePosition to 4.
								if (stateName.equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "State")))
									Constant.statePosition = i;

								stateList.add(model);
							}
							// The adapter receives this same list object, which keeps positions
							// aligned with stateList.
							adapter = new SpinnerAdapter(getActivity(), stateList);
							stateSpinner.setAdapter(adapter);
							// The selection reaches the state listener, which requests that
							// state's cities.
							stateSpinner.setSelection(Constant.statePosition);
						}
					} catch (Exception e) {
						System.out.println("Exception ==" + e);
					}
				}
				break;
			case 34:
				if (response != null) {
					// Cleared before parsing, because the city listener indexes cityList by
					// spinner position; the position too, so a state without the stored city starts
					// at its first row.
					cityList.clear();
					Constant.cityPosition = 0;
					try {
						JSONObject jsonObject = new JSONObject(response);
						String rpsUpdate = jsonObject.getString("result");
						jsonObject.getString("message");

						if (rpsUpdate.equalsIgnoreCase("1")) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								// As with states, the loop overwrites cityName and cityId on each
								// row until the city listener reports the chosen one.
								cityName = jsonObject2.getString("city_name");
								cityId = jsonObject2.getString("id");
								SpinnerModel model = new SpinnerModel();
								model.setId(cityId);
								model.setName(cityName);

								if (cityName.equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "City")))
									Constant.cityPosition = i;
								cityList.add(model);
							}
							// Shares cityList with the adapter, so the listener's position lookup
							// matches the rows shown.
							adapter = new SpinnerAdapter(getActivity(), cityList);
							citySpinner.setAdapter(adapter);
							// The reported selection sets cityName and cityId through the city
							// listener.
							citySpinner.setSelection(Constant.cityPosition);
						}
					} catch (Exception e) {
						System.out.println("Exception ==" + e);
					}
				}
				break;
			}
		}
	};

	/**
	 * Three separate checks rather than else-if; the dialog buttons are null until the first
	 * dialog is built, so no click can match them before then.
	 */
	@Override
	public void onClick(View v) {
		if (v == floatingButton) {
			showEditDialog();
		}
		// Reads and validates before sending; when a check fails nothing is sent and the dialog
		// stays open.
		if (v == updateButton) {
			getDialogData();
			if (validateField()) {
				serviceUpdateProfile();
			}
		}
		if (v == skipButton) {
			dialog.dismiss();
		}

	}

	/**
	 * Sends the selected state and city ids, not their names; the reply returns with request id
	 * 59.
	 */
	public void serviceUpdateProfile() {
		String url = WebServiceConstants.getMethodUrl("mycontactupdate");
		List<NameValuePair> reqEntity = new ArrayList<NameValuePair>();
		reqEntity.add(new BasicNameValuePair("userid", CommonUtility.getGlobalString(getActivity(), "userId")));
		reqEntity.add(new BasicNameValuePair("state", stateId));
		reqEntity.add(new BasicNameValuePair("city", cityId));
		reqEntity.add(new BasicNameValuePair("address", address));
		reqEntity.add(new BasicNameValuePair("pin", pincode));
		reqEntity.add(new BasicNameValuePair("father", fatherName));
		reqEntity.add(new BasicNameValuePair("father_contact", fatherContact));
		reqEntity.add(new BasicNameValuePair("fstatus", fatherOccupation));
		reqEntity.add(new BasicNameValuePair("fstatusother", fatherOccupationOther));
		reqEntity.add(new BasicNameValuePair("mstatus", motherOccupation));
		reqEntity.add(new BasicNameValuePair("brother", brotherCount));
		reqEntity.add(new BasicNameValuePair("sister", sisterCount));
		reqEntity.add(new BasicNameValuePair("brother_married", brotherMarried));
		reqEntity.add(new BasicNameValuePair("sister_married", sisterMarried));
		Log.e("request", "" + reqEntity);
		new ServiceResponceAsyc_Fragment(getActivity(), this, reqEntity, url, 2,
				59, true).execute();
	}

	/**
	 * Sends no parameters; the reply returns with request id 33 and fills stateList.
	 */
	public void serviceGetState() {
		String url = WebServiceConstants.getMethodUrl("get_state");
		List<NameValuePair> reqEntity = new ArrayList<NameValuePair>();
		new ServiceResponceAsyc_Fragment(getActivity(), this, reqEntity, url, 2,
				33, true).execute();
	}

	/**
	 * The parameter shadows the stateId field; the reply returns with request id 34.
	 */
	public void serviceGetCity(String stateId) {
		String url = WebServiceConstants.getMethodUrl("get_city");
		List<NameValuePair> reqEntity = new ArrayList<NameValuePair>();
		reqEntity.add(new BasicNameValuePair("state_id", stateId));
		Log.e("STATE id", "" + stateId);
		new ServiceResponceAsyc_Fragment(getActivity(), this, reqEntity, url, 2,
				34, true).execute();
	}

	/**
	 * The async task calls this; wrapping the response and id in a Message moves the handling onto
	 * the handler's thread instead of the caller's.
	 */
	@Override
	public void serverResponseWithFragment(String response, int processId) {
		Message msg = new Message();
		msg.arg1 = processId;
		msg.obj = response;
		handler.sendMessage(msg);

	}
}
