/*
 * Covers the search section as member 16, stored as male. The section is opened, left for another
 * section and opened again before use. The id tab opens the found member's profile, or shows a
 * snackbar when there is no match. The name tab searches the other gender, as its hint shows,
 * lists the matches, opens one, and empties the list for a name with no match. Both tabs end in a
 * MatchingProfileDetails start, which opened checks and unpacks. A separate test binds the name
 * adapter directly to check that a recycled row shows only its own values.
 */
package com.jalrenix.metrimonial.fragment.search;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.SearchByNameListItemAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.namedThenNameless;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.rowBoundTo;
import static com.jalrenix.metrimonial.backend.Screens.snackbar;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Search from the drawer (also when opened again): a member by id (found, or not), and members of the other gender by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainTest {

    /**
     * Fails unless the intent targets the profile details screen, and returns the model passed
     * under "matching".
     */
    private static ProfileListDataModel opened(Intent intent) {
        assertEquals(MatchingProfileDetails.class.getName(), intent.getComponent().getClassName());
        return (ProfileListDataModel) intent.getSerializableExtra("matching");
    }

    @Test
    public void aMemberIsFoundByIdAndByName() throws Exception {
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "userId", "16");
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "expiry_date", "null");
        // With the gender stored as Male, the name tab searches women, as the hint checked below
        // shows.
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "Gender", "Male");
        nameNetworks(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_search);
        openSection(main, R.id.nav_offers);
        // Opening the section a second time must still give a working search screen.
        openSection(main, R.id.nav_search);
        assertEquals("Search", main.getSupportActionBar().getTitle());

        // The id field and its button share a parent, and that parent scopes the typing and the
        // tap.
        View byId = (View) main.findViewById(R.id.et_searchUserById).getParent();
        // The lowercase id "jm9" finds member 9, while "JM999" below finds nobody.
        type(byId, R.id.et_searchUserById, "jm9");
        tap(byId, R.id.iv_searchUserById);
        ProfileListDataModel found = opened(waitForStart(main));
        assertEquals("9", found.getProfileId());
        assertEquals("Kavya Patel", found.getPName());
        // The model sent to the profile screen carries no password or OTP.
        assertNull(found.getPwd());
        assertNull(found.getOtp());

        type(byId, R.id.et_searchUserById, "JM999");
        tap(byId, R.id.iv_searchUserById);
        // An unknown id starts nothing and answers with a snackbar on the id tab's view.
        waitFor(() -> "No profile found with this id".equals(snackbar(byId)));

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        final RecyclerView results = (RecyclerView) main.findViewById(R.id.recyclerview_searchUserByname);
        View byName = (View) results.getParent();
        assertEquals("Search female by name", ((EditText) byName.findViewById(R.id.et_searchUserByName)).getHint().toString());
        type(byName, R.id.et_searchUserByName, "desai");
        // The name tab's button uses the same view id as the id tab's button, so scoping to byName
        // picks the right one.
        tap(byName, R.id.iv_searchUserById);
        // Exactly two matches must be laid out, in the order checked next.
        waitFor(() -> results.getAdapter() != null && results.getChildCount() == 2);
        assertEquals("Kiran Desai", ((TextView) results.getChildAt(0).findViewById(R.id.tv_requested_username)).getText().toString());
        assertEquals("Riya Desai", ((TextView) results.getChildAt(1).findViewById(R.id.tv_requested_username)).getText().toString());
        tapRow(results, 1);
        // The second match is member 10.
        assertEquals("10", opened(waitForStart(main)).getProfileId());

        type(byName, R.id.et_searchUserByName, "nobody");
        tap(byName, R.id.iv_searchUserById);
        // A name with no match empties the list instead of leaving the last results on screen.
        waitFor(() -> results.getChildCount() == 0);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnNameAndAge() {
        // The adapter gets a named entry followed by a nameless one, straight from the helper,
        // with no screen.
        SearchByNameListItemAdapter adapter = new SearchByNameListItemAdapter(namedThenNameless("Kiran Desai", "26", "Surat"), RuntimeEnvironment.getApplication());
        View row = rowBoundTo(adapter, 0, 1);
        assertEquals("", text(row, R.id.tv_requested_username));
        // After the row is bound to the nameless entry at position 1, both the name and the age
        // must be empty, so nothing from position 0 stays behind.
        assertEquals("", text(row, R.id.tv_requested_userage));
    }
}
