/*
 * Shows the user's hobbies and lets them pick new ones from a fixed checklist, keeping a
 * comma-separated copy under the "Hobbies" key of CommonUtility's global strings. On creation the
 * cached value is shown at once while a Volley request fetches the profile; that reply overwrites
 * the cache and refreshes the text. Choosing UPDATE builds a new comma list, shows it one item per
 * line and posts it. Once the server replies or fails, the cached value is shown again. The
 * dialog's checked boxes are seeded from the same cache.
 */
package com.jalrenix.metrimonial.fragment.editprofile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import android.support.design.widget.FloatingActionButton;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HobieeTab extends Fragment implements View.OnClickListener, IServerResponse_fragment {
    TextView hobbiesView;
    FloatingActionButton addButton;
    AlertDialog hobbiesDialog;
    AlertDialog.Builder hobbiesDialogBuilder;
    /**
     * Holds the comma form of the last UPDATE selection, with a comma after each name, e.g.
     * "Acting,Dancing,". updateData sends it as the hobbies field.
     */
    String hobbiesData;
    RequestQueue requestQueue;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View v=inflater.inflate(R.layout.fragement_profile_hobbie,container,false);
       init(v);
       // Runs before getData's reply arrives, so the previously cached hobbies appear immediately;
       // the reply calls setData again.
       setData();
       return  v ;
    }
    private void init(View v) {
        hobbiesData = "";
        // A new queue is made on each view creation and is shared by getData and updateData.
        requestQueue = Volley.newRequestQueue(getContext());
        hobbiesView = v.findViewById(R.id.hobiees);
        addButton = v.findViewById(R.id.floatingActionButton);
        addButton.setOnClickListener(this);
        getData();
    }
    private void getData() {
        JSONObject param = new JSONObject();
        try {
            param.put("userid", CommonUtility.getGlobalString(getActivity(), "userId"));
        } catch (JSONException e) {
            Log.e("Put User ID Error", e.toString());
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("getProfileData"), param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply can arrive after the fragment is detached, when getContext()
                        // returns null and the views are gone, so such replies are dropped.
                        if (!isAdded()) return;
                        Log.d("MS Hobbies", response.toString());
                        try {
                            // Only result "1" updates the cache. Otherwise, or after a parse
                            // error, setData still runs and shows the old cached value.
                            if (response.getString("result").equals("1")) {
                                JSONObject jsonObject=response.getJSONObject("data");
                                CommonUtility.setGlobalString(getContext(), "Hobbies", jsonObject.getString("hobbies"));
                            }
                            } catch(JSONException e){
                                Log.e("MS Get Hobbies Error", e.toString());
                                e.printStackTrace();
                            }
                        setData();
                        }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    private void setData() {
        // The literal text "null" counts as no hobbies and leaves the view's current text
        // unchanged.
        if (!CommonUtility.getGlobalString(getActivity(), "Hobbies").equals("null")) {
            hobbiesView.setText(CommonUtility.getGlobalString(getActivity(), "Hobbies"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            showHobbiesDialog();
        }
    }

    private void showHobbiesDialog() {
        hobbiesDialogBuilder = new AlertDialog.Builder(getActivity());
        hobbiesDialogBuilder.setTitle("Select Hobbies");
        final String[] listItems = new String[] {
                "Acting",
                "Animal breeding",
                "Art / Handicraft",
                "Astrology / Palmistry / Numerology",
                "Astronomy",
                "Bird watching",
                "Dancing",
                "DIY(do it yourself) projects" };
        // The size matches the eight listItems, and the loops below use the same fixed bound, so
        // adding a hobby means changing all three.
        final boolean[] checkedItems = new boolean[8];
        String[] previous;
        if (CommonUtility.getGlobalString(getActivity(), "Hobbies").equalsIgnoreCase("")) {
            previous = new String[] {};
        } else {
            // split drops trailing empty strings, so a stored "Acting,Dancing," yields Acting and
            // Dancing, which check indices 0 and 6. Names must match exactly, including case and
            // spacing.
            previous = CommonUtility.getGlobalString(getActivity(), "Hobbies").split(",");
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < previous.length; j++) {
                if (listItems[i].equals(previous[j])) {
                    checkedItems[i] = true;
                }
            }
        }

        // The dialog writes each toggle into checkedItems itself, so an empty listener is enough
        // and the UPDATE handler can read the array directly.
        hobbiesDialogBuilder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
            }
        });
        hobbiesDialogBuilder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // item is the text shown at once, one hobby per line, while hobbiesData is the
                // comma form sent to the server. With Acting and Dancing checked, item lists them
                // on two lines and hobbiesData is "Acting,Dancing,".
                String item = "";
                // rebuild the selection from scratch on every update
                hobbiesData = "";
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) {
                        item = item + listItems[i] + "\n";
                        hobbiesData+=listItems[i]+",";
                    }
                }
                hobbiesView.setText(item);
                // The list shown here is provisional: when the reply or error arrives, setData
                // replaces it with the cached value.
                updateData();
            }
        });
        hobbiesDialogBuilder.setNegativeButton("SKIP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        hobbiesDialog = hobbiesDialogBuilder.create();
        hobbiesDialog.show();
    }

    @Override
    public void serverResponseWithFragment(String response, int responseCode) {

    }
    private void updateData() {
        JSONObject param = new JSONObject();
        try {
            param.put("userid", CommonUtility.getGlobalString(getActivity(), "userId"));
            param.put("hobbies", hobbiesData);
        } catch (JSONException e) {
            Log.e("Put User ID Error", e.toString());
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("myhobbiesupdate"), param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) return;
                        Log.d("UPDATE Hobbies", response.toString());
                        try {
                            if (response.getString("result").equals("1")) {
                                // On success the saved hobbies come back in the first object of
                                // the data array. An empty array leaves the cache unchanged.
                                JSONArray jsonArray=response.getJSONArray("data");
                                if(jsonArray.length()>0){
                                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                                    CommonUtility.setGlobalString(getContext(), "Hobbies", jsonObject.getString("hobbies"));
                                }
                            }
                        } catch(JSONException e){
                            Log.e("MS Get Hobbies Error", e.toString());
                            e.printStackTrace();
                        }
                        setData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Not saved: the stored hobbies are shown again.
                Toast.makeText(getActivity(), "Hobbies could not be updated, please try again", Toast.LENGTH_SHORT).show();
                setData();
            }
        });

        requestQueue.add(jsonObjectRequest);
    }
}
