/*
 * Robolectric tests drive the screen that lists a category's vendors against the backend helpers
 * in Screens. open() stores the member id, names the networks and places the phone before it
 * builds the activity. The tests then reach each tab's view through tab() and read rows through
 * nameAt() and vendors(). The first test pages through the city tab and filters it by city. The
 * second sorts the near-me tab by distance, searches it and opens a vendor. The third binds the
 * three vendor adapters directly to check that a reused row is cleared. Tests share static state:
 * the city tab's list, the global string store and Glide's single engine.
 */
package com.jalrenix.metrimonial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryByCatAdapter;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryByCityAdapter;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryByMeAdapter;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyCityTab;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyMeTab;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.jalrenix.metrimonial.backend.Screens.choose;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.phoneAt;
import static com.jalrenix.metrimonial.backend.Screens.realSpinnerSelection;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's vendors: all of them paged, those of a chosen city, and those near the device. */
@RunWith(RobolectricTestRunner.class)
public class BusinessByCategoryActivityTest {

    /** The city spinner's listener reads the chosen row's view, which Robolectric's default selection leaves null. */
    @Rule
    public final TestRule spinners = realSpinnerSelection();

    /** The category's screen for a signed-in member whose phone (with location allowed) is at this place. */
    static BusinessByCategoryActivity open(String userId, String categoryId, String name, double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        // The member id and the position are put in place before the activity is built, so they
        // are already there when setup() creates, starts and resumes it.
        CommonUtility.setGlobalString(app, "userId", userId);
        nameNetworks(app);
        phoneAt(lat, lon);
        Intent intent = new Intent(app, BusinessByCategoryActivity.class).putExtra("Id", categoryId).putExtra("CatName", name);
        // setup() takes the activity through create, start and resume, so its tabs and their first
        // requests exist when this returns.
        return Robolectric.buildActivity(BusinessByCategoryActivity.class, intent).setup().get();
    }

    /**
     * Returns the view of the first attached fragment of the given class, or null if it has no
     * view yet. A missing tab fails with an AssertionError that names the class, so a test breaks
     * at the lookup and not later on a null list.
     */
    static View tab(BusinessByCategoryActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The name shown in the list's row at this position, scrolled into view. */
    static String nameAt(RecyclerView list, int position) throws Exception {
        // The scroll is laid out on the next frame, which needs the clock to move on; a list that
        // reloads meanwhile starts again at its top, so the scroll is asked for again.
        waitFor(() -> {
            list.scrollToPosition(position);
            // Each try moves the main looper's clock on by 20 ms, which lets the scroll's pending
            // layout frame run before the row is looked up.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        // findViewByPosition cannot be null here because waitFor only returns once it found the
        // row.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_businessManCatName)).getText().toString();
    }

    /** How many vendors the city tab's list holds. */
    static int vendors() {
        // The list is static, so its size is whatever the city tab last loaded and can carry over
        // from an earlier screen in the same run.
        return BusinessNearbyCityTab.list.size();
    }

    @Test
    public void theVendorsPageAndAChosenCitysVendorsShow() throws Exception {
        // Member 11 opens category 1, and the first tab is the city tab, which lists all of the
        // category's vendors until a city is chosen.
        BusinessByCategoryActivity screen = open("11", "1", "Caterers", 21.17, 72.83);
        // The toolbar shows the CatName extra, not a name fetched for the id.
        assertEquals("Caterers", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        View cityTab = tab(screen, BusinessNearbyCityTab.class);
        final RecyclerView list = (RecyclerView) cityTab.findViewById(R.id.recycleview_businesCategory);
        // Waits for both the adapter and at least one laid-out row, because nameAt needs a layout
        // manager with children to scroll.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The first page holds 6 vendors.
        assertEquals(6, vendors());
        assertEquals("Annapurna caterers", nameAt(list, 0));
        // Scrolling to the end loads the next page; its last vendor shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The second page adds 3, so the list grows from 6 to 9.
        waitFor(() -> vendors() == 9);
        // Position 8 is the ninth vendor, the last one of the second page.
        assertEquals("Navsari kitchen", nameAt(list, 8));
        final Spinner cities = (Spinner) cityTab.findViewById(R.id.sp_business_city);
        waitFor(() -> cities.getAdapter() != null);
        // Before any choice the spinner sits on its placeholder row, so no city filter is applied
        // to the pages above.
        assertEquals("Select Any", ((SpinnerModel) cities.getSelectedItem()).getName());
        // Both first loads are answered: no loader stays over the list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

        // Choosing a city makes the tab reload from the first page of that city's vendors.
        choose(cityTab, R.id.sp_business_city, "Surat");
        // Six vendors and the same first name show that the list was reloaded from page one for
        // the city, not kept at the 9 loaded before.
        waitFor(() -> vendors() == 6 && "Annapurna caterers".equals(nameAt(list, 0)));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The city's second page adds one vendor, so the count goes from 6 to 7.
        waitFor(() -> vendors() == 7);
        // Every vendor loaded for the city, across both pages, is from that city.
        for (BusinessByCatModel vendor : BusinessNearbyCityTab.list) assertEquals("Surat", vendor.getCity());
        // Position 6 is the seventh and last of the city's vendors.
        assertEquals("Navsari kitchen", nameAt(list, 6));
    }

    @Test
    public void theVendorsNearTheDeviceShowNearestFirstAndAFoundOneOpens() throws Exception {
        BusinessByCategoryActivity screen = open("11", "1", "Caterers", 21.17, 72.83);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the pager attach the near-me fragment before tab() searches the fragment
        // manager for it.
        ShadowLooper.idleMainLooper();
        View nearMe = tab(screen, BusinessNearbyMeTab.class);
        final RecyclerView list = (RecyclerView) nearMe.findViewById(R.id.recycleview_businesCategory);
        // All 7 vendors near the phone come in one load, and at least one row must be laid out
        // before nameAt can scroll.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("Annapurna caterers", nameAt(list, 0));
        // Rows follow distance from the phone, so the second nearest vendor comes second and the
        // farthest is at position 6.
        assertEquals("Surti swad", nameAt(list, 1));
        assertEquals("Navsari kitchen", nameAt(list, 6));

        // Typing into the search field filters the loaded list down to the single vendor whose
        // name matches.
        type(nearMe, R.id.et_businesCatsearch, "royal");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Tapping the only row starts the details screen with that vendor.
        tapRow(list, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessDetails.class.getName(), details.getComponent().getClassName());
        // The whole vendor object travels as the Serializable extra "data", which is what
        // BusinessDetails reads.
        assertEquals("Royal Feast", ((BusinessByCatModel) details.getSerializableExtra("data")).getName());
    }

    /**
     * Builds a bare vendor for the adapters. The city is always the same and no other field is
     * set.
     */
    static BusinessByCatModel vendor(String name, String image) {
        BusinessByCatModel vendor = new BusinessByCatModel();
        vendor.setName(name);
        vendor.setCity("Surat");
        vendor.setImage1(image);
        return vendor;
    }

    /** A list row that showed one vendor and is given one with no name or picture shows nothing of the first. */
    @Test
    public void aReusedRowShowsNothingOfItsEarlierVendor() throws Exception {
        // Glide keeps one engine for the whole run. A picture that an earlier test's list was still loading
        // when that test ended never completes (Robolectric empties the main looper between tests), and a
        // request for the same picture and size joins that dead load; so this test starts a new Glide.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is private and static, so it is opened by reflection and invoked with a null
        // receiver.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // The networks are named again for the new Glide instance and the requests that follow.
        nameNetworks(RuntimeEnvironment.getApplication());
        // A plain Activity serves only as the adapters' context. None of the category screen is
        // built.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The second vendor has an empty name and image, so binding it shows what a row keeps from
        // the first.
        List<BusinessByCatModel> vendors = Arrays.asList(vendor("Annapurna Caterers", "business_vendor1.png"), vendor("", ""));
        // The same two vendors go to all three adapters, so each adapter's row reuse is checked
        // the same way.
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : Arrays.<RecyclerView.Adapter<RecyclerView.ViewHolder>>asList(
                new BusinessDirectoryByCatAdapter(vendors, "byCity", screen), new BusinessDirectoryByCityAdapter(vendors, "byCity", screen),
                new BusinessDirectoryByMeAdapter(vendors, "nearBy", screen))) {
            // A throwaway FrameLayout is the parent and row 0's view type picks the layout, just
            // as RecyclerView would when it creates a holder.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
            adapter.onBindViewHolder(row, 0);
            final ImageView picture = (ImageView) row.itemView.findViewById(R.id.iv_businessimageByCat);
            // The vendor's own picture replaces the blank one once it has come.
            waitFor(() -> !(picture.getDrawable() instanceof BitmapDrawable));
            // The row shows the name with only its first letter capitalised, whatever the case of
            // the later words in the input.
            assertEquals("Annapurna caterers", text(row.itemView, R.id.tv_businessManCatName));

            // Binding the same holder to the second vendor stands in for RecyclerView reusing the
            // row.
            adapter.onBindViewHolder(row, 1);
            // Idling runs any image work that the rebind queued before the picture is checked.
            ShadowLooper.idleMainLooper();
            assertEquals("", text(row.itemView, R.id.tv_businessManCatName));
            // With no image to load, the picture falls back to the blank bitmap rather than
            // keeping the first vendor's picture.
            assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        }
    }
}
