/*
 * Hosts one section fragment at a time in main_container, chosen from the drawer. A weak static
 * handle to the live instance lets other screens call setTitleBar and setheader without holding
 * the activity. onCreate and onResume refresh that handle and the header, and onDestroy clears it
 * only if it still points at this instance. backStatus is a static flag shared with the home
 * section: onNavigationItemSelected sets it, and onBackPressed reads it together with the current
 * fragment. From those two it decides whether to close the drawer, return to Home's first tab or
 * leave.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.MoreOptionFragment;
import com.jalrenix.metrimonial.fragment.OfferForYou;
import com.jalrenix.metrimonial.fragment.ProfileVisiter;
import com.jalrenix.metrimonial.fragment.chatlist.ChatsMain;
import com.jalrenix.metrimonial.fragment.editprofile.EditProfileFragmentMain;
import com.jalrenix.metrimonial.fragment.home.HomeFragmentMain;
import com.jalrenix.metrimonial.fragment.matches.MatchMain;
import com.jalrenix.metrimonial.fragment.requests.RequestMain;
import com.jalrenix.metrimonial.fragment.search.SearchMain;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.lang.ref.WeakReference;

/**
 * The main screen after sign-in: a toolbar, one container that holds the app's sections, and a
 * navigation drawer whose header shows the member's name, picture and profile completion.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** False while a section other than the first home tab shows; the back key then goes home. */
    public static boolean backStatus = true;

    /**
     * The handle is weak so a finished activity can be collected. It is empty before the first
     * onCreate and is replaced in onCreate and onResume.
     */
    private static WeakReference<MainActivity> current = new WeakReference<>(null);

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ImageView headerImage;
    private TextView headerName;
    private TextView headerPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar and opens and closes the drawer;
        // syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigation = (NavigationView) findViewById(R.id.nav_view);
        navigation.setNavigationItemSelectedListener(this);
        // The header views live in the navigation view's first header, not in the activity layout,
        // so they must be found through it.
        View header = navigation.getHeaderView(0);
        headerImage = (ImageView) header.findViewById(R.id.iv_header_image);
        headerName = (TextView) header.findViewById(R.id.tv_header_name);
        headerPercent = (TextView) header.findViewById(R.id.tv_header_percent);
        // The handle is set before setTitleBar and setheader below because both static methods
        // read it and would otherwise do nothing.
        current = new WeakReference<>(this);
        setTitleBar(getString(R.string.app_name));
        setheader();
        // After a recreation the fragment manager restores the section that was showing; adding
        // Home here would replace it.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing the handle and header on resume picks up a name, percent or picture stored by
        // other screens while this one was hidden.
        current = new WeakReference<>(this);
        setheader();
    }

    /** Shows the chosen section in the container, under the entry's name unless the section sets its own title. */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment section = null;
        switch (item.getItemId()) {
            case R.id.nav_home:
                section = new HomeFragmentMain();
                break;
            case R.id.nav_matches:
                section = new MatchMain();
                break;
            case R.id.nav_requests:
                section = new RequestMain();
                break;
            case R.id.nav_search:
                section = new SearchMain();
                break;
            case R.id.nav_visitors:
                section = new ProfileVisiter();
                break;
            case R.id.nav_offers:
                section = new OfferForYou();
                break;
            case R.id.nav_chats:
                section = new ChatsMain();
                break;
            case R.id.nav_edit_profile:
                section = new EditProfileFragmentMain();
                break;
            case R.id.nav_more:
                section = new MoreOptionFragment();
                break;
        }
        // The drawer closes for every entry, including an id not handled above.
        drawer.closeDrawer(GravityCompat.START);
        if (section == null) {
            // Returning false tells NavigationView not to mark the entry as selected.
            return false;
        }
        setTitleBar(item.getTitle().toString());
        // Home chosen from the drawer counts as its first tab, so true; any other section stores
        // false.
        backStatus = section instanceof HomeFragmentMain;
        // replace removes the previous section and nothing goes on the back stack, so back
        // navigation is handled entirely by onBackPressed below.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, section).commit();
        return true;
    }

    /**
     * Closes the drawer; or, from a section other than Home or from another home tab, goes to
     * Home's first tab; or else leaves the app.
     */
    @Override
    public void onBackPressed() {
        // The lookup is null when nothing is shown, and null is not a HomeFragmentMain, so that
        // case also goes to showHome.
        Fragment section = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!(section instanceof HomeFragmentMain)) {
            showHome();
        } else if (!backStatus) {
            // Selecting tab 0 of Home's static tabLayout moves it back to the first tab. For
            // example, on Home's third tab with the drawer closed, the first back press lands here
            // and sets backStatus to true, and the second calls super and leaves.
            HomeFragmentMain.tabLayout.getTabAt(0).select();
            backStatus = true;
            setTitleBar(getString(R.string.app_name));
        } else {
            super.onBackPressed();
        }
    }

    /** Shows Home, on its first tab, in the container. */
    private void showHome() {
        // A new Home instance is created each time, and it replaces whatever section was in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragmentMain()).commit();
        backStatus = true;
        setTitleBar(getString(R.string.app_name));
    }

    @Override
    protected void onDestroy() {
        // When another MainActivity has already taken the handle, it is left alone so that
        // instance keeps receiving title and header updates.
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }

    /** Sets the toolbar's title; does nothing when the main screen is not there. */
    public static void setTitleBar(String title) {
        MainActivity activity = current.get();
        // getSupportActionBar stays null until setSupportActionBar has run in onCreate.
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /** Fills the header from the stored profile; does nothing when the main screen is not there. */
    public static void setheader() {
        MainActivity activity = current.get();
        // A screen that is finishing is skipped, so its views are not updated.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.headerName.setText(CommonUtility.getGlobalString(activity, "PName"));
        String percent = CommonUtility.getGlobalString(activity, "percent_count");
        // An empty stored percent blanks the line; for example "70" gives "Profile 70% complete".
        activity.headerPercent.setText(percent.isEmpty() ? "" : "Profile " + percent + "% complete");
        // The picture URL is BASE_URL + "assets/profile/" + the stored file name, and the blank
        // image shows until it loads.
        Glide.with(activity).load(WebServiceConstants.BASE_URL + "assets/profile/" + CommonUtility.getGlobalString(activity, "ProfileImg"))
                .placeholder(R.mipmap.blankimage).centerCrop().into(activity.headerImage);
    }
}
