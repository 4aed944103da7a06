/*
 * Builds the home screen: it inflates the layout, fills a TabLayout with seven custom tabs and
 * ties it both ways to a ViewPager whose adapter is sized from the tab count. It then reads a
 * stored expiry date and may show a non-cancelable membership dialog. The static tabLayout, tab
 * and tv_count are shared, so settext can change the second tab's label from outside, but only
 * after onCreateView has run init. The dialog's OK button sets the popup flag to "false", so the
 * dialog stays hidden until something sets that flag to "true" again.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.adapter.ViewProfilePager;
import com.jalrenix.metrimonial.utils.CommonUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeFragmentMain extends Fragment {

    public static TabLayout tabLayout;
    public static TabLayout.Tab tab;
    public static Context context;
    ViewPager viewPager;
    View rootView;
    public static TextView tv_count;

    TextView expiryText;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    Button okButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_home, container, false);
        init(rootView);
        tabsAction();

        // The literal string "null" marks a missing expiry date, and in that case no check or
        // dialog follows.
        if (CommonUtility.getGlobalString(getActivity(), "expiry_date").equals("null")) {

        } else {


            Date c = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDateToday = df.format(c);
            String dateExpired = CommonUtility.getGlobalString(getActivity(), "expiry_date");
            Log.d("dateExpired",dateExpired);
            Log.d("dateToday",formattedDateToday);


            // The stored date is read as day-month-year separated by dashes, the same order as the
            // "dd-MM-yyyy" pattern used later.
            String[] splitter = dateExpired.split("-");

            String dateExpired_str = splitter[0];
            String monthExpired_str = splitter[1];
            String yearExpired_str = splitter[2];

            int monthExpiredInt = Integer.parseInt(monthExpired_str);
            int dateExpireMinus1 = Integer.parseInt(dateExpired_str);

            int monthExpiredMinus1 = 0;

            // Step back one month from the expiry date
            if (monthExpiredInt != 1) {
                monthExpiredMinus1 = monthExpiredInt - 1;
            } else {
                monthExpiredMinus1 = 12;
                yearExpired_str = String.valueOf(Integer.parseInt(yearExpired_str) - 1);

            }
            // The month may have no leading zero here, for example "5", but the parse below still
            // reads it as a month number.
            String dateExpMinus1 = String.valueOf(dateExpireMinus1) + "-" + String.valueOf(monthExpiredMinus1) + "-" + yearExpired_str;
            Log.d("dateExpiredOneMonth",dateExpMinus1);


            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date strDate1 = formatter.parse(formattedDateToday);
                Date strDate2 = formatter.parse(dateExpMinus1);

                // The dialog becomes possible once today is on or after the date one month before
                // expiry. For example, with expiry 15-06-Y, today 20-05-Y is not before 15-5-Y, so
                // the flag is checked.
                if (strDate2.after(strDate1)) {

                } else {
                    // The popup shows only while the stored flag equals "true", which limits it to
                    // once until the flag is reset.
                    if ("true".equals(CommonUtility.getGlobalString(getActivity(), "IsExpiredMembershipPopup"))) {
                        membershipExpiredDialog(dateExpired);
                    }

                }
            } catch (ParseException e) {
            }


        }
        return rootView;
    }

    /**
     * Builds the dialog from a custom layout. With both the builder and the dialog set
     * non-cancelable, the OK button is the only way to close it.
     */
    private void membershipExpiredDialog(String dateofExpiry) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialoag_expired_membership, null);
        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        expiryText = (TextView) dialogView.findViewById(R.id.tv);
        String setHtml = "Your Example Partners membership will expire on " + dateofExpiry + ". We'd love you to stay with us. You qualify for offer on membership renew! Call us on +91-0000000000 to renew your membership today, or visit us online at www.partners.example";
        expiryText.setText(setHtml);
        okButton = (Button) dialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Turning the flag off here stops later onCreateView calls from showing the dialog
                // again.
                CommonUtility.setGlobalString(getActivity(), "IsExpiredMembershipPopup", "false");

            }

        });

        dialog.show();
        // Applies the fade animations to the host activity's transition.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Finds the count view inside the custom view of the second tab (index 1) and sets its text to
     * the given value in parentheses. It fails if tabsAction has not yet added that tab.
     */
    public static void settext(String str) {
        tab = tabLayout.getTabAt(1);
        TextView tv_count_update = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
        tv_count_update.setText("(" + str + ")");
    }


    private void init(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);

    }

    /**
     * The tabs are added before the adapter is built, so the adapter receives a count of seven
     * pages.
     */
    private void tabsAction() {
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_home));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_profile));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_businessdirectory));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_committees));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_teammatrimonial));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_testimonials));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_success));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The posted call selects page 0 again after the current message finishes. This repeats
        // the immediate call below once layout has happened.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
            }
        });
        viewPager.setCurrentItem(0);
        final ViewProfilePager adapter = new ViewProfilePager(getChildFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The two listeners keep the pager and the tabs in step: a swipe selects the matching tab,
        // and a tab tap moves the pager to that page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                } else {
                    // Any tab other than the first clears MainActivity.backStatus. Choosing tab 0
                    // leaves the flag as it is.
                    MainActivity.backStatus = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
