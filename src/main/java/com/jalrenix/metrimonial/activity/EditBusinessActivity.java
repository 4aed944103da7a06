/*
 * Edits a vendor's business listing, which arrives as the serializable "model" extra. setData
 * fills the text fields and seeds businessId, stateName and cityName, so fields the user never
 * touches still send their stored values. onCreate asks for business categories (only when online)
 * and for states. Choosing a state clears cityList and asks for that state's cities. Every reply
 * comes back through serverResponse into _handler, which dispatches on the request code: 33
 * states, 34 cities, 54 categories, 73 update. The next button posts every field to
 * updatebusiness. On success the returned record is saved, city and state are stored globally, and
 * the detail screen replaces this one.
 */
package com.jalrenix.metrimonial.activity;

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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.SpinnerAdapter;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own views and as the IServerResponse receiver that
 * ServiceResponceAsyc is given as this.
 */
public class EditBusinessActivity extends AppCompatActivity implements View.OnClickListener ,IServerResponse{

    Toolbar toolbar;
    TextView toolbarTitle;
    Spinner stateSpinner,citySpinner,businessSpinner;
    EditText vendorName,vendorEmail,vendorContact,businessDescription,pincode,vendorAddress,websiteLink,playStoreLink,dealsField,districtField;
    /**
     * list holds the states, cityList the cities and businessList the categories. Each is built in
     * the same order as its spinner's adapter, so a spinner position indexes its list directly.
     */
    ArrayList<SpinnerModel> list,cityList,businessList;
    SpinnerAdapter adapter;
    /**
     * These are the values sent on update. stateId is set only when the state spinner reports a
     * selection, and it is what the city request sends.
     */
    String cityName, businessName, stateName,stateId,zipcode,address,website,applink,deal,name,contact,email,district,description,businessId;
    Button nextButton;
    BusinessByCatModel business;
    ImageView businessImage;
    /**
     * Created only in serviceUpdateBusiness and dismissed only by the update (73) branch of the
     * handler.
     */
    private SimpleArcDialog pDialog ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business);
        toolbarTitle=(TextView)findViewById( R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // init must come first, because setData reads business and the EditTexts that init
        // assigns.
        init();
        setData();
        // When offline, the category list is not requested, so businessSpinner stays empty and
        // businessId keeps the value from setData. States are still requested either way.
        if(NetworkAvailablity.checkNetworkStatus(this))
        {
            serviceCallBusinessName();
        }

        serviceGetState();
        // Listeners are attached after the requests are queued. Replies reach _handler as messages
        // on this thread, so they are handled only after onCreate returns and the listeners are
        // already in place.
        getSpinnerData();
    }

    private void setData()
    {
        vendorName.setText(business.getName());
        vendorEmail.setText(business.getEmail());
        vendorContact.setText(business.getContact());
        businessDescription.setText(business.getDescription());
        pincode.setText(business.getZipcode());
        vendorAddress.setText(business.getAddress());
        websiteLink.setText(business.getWeblink());
        playStoreLink.setText(business.getApplink());
        dealsField.setText(business.getDeal());
        districtField.setText(business.getDist());
        // The stored category and place are sent until the spinners show and change them.
        businessId = business.getBusiness_id();
        stateName = business.getState();
        cityName = business.getCity();
    }

    private void init()
    {
        // setData and the update call both read this model, so the launching intent has to carry a
        // BusinessByCatModel under "model".
        business= (BusinessByCatModel) getIntent().getSerializableExtra("model");
        businessImage=(ImageView)findViewById(R.id.civ_business);
        vendorName=(EditText)findViewById(R.id.et_addbusiness_vendername);
        vendorEmail=(EditText)findViewById(R.id.et_addbusiness_venderemail);
        vendorContact=(EditText)findViewById(R.id.et_addbusiness_vendercontact);
        businessDescription=(EditText)findViewById(R.id.et_addbusiness_venderbusinessdec);
        pincode=(EditText)findViewById(R.id.et_addbusiness_pincode);
        vendorAddress=(EditText)findViewById(R.id.et_addbusiness_venderaddress);
        websiteLink=(EditText)findViewById(R.id.et_addbusiness_websitelink);
        playStoreLink=(EditText)findViewById(R.id.et_addbusiness_playstorelink);
        dealsField=(EditText)findViewById(R.id.et_addbusiness_deals);
        districtField=(EditText)findViewById(R.id.et_addbusiness_distict);

        stateSpinner=(Spinner)findViewById(R.id.addbusiness_spinner_state);
        citySpinner=(Spinner)findViewById(R.id.addbusiness_spinner_city);
        businessSpinner=(Spinner)findViewById(R.id.sp_businessName);
        nextButton=(Button)findViewById(R.id.addbusiness_nextbtn);
        // The lists start empty and are filled only by the handler branches.
        list=new ArrayList<>();
        cityList=new ArrayList<>();
        businessList=new ArrayList<>();
        nextButton.setOnClickListener(this);
        businessImage.setOnClickListener(this);

    }

    // Handler Initialization
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String value= msg.obj.toString();
            // arg1 holds the request code that serverResponse copies from the last
            // ServiceResponceAsyc argument.
            int reqCode=msg.arg1;

            switch (reqCode) {
                case 33:
                    if (value != null) // get State
                    {
                        Log.e("REC", "" + value);

                        try {

                            JSONObject jobj = new JSONObject(value);
                            String responce = jobj.getString("result");
                            String message = jobj.getString("message");
                            if (responce.equalsIgnoreCase("1")) {

                                JSONArray jarr = jobj.getJSONArray("data");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject object = jarr.getJSONObject(i);
                                    SpinnerModel model = new SpinnerModel();
                                    model.setId(object.getString("id"));
                                    model.setName(object.getString("name"));
                                    list.add(model);
                                } // Array Loop end here

                                // The state list reuses the adapter field, while the city and
                                // category branches keep their adapters local.
                                adapter = new SpinnerAdapter(EditBusinessActivity.this,list);
                                stateSpinner.setAdapter(adapter);
                                // The business's own state is shown, not the first one.
                                for (int i = 0; i < list.size(); i++) if (list.get(i).getName().equalsIgnoreCase(business.getState())) stateSpinner.setSelection(i);

                            }
                        } catch (Exception e) {
                            System.out.println("Exception ==" + e);
                        }
                    }
                    break;

                case 34:
                    if (value != null) // get City
                    {
                        Log.e("REC", "" + value);

                        try {

                            JSONObject jobj = new JSONObject(value);
                            String responce = jobj.getString("result");
                            String message = jobj.getString("message");
                            if (responce.equalsIgnoreCase("1")) {

                                JSONArray jarr = jobj.getJSONArray("data");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject object = jarr.getJSONObject(i);
                                    // A name of its own, so the city to send stays the one chosen.
                                    String cityName = object.getString("city_name");
                                    SpinnerModel model = new SpinnerModel();
                                    model.setId(object.getString("id"));
                                    model.setName(cityName);

                                    cityList.add(model);
                                } // Array Loop end here

                                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditBusinessActivity.this,cityList);
                                citySpinner.setAdapter(spinnerAdapter);
                                // The same name match as for states, done on the freshly loaded
                                // cities. It shows the stored city once the cities of the selected
                                // state arrive.
                                for (int i = 0; i < cityList.size(); i++) if (cityList.get(i).getName().equalsIgnoreCase(business.getCity())) citySpinner.setSelection(i);
                            } else {
                                // A non-"1" result shows the server message here, whereas the
                                // state branch stays silent.
                                Toast.makeText(EditBusinessActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ==" + e);
                        }
                    }
                    break;

                case 54:

                    if (value != null) // get business list
                    {
                        Log.e("BUSINESS LIST", "" + value);

                        try {

                            JSONObject jobj = new JSONObject(value);
                            String responce = jobj.getString("result");
                            String message = jobj.getString("message");
                            if (responce.equalsIgnoreCase("1")) {

                                JSONArray jarr = jobj.getJSONArray("data");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject object = jarr.getJSONObject(i);
                                    SpinnerModel model = new SpinnerModel();
                                    model.setId(object.getString("id"));
                                    model.setName(object.getString("name"));
                                    businessList.add(model);
                                } // Array Loop end here

                                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(EditBusinessActivity.this,businessList);
                                businessSpinner.setAdapter(spinnerAdapter);
                                // Categories are matched by id against the stored business_id, not
                                // by name, because the id is what the update sends.
                                for (int i = 0; i < businessList.size(); i++) if (businessList.get(i).getId().equals(business.getBusiness_id())) businessSpinner.setSelection(i);
                            } else {
                                Toast.makeText(EditBusinessActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ==" + e);
                        }
                    }
                    break;
                case 73:
                    if (value != null) // update business
                    {
                        Log.e("REC EDit", "" + value);

                        try {

                            JSONObject jobj = new JSONObject(value);
                            String responce = jobj.getString("result");
                            String message = jobj.getString("message");
                            if (responce.equalsIgnoreCase("1"))
                            {
                                // The dialog is dismissed on every outcome of the update: success,
                                // a non-"1" result, or a parse failure in the catch.
                                pDialog.dismiss();
                                Toast.makeText(EditBusinessActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                JSONObject object = jobj.getJSONObject("data");
                                // The stored record is rebuilt from the response and replaces the
                                // model that came from the intent. A missing key in data throws
                                // and lands in the catch below.
                                business = new BusinessByCatModel();
                                business.setId(object.getString("id"));
                                business.setBusiness_id(object.getString("business_id"));
                                business.setUserId(object.getString("user_id"));
                                business.setName(object.getString("name"));
                                business.setEmail(object.getString("email"));
                                business.setContact(object.getString("contact"));
                                business.setDescription(object.getString("description"));
                                business.setImage1(object.getString("image1"));
                                business.setImage2(object.getString("image2"));
                                business.setImage3(object.getString("image3"));
                                business.setImage4(object.getString("image4"));
                                business.setImage5(object.getString("image5"));
                                business.setAddress(object.getString("address"));
                                business.setCity(object.getString("city"));
                                // City and state are saved under the global keys vendorcity and
                                // vendorstate, separately from the model.
                                CommonUtility.setGlobalString(EditBusinessActivity.this,"vendorcity",object.getString("city"));
                                CommonUtility.setGlobalString(EditBusinessActivity.this,"vendorstate",object.getString("state"));

                                business.setDist(object.getString("dist"));
                                business.setState(object.getString("state"));
                                business.setZipcode(object.getString("zipcode"));
                                business.setWeblink(object.getString("weblink"));
                                business.setApplink(object.getString("applink"));
                                business.setDeal(object.getString("deal"));
                                business.setRating(object.getString("rating"));
                                business.setStatus(object.getString("status"));
                                business.setLat(object.getString("lat"));
                                business.setLon(object.getString("lon"));

                                // The updated model goes to the detail screen. finish removes this
                                // editor from the back stack, so back does not return to it.
                                Intent intent=new Intent(EditBusinessActivity.this,MyBusinessDetailAcitivity.class);
                                intent.putExtra("data",business);
                               // The detail screen also receives an image base path under the key
                               // "imagepath".
                               intent.putExtra("imagepath","http://www.app-server.example/assets/images/");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                finish();
                            } else {
                                Toast.makeText(EditBusinessActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any parse error dismisses the dialog and shows a generic
                            // server-error toast instead of the server's message.
                            Log.e("JSON EXEPTION","Exception ==" + e);
                            pDialog.dismiss();
                            Toast.makeText(EditBusinessActivity.this, "Server error..", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

            }

        }

    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id ==android.R.id.home) {
            onBackPressed();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button starts an update. When offline, the tap does nothing and shows no
        // message.
        if(v==nextButton)
        {
            if(NetworkAvailablity.checkNetworkStatus(this))
            {
                serviceUpdateBusiness();
            }
        }
    }
    public void getSpinnerData()
    {
        stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
                TextView textViewSpinner = (TextView) v.findViewById(R.id.tv_name);
                // Reads from list by position, which works because the state adapter was built
                // from list in the same order.
                stateId = list.get(position).getId();
                stateName = list.get(position).getName();
                // cityList is cleared before the request, so the new state's cities replace the
                // old ones instead of being appended.
                cityList.clear();
                serviceGetCity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
                TextView textViewSpinner = (TextView) v.findViewById(R.id.tv_name);
                // The city name is taken from the row's tv_name text, not from cityList. That is
                // the value the update sends as city.
                cityName = textViewSpinner.getText().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        businessSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {

                // Both are stored, but only businessId is sent by serviceUpdateBusiness.
                businessName = businessList.get(position).getName();
                businessId=businessList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    public void serviceGetState()
    {
        String url= WebServiceConstants.getMethodUrl("get_state");
        ArrayList<NameValuePair> postParameters=new ArrayList<NameValuePair>();
        // This sends no parameters. Request code 33 routes the reply to the state branch of the
        // handler.
        ServiceResponceAsyc serAsyc=new ServiceResponceAsyc(this, postParameters, url, 2, 33, true);
        serAsyc.execute();
    }
    private void serviceCallBusinessName()
    {
        String url= WebServiceConstants.getMethodUrl("businesslist");
        ArrayList<NameValuePair> postParameters=new ArrayList<NameValuePair>();
        // Request code 54 routes the reply to the category branch.
        ServiceResponceAsyc serAsyc=new ServiceResponceAsyc(this, postParameters, url, 2, 54, true);
        serAsyc.execute();
    }
    private void serviceGetCity() {

        String url = WebServiceConstants.getMethodUrl("get_city");

        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        // stateId is set only by the state spinner's listener, so the city request depends on a
        // state having been selected first.
        postParameters.add(new BasicNameValuePair("state_id", stateId));
        Log.d("Rec", "serviceGetCity: "+postParameters);

        ServiceResponceAsyc serAsyc = new ServiceResponceAsyc(this, postParameters, url, 2, 34, true);

        serAsyc.execute();
    }

    private void serviceUpdateBusiness()
    {
        // The dialog is shown before the fields are read, and stays until the 73 branch of the
        // handler dismisses it.
        pDialog = new SimpleArcDialog(this);pDialog.show();

        name=vendorName.getText().toString();
        email=vendorEmail.getText().toString();
        contact=vendorContact.getText().toString();
        description=businessDescription.getText().toString();
        zipcode=pincode.getText().toString();
        address=vendorAddress.getText().toString();
        website=websiteLink.getText().toString();
        applink=playStoreLink.getText().toString();
        deal=dealsField.getText().toString();
        district=districtField.getText().toString();

        // The update uses getMethodUrl2, while the lookups in this activity use getMethodUrl.
        String url= WebServiceConstants.getMethodUrl2("updatebusiness");

        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        // vendor_id carries the record's own id field, while business_id carries the category id,
        // taken from businessSpinner or the stored value.
        postParameters.add(new BasicNameValuePair("vendor_id", business.getId()));
        postParameters.add(new BasicNameValuePair("business_id", businessId));
        postParameters.add(new BasicNameValuePair("name",name));
        postParameters.add(new BasicNameValuePair("email",email));
        postParameters.add(new BasicNameValuePair("contact",contact));
        postParameters.add(new BasicNameValuePair("desc",description));
        postParameters.add(new BasicNameValuePair("Address",address));
        // city and state are the spinner selections. Until a selection is reported they fall back
        // to the stored values that setData set.
        postParameters.add(new BasicNameValuePair("city",cityName));
        postParameters.add(new BasicNameValuePair("dist",district));
        postParameters.add(new BasicNameValuePair("state",stateName));
        postParameters.add(new BasicNameValuePair("zipcode", zipcode));
        postParameters.add(new BasicNameValuePair("weblink",website));
        postParameters.add(new BasicNameValuePair("applink", applink));
        postParameters.add(new BasicNameValuePair("deal",deal));



        Log.d("Rec", "serviceGetCity: " + postParameters);

        // Request code 73 routes the reply to the update branch of the handler.
        ServiceResponceAsyc service = new ServiceResponceAsyc(this, postParameters, url, 2, 73, true);

        service.execute();
    }

    @Override
    public void serverResponse(String result, int reqCode) {

        // Packs the request code into arg1 and the body into obj, the two fields handleMessage
        // reads to pick its branch.
        Message msg=new Message();
        msg.arg1=reqCode;
        msg.obj=result;
        _handler.sendMessage(msg);
    }

}
