/*
 * Shows a screen of business-directory categories in a two-column grid, with marriage-package
 * prices on another tab. onCreateView inflates the layout and calls init to bind the views and tab
 * listeners, then asks for category 1 if the network is up. ServiceBusiness posts to the directory
 * service and passes the reply through _handler, which rebuilds list and the grid. The search
 * watcher filters list into shownList, and taps read their row from shownList. servicePricing
 * fetches packages into pricinglist and fills the price views for the chosen period; both request
 * methods share requestQueue, which is created on first use.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.AddBusinessActivity;
import com.jalrenix.metrimonial.activity.BusinessByCategoryActivity;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryAdapter;
import com.jalrenix.metrimonial.model.BussinessDirectoryModel;
import com.jalrenix.metrimonial.model.PricingModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment displays the business directory and the marriage package details.
 */
public class TabBussinessDirectory extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance of this fragment shares these rows. init replaces the list with an
     * empty one each time a view is created, and _handler refills it on each successful directory
     * reply.
     */
    public static ArrayList<BussinessDirectoryModel> list;
    /**
     * Static price entries filled by servicePricing, which reads entries 0, 1 and 2 by position
     * for the three period tabs.
     */
    public static ArrayList<PricingModel> pricinglist;
    /** The categories the grid shows: the full list, or the search's matches. */
    List<BussinessDirectoryModel> shownList;
    EditText businessSearchField;
    View rootView;
    RecyclerView businessRecyclerView;
    /**
     * Scratch holder for the row being built inside the handler's loop; after the loop it keeps
     * only the last row built.
     */
    BussinessDirectoryModel currentBusiness;
    BusinessDirectoryAdapter businessAdapter;
    SimpleArcDialog loadingDialog;
    /** One queue for this tab's requests, made by the first one. */
    RequestQueue requestQueue;
    FloatingActionButton addBusinessButton;
    ImageView promoImage;
    LinearLayout tabLayout;

    TextView sixMonthTab, twelveMonthTab, tillMarriageTab;
    ScrollView packagesScrollView;

    TextView socialTab, apkaMenuTab, apkiBeejTab, marriagePackagesTab;
    TextView threeMonthPlanPrice, planDescription, threeMonthOfferPrice, planInfo, threeMonthDescription;
    /**
     * Scratch holder for the price entry being parsed in servicePricing's loop.
     */
    PricingModel currentPricing;
    private RadioButton radioButton;
    private RadioGroup radioGroup;
    TextView threeMonthName;


    /**
     * ServiceBusiness delivers its reply here with sendMessage. Built with the no-argument
     * constructor, the handler is bound to the looper of the thread that creates the fragment, so
     * the views are updated on that thread.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message serviceData) {
            // A reply that arrives after the user has left has no screen to fill.
            if (getActivity() == null) return;

            // obj is the raw response String that ServiceBusiness put into the message.
            String data = serviceData.obj.toString();
            if (data != null) {
                try {
                    JSONObject jObject = new JSONObject(data);
                    // Expects an object with "result", "message" and, on success, a "data" array.
                    // A missing key makes getString throw, and the catch below then leaves the
                    // grid as it was.
                    String result = jObject.getString("result");
                    String message = jObject.getString("message");
                    // A result of "1" is the only value treated as success.
                    if (result.equalsIgnoreCase("1")) {
                        businessRecyclerView.setVisibility(View.VISIBLE);
                        JSONArray getData = jObject.getJSONArray("data");
                        // The list is cleared before the refill, so switching between category
                        // tabs replaces the rows rather than adding to them.
                        list.clear();

                        for (int i = 0; i < getData.length(); i++) {

                            JSONObject object = getData.getJSONObject(i);

                            currentBusiness = new BussinessDirectoryModel();
                            currentBusiness.setId(object.getString("id"));
                            currentBusiness.setCategory(object.getString("category"));
                            currentBusiness.setName(object.getString("name"));
                            currentBusiness.setIcon(object.getString("icon"));
                            currentBusiness.setDescription(object.getString("description"));
                            currentBusiness.setImage(object.getString("image"));
                            currentBusiness.setStatus(object.getString("status"));

                            // Each row is inserted at the front, which reverses the server's
                            // order: data A, B, C ends up in list as C, B, A.
                            list.add(0, currentBusiness);
                        }// for loop end

                        // shownList points at the same object as list, so taps read the new rows
                        // until the search field filters again.
                        shownList = list;
                        // A new adapter is set on every reply instead of notifying the old one, so
                        // the grid always shows the just-filled list.
                        businessAdapter = new BusinessDirectoryAdapter(list, getActivity());
                        businessRecyclerView.setAdapter(businessAdapter);

                    } else {
                        // On any non-success result the grid is hidden and the server's message is
                        // shown in a snackbar.
                        businessRecyclerView.setVisibility(View.GONE);
                        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any parse failure is printed to standard output, and the views keep whatever
                    // they showed before.
                    System.out.print("Exception : " + e.toString());
                }
            }
        }
    };


    /**
     * init must run before ServiceBusiness because the handler writes to list and
     * businessRecyclerView. addTextListener and recycleClick also attach to views that init finds.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bd_marriage_menu, container, false);
        init(rootView);
        // Without a network no request is sent, so the grid stays empty and only the toast
        // appears.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            ServiceBusiness(1);
        } else {
            Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
        }

        addTextListener();

        recycleClick();

        return rootView;
    }

    /**
     * Finds every view, gives the grid two columns, wires the tab and button listeners, and resets
     * both static lists to new empty ones.
     */
    private void init(View rootView) {
        list = new ArrayList<BussinessDirectoryModel>();
        pricinglist = new ArrayList<PricingModel>();
        businessSearchField = (EditText) rootView.findViewById(R.id.et_businessearch);
        businessRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_marriagemenu);
        addBusinessButton = (FloatingActionButton) rootView.findViewById(R.id.fab_addBussiness);

        // Two cells per row; the search watcher later installs a new manager with the same span.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        businessRecyclerView.setLayoutManager(layoutManager);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tabLayout);
        sixMonthTab = (TextView) rootView.findViewById(R.id.tv_6month);
        twelveMonthTab = (TextView) rootView.findViewById(R.id.tv_12month);
        threeMonthPlanPrice = (TextView) rootView.findViewById(R.id.tv_threemnth_plan);
        threeMonthDescription = (TextView) rootView.findViewById(R.id.tv_threemothdes);
        threeMonthOfferPrice = (TextView) rootView.findViewById(R.id.tv_threemonthOfferPrice);
        planInfo = (TextView) rootView.findViewById(R.id.tv_plan);
        planDescription = (TextView) rootView.findViewById(R.id.tv_des);
        threeMonthName = (TextView) rootView.findViewById(R.id.tv_threeMonthName);
        tillMarriageTab = (TextView) rootView.findViewById(R.id.tv_tillMarriage);
        promoImage = (ImageView) rootView.findViewById(R.id.imageView);
        socialTab = (TextView) rootView.findViewById(R.id.tv_soclentr);
        apkaMenuTab = (TextView) rootView.findViewById(R.id.tv_apkamenu);
        apkiBeejTab = (TextView) rootView.findViewById(R.id.tv_apkiBeej);
        marriagePackagesTab = (TextView) rootView.findViewById(R.id.tv_marriagePackages);

        // The four top tabs, the add button and the promo image all go to this fragment's onClick,
        // which switches on the view id.
        apkaMenuTab.setOnClickListener(this);
        socialTab.setOnClickListener(this);
        apkiBeejTab.setOnClickListener(this);
        marriagePackagesTab.setOnClickListener(this);

        addBusinessButton.setOnClickListener(this);
        promoImage.setOnClickListener(this);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        packagesScrollView = (ScrollView) rootView.findViewById(R.id.scroll);

        // The three period tabs mark the chosen one with white text and the other two with black.
        // They pass index 0, 1 or 2 to servicePricing, which picks the pricinglist entry to
        // display.
        sixMonthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixMonthTab.setTextColor(getResources().getColor(R.color.white));
                twelveMonthTab.setTextColor(getResources().getColor(R.color.black));
                tillMarriageTab.setTextColor(getResources().getColor(R.color.black));
                servicePricing(0);
            }
        });
        twelveMonthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixMonthTab.setTextColor(getResources().getColor(R.color.black));
                twelveMonthTab.setTextColor(getResources().getColor(R.color.white));
                tillMarriageTab.setTextColor(getResources().getColor(R.color.black));
                servicePricing(1);
            }
        });
        tillMarriageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixMonthTab.setTextColor(getResources().getColor(R.color.black));
                twelveMonthTab.setTextColor(getResources().getColor(R.color.black));
                tillMarriageTab.setTextColor(getResources().getColor(R.color.white));
                servicePricing(2);
            }
        });
    }

    /**
     * Taps open the category screen with the id and name of the tapped row, read by position from
     * the list the grid shows.
     */
    private void recycleClick() {
        // RecyclerOnClickListener reports the tapped position to onItemClick; long presses are
        // ignored.
        businessRecyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), businessRecyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), BusinessByCategoryActivity.class);
                // The position indexes shownList, not list, so after a search a tap opens the
                // filtered row that was actually shown at that cell.
                intent.putExtra("Id", shownList.get(position).getId());
                intent.putExtra("CatName", shownList.get(position).getName());
                startActivity(intent);
                // Fades the new screen in and the old one out instead of using the default
                // transition.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Posts userId and category_id to the business directory service and hands the response text
     * to _handler. categoryId is the category id sent, e.g. 2 is sent as "2".
     */
    private void ServiceBusiness(final int categoryId) {

        // A new dialog is made for each request and kept in a field; both listeners hide it.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("businessdirectory"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden before the reply is handed off, so it goes away even if
                // parsing fails.
                loadingDialog.hide();
                Message message = new Message();
                message.obj = response;
                // Parsing happens in _handler, not here; the response string travels as the
                // message's obj.
                _handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // Once the fragment is detached getActivity is null, so the toast is skipped.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtility.getGlobalString(getActivity(),
                        "userId"));
                // The int is turned into text, for example 2 becomes "2".
                params.put("category_id", "" + categoryId);
                return params;
            }

        };
        // Volley's initial timeout is in milliseconds, so each try may wait 500 seconds, with
        // Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created lazily, once, and then reused by both ServiceBusiness and servicePricing.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Filters the categories on every keystroke and swaps a new adapter into the grid.
     */
    private void addTextListener() {

        businessSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                List<BussinessDirectoryModel> newBussinessList = new ArrayList<>();

                // Both the input and each name are lowercased, so matching ignores case: "FLO"
                // matches a name "Florist". An empty input is contained in every string, so
                // clearing the field shows all rows again.
                String userInput = s.toString().toLowerCase();

                // Each pass filters the full list, not the previous result, so deleting characters
                // widens the matches again.
                for (int i = 0; i < list.size(); i++) {
                    final String text = list.get(i).getName().toLowerCase();
                    if (text.contains(userInput)) {
                        newBussinessList.add(list.get(i));
                    }
                }
                // A fresh two-column manager is installed on each keystroke, together with the new
                // adapter.
                businessRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                // shownList is updated together with the adapter so that tap positions keep
                // matching the cells on screen.
                shownList = newBussinessList;
                BusinessDirectoryAdapter adapter1 = new BusinessDirectoryAdapter(newBussinessList, getActivity());
                businessRecyclerView.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();  // data set changed

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches all packages and shows entry value, where 0, 1 and 2 are the period tabs. Any other
     * value parses the reply but changes no view.
     */
    private void servicePricing(final int value) {


        // A local dialog with the default arc configuration; both listeners dismiss it.
        final SimpleArcDialog simpleArcDialog = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        simpleArcDialog.setConfiguration(configuration);
        simpleArcDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("marriagepackages"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                simpleArcDialog.dismiss();
                // Logs the raw reply under an error-level tag.
                Log.e("Update account", "onResponse: " + response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String result = jObject.getString("result");
                    String message = jObject.getString("message");
                    // A result of "1" means success; otherwise the server's message is shown as a
                    // toast.
                    if (result.equalsIgnoreCase("1")) {

                        JSONArray getData = jObject.getJSONArray("data");
                        for (int i = 0; i < getData.length(); i++) {

                            JSONObject object = getData.getJSONObject(i);
                            currentPricing = new PricingModel();
                            currentPricing.setId(object.getString("id"));
                            currentPricing.setPlan_name(object.getString("plan_name"));
                            currentPricing.setPrice(object.getString("price"));
                            currentPricing.setMonth(object.getString("month"));
                            currentPricing.setDescription(object.getString("description"));
                            currentPricing.setView_profile(object.getString("view_profile"));
                            currentPricing.setChatting(object.getString("chatting"));
                            currentPricing.setOffer_price(object.getString("offer_price"));
                            currentPricing.setPost_date(object.getString("post_date"));
                            currentPricing.setModify_date(object.getString("modify_date"));
                            currentPricing.setIs_delete(object.getString("is_delete"));
                            currentPricing.setStatus(object.getString("status"));
                            // Entries are appended in the server's order, unlike the directory
                            // rows, which are reversed.
                            pricinglist.add(currentPricing);
                        }
                        // value 0 comes from sixMonthTab and from opening the packages tab, 1 from
                        // twelveMonthTab, and 2 from tillMarriageTab.
                        if (value == 0) {
                            threeMonthName.setText(pricinglist.get(0).getPlan_name());
                            // When there is an offer price, the regular price gets strike-through
                            // and the offer is shown beside it.
                            if (!pricinglist.get(0).getOffer_price().isEmpty() && !"".equals(pricinglist.get(0).getOffer_price())) {
                                threeMonthPlanPrice.setPaintFlags(threeMonthPlanPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                threeMonthOfferPrice.setText(pricinglist.get(0).getOffer_price());
                                threeMonthPlanPrice.setText(pricinglist.get(0).getPrice());
                            } else {
                                // With no offer, clearing the strike-through flag removes one left
                                // from an earlier plan, and the offer text is blanked.
                                threeMonthPlanPrice.setPaintFlags(threeMonthPlanPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                threeMonthOfferPrice.setText("");
                                threeMonthPlanPrice.setText(pricinglist.get(0).getPrice());
                            }
                            threeMonthDescription.setText(pricinglist.get(0).getDescription());

                            planDescription.setText(pricinglist.get(0).getDescription());
                            // With plan_name "Gold" and month "6" this reads "Plan – Gold: Time
                            // period  6 months.".
                            planInfo.setText("Plan – " + pricinglist.get(0).getPlan_name() + ": Time period  " + pricinglist.get(0).getMonth() + " months.");
                        } else if (value == 1) {
                            threeMonthName.setText(pricinglist.get(1).getPlan_name());
                            if (!pricinglist.get(1).getOffer_price().isEmpty() && !"".equals(pricinglist.get(1).getOffer_price())) {
                                threeMonthPlanPrice.setPaintFlags(threeMonthPlanPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                threeMonthOfferPrice.setText(pricinglist.get(1).getOffer_price());
                                threeMonthPlanPrice.setText(pricinglist.get(1).getPrice());
                            } else {
                                threeMonthPlanPrice.setPaintFlags(threeMonthPlanPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                threeMonthOfferPrice.setText("");
                                threeMonthPlanPrice.setText(pricinglist.get(1).getPrice());
                            }
                            threeMonthDescription.setText(pricinglist.get(1).getDescription());

                            planDescription.setText(pricinglist.get(1).getDescription());
                            planInfo.setText("Plan – " + pricinglist.get(1).getPlan_name() + ": Time period  " + pricinglist.get(1).getMonth() + " months.");
                        } else if (value == 2) {
                            threeMonthName.setText(pricinglist.get(2).getPlan_name());
                            if (!pricinglist.get(2).getOffer_price().isEmpty() && !"".equals(pricinglist.get(2).getOffer_price())) {
                                threeMonthPlanPrice.setPaintFlags(threeMonthPlanPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                threeMonthOfferPrice.setText(pricinglist.get(2).getOffer_price());
                                threeMonthPlanPrice.setText(pricinglist.get(2).getPrice());
                            } else {
                                threeMonthPlanPrice.setPaintFlags(threeMonthPlanPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                threeMonthOfferPrice.setText("");
                                threeMonthPlanPrice.setText(pricinglist.get(2).getPrice());
                            }
                            threeMonthDescription.setText(pricinglist.get(2).getDescription());

                            planDescription.setText(pricinglist.get(2).getDescription());
                            planInfo.setText("Plan – " + pricinglist.get(2).getPlan_name() + ": Time period  " + pricinglist.get(2).getMonth() + " months.");
                        }

                    } else {

                        // A non-success result shows the server's message and leaves the price
                        // views unchanged.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure, including a missing key or too few entries for the chosen
                    // index, is printed and the views keep their old text.
                    System.out.print("Exception : " + e.toString());
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                simpleArcDialog.dismiss();
                // Skips the toast once the fragment is detached and getActivity is null.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();

            }
        }) {
            // Only userId is sent and no period, so every tab makes the same request and the
            // period is chosen locally by index.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));

                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);

    }

    /**
     * Handles the add button, the promo image and the four top tabs. Each tab case sets all four
     * tab backgrounds: the first color marks the chosen tab and the second marks the rest.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fab_addBussiness:
                startActivity(new Intent(getActivity(), AddBusinessActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.imageView:
                // Opens the fixed address with ACTION_VIEW, in whichever app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp"));
                startActivity(intent);

                break;
            // The menu tab hides the promo image, the period tabs and the package panel, then
            // reloads category 1.
            case R.id.tv_apkamenu:

                promoImage.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                packagesScrollView.setVisibility(View.GONE);

                apkaMenuTab.setBackgroundColor(Color.parseColor("#f68a7f"));
                socialTab.setBackgroundColor(Color.parseColor("#e0392b"));
                apkiBeejTab.setBackgroundColor(Color.parseColor("#e0392b"));
                marriagePackagesTab.setBackgroundColor(Color.parseColor("#e0392b"));
                ServiceBusiness(1);

                break;
            // This tab only shows the promo image and recolours the tabs. It sends no request and
            // leaves the grid's visibility as it was.
            case R.id.tv_apkiBeej:

                promoImage.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                packagesScrollView.setVisibility(View.GONE);
                socialTab.setBackgroundColor(Color.parseColor("#e0392b"));
                apkaMenuTab.setBackgroundColor(Color.parseColor("#e0392b"));
                apkiBeejTab.setBackgroundColor(Color.parseColor("#f68a7f"));
                marriagePackagesTab.setBackgroundColor(Color.parseColor("#e0392b"));

                break;
            case R.id.tv_marriagePackages:

                // Loads period 0 and shows the period tabs and the package panel. The period tabs'
                // text colours are not reset here.
                servicePricing(0);
                promoImage.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                packagesScrollView.setVisibility(View.VISIBLE);
                socialTab.setBackgroundColor(Color.parseColor("#e0392b"));
                apkaMenuTab.setBackgroundColor(Color.parseColor("#e0392b"));
                apkiBeejTab.setBackgroundColor(Color.parseColor("#e0392b"));
                marriagePackagesTab.setBackgroundColor(Color.parseColor("#f68a7f"));

                break;
            // The social tab hides the promo and package views and loads category 2.
            case R.id.tv_soclentr:

                promoImage.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                packagesScrollView.setVisibility(View.GONE);
                ServiceBusiness(2);
                socialTab.setBackgroundColor(Color.parseColor("#f68a7f"));
                apkaMenuTab.setBackgroundColor(Color.parseColor("#e0392b"));
                apkiBeejTab.setBackgroundColor(Color.parseColor("#e0392b"));
                marriagePackagesTab.setBackgroundColor(Color.parseColor("#e0392b"));

                break;
        }
    }
}
