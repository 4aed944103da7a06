/*
 * Robolectric tests that put the business directory tab straight into MainActivity's container,
 * skipping sign-in by first storing the member id and expiry date as global strings. Each test
 * waits for the tab's requests to fill its views. It then checks the category grid, the grid's
 * switch to a second set, search, the screens that a row and the add button start, and the
 * marriage packages shown both in the tab and in ApkaMarriageMenuActivity.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.AddBusinessActivity;
import com.jalrenix.metrimonial.activity.ApkaMarriageMenuActivity;
import com.jalrenix.metrimonial.activity.BusinessByCategoryActivity;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryAdapter;
import com.jalrenix.metrimonial.model.BussinessDirectoryModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business directory tab: its categories (searched and opened), and the marriage packages. */
@RunWith(RobolectricTestRunner.class)
public class TabBussinessDirectoryTest {

    /** The main screen of a signed-in member, showing the directory (home tab 2) in its container. */
    public static MainActivity directory(String userId) {
        // These values are stored before the activity is built, so they are in place when the
        // activity and the tab start.
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "userId", userId);
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "expiry_date", "null");
        // Runs before any request is made. TabHomeTest shows that while the networks are named
        // "NONE" the home page does not load until this has run.
        nameNetworks(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow runs the replacement at once, so the tab's views exist when this returns. A
        // plain commit would wait for the main looper, and the lookups in the tests would find
        // nothing.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new TabBussinessDirectory()).commitNow();
        return main;
    }

    static boolean shows(RecyclerView list, int rows) {
        // The adapter must hold exactly the given number of items and at least one row must be
        // laid out, so a list still holding the other set's rows does not count.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
    }

    @Test
    public void theCategoriesShowAndTheSearchedOneOpensItsVendors() throws Exception {
        MainActivity main = directory("7");
        View tab = main.findViewById(R.id.main_container);
        final RecyclerView grid = (RecyclerView) tab.findViewById(R.id.recycleview_marriagemenu);
        // The full set has six categories, the first being "Bridal makeup".
        waitFor(() -> shows(grid, 6));
        assertEquals("Bridal makeup", text(grid.getChildAt(0), R.id.tv_businessName));

        // tv_soclentr swaps the grid to another set of four categories, and tv_apkamenu swaps it
        // back to the six.
        tap(tab, R.id.tv_soclentr);
        waitFor(() -> shows(grid, 4) && "Job help".equals(text(grid.getChildAt(0), R.id.tv_businessName)));
        tap(tab, R.id.tv_apkamenu);
        waitFor(() -> shows(grid, 6));

        // Typing "cater" must narrow the six categories to the single Caterers row. Tapping that
        // row sends its id and name as "Id" and "CatName".
        type(tab, R.id.et_businessearch, "cater");
        waitFor(() -> shows(grid, 1));
        tapRow(grid, 0);
        // getNextStartedActivity removes the intent it returns, so the check after the add button
        // sees only the next intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessByCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Id"));
        assertEquals("Caterers", intent.getStringExtra("CatName"));

        tap(tab, R.id.fab_addBussiness);
        assertEquals(AddBusinessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A category without a name shows an empty name.
        BussinessDirectoryModel unnamed = new BussinessDirectoryModel();
        unnamed.setName("");
        unnamed.setImage("");
        // The adapter is used directly, outside the screen, with the grid serving only as parent
        // for the new row and view type 0.
        BusinessDirectoryAdapter adapter = new BusinessDirectoryAdapter(Collections.singletonList(unnamed), main);
        BusinessDirectoryAdapter.BusinessHolder row = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("", text(row.itemView, R.id.tv_businessName));
    }

    @Test
    public void theMarriagePackagesShowInTheTabAndInTheirOwnScreen() throws Exception {
        MainActivity main = directory("14");
        final View tab = main.findViewById(R.id.main_container);
        // The wait ends once the first package's name has arrived in the tab.
        tap(tab, R.id.tv_marriagePackages);
        waitFor(() -> "Six Months Package".equals(text(tab, R.id.tv_threeMonthName)));
        TextView price = (TextView) tab.findViewById(R.id.tv_threemnth_plan);
        assertEquals("5000", price.getText().toString());
        // When there is an offer price, the plain price is drawn struck through: 5000 is crossed
        // out, with 4000 beside it.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("4000", text(tab, R.id.tv_threemonthOfferPrice));

        // The twelve months' package has no offer: its price shows alone, not struck through.
        tap(tab, R.id.tv_12month);
        waitFor(() -> "Twelve Months Package".equals(text(tab, R.id.tv_threeMonthName)));
        assertEquals("9000", price.getText().toString());
        assertFalse((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("", text(tab, R.id.tv_threemonthOfferPrice));
        // The plan line must match exactly, including the two spaces after "period".
        assertEquals("Plan – Twelve Months Package: Time period  12 months.", text(tab, R.id.tv_plan));

        // ident "1" is the value the home page's first view-all tile sends, as TabHomeTest checks.
        ApkaMarriageMenuActivity menu = Robolectric.buildActivity(ApkaMarriageMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApkaMarriageMenuActivity.class).putExtra("ident", "1")).setup().get();
        final View screen = menu.findViewById(android.R.id.content);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // The screen pages its packages, three in all.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> "Six Months Package".equals(text(screen, R.id.tv_threeMonthName))
                && "Twelve Months Package".equals(text(screen, R.id.tv_sixmonthPlanName)));
        assertEquals("4000", text(screen, R.id.tv_threemonthOfferPrice));
        // Moving to the third page and idling the main looper lets the pager create that page. The
        // null check covers polls made before that page's view is attached.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        waitFor(() -> screen.findViewById(R.id.tv_tillmarriageName) != null
                && "Till Marriage Package".equals(text(screen, R.id.tv_tillmarriageName)));
        // For the till marriage package, the price is 15000 and the offer is 12000.
        assertEquals("15000", text(screen, R.id.tv_tillmarriageplan));
        assertEquals("12000", text(screen, R.id.tv_tillmonthOfferPrice));
    }
}
