/*
 * Runs quick searches against the backend and checks the results list the screen builds from them.
 * The first search pages through every female member, five at a time, until the "No more profiles
 * found" toast appears, and then checks the row count and the static SearchResultActivity.offset
 * against the backend's members table. A narrower search yields two rows, and a tap on the second
 * opens its profile. A search with no match shows the empty-result image.
 * SearchResultActivity.offset is static, so it carries over between searches; each search waits
 * for it to settle before asserting on it.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.table;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Quick-search results: every member meeting the criteria, five at a time, down to the last. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * Builds and sets up the results screen for these criteria. City, marital status and education
     * are always passed as empty strings. setup() takes the activity through create, start and
     * resume, so the first page request starts here.
     */
    private static SearchResultActivity search(String gender, String state, String cast) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("gender", gender).putExtra("state", state).putExtra("cast", cast)
                .putExtra("city", "").putExtra("marritalStatus", "").putExtra("education", "");
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /**
     * findViewByPosition returns null for a row that is not laid out, so callers scroll to the
     * position and idle the looper first.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theResultsPageDownToTheLastMemberAndOpenAProfile() throws Exception {
        signedIn("14", "0", "1");
        SearchResultActivity females = search("Female", "", "");
        final RecyclerView list = (RecyclerView) females.findViewById(R.id.reclerviewSearchProfile);
        // More than five rows means at least the second page has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        // Other tests may register members, so the count comes from what the backend holds.
        JSONArray members = table("members");
        int women = 0;
        for (int i = 0; i < members.length(); i++) {
            if ("Female".equals(members.getJSONObject(i).getString("Gender"))) women++;
        }
        // Each pass scrolls to the current last row, which asks for the next page, until the final
        // empty page raises the toast.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "No more profiles found".equals(ShadowToast.getTextOfLatestToast());
        });
        ShadowLooper.idleMainLooper();
        // Row 9 must be laid out before row() can read it.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        assertEquals(women, list.getAdapter().getItemCount());
        // The offset is the count rounded up to a whole page; with 12 women, (12 + 4) / 5 * 5 = 16
        // / 5 * 5 = 3 * 5 = 15.
        assertEquals((women + 4) / 5 * 5, SearchResultActivity.offset);
        assertEquals("Meera Jain,32 Yrs\nId - JM13\nAhmedabad,Gujarat", row(list, 9));

        // The gender here is lower case, and the test still expects two members.
        SearchResultActivity soniInMaharashtra = search("female", "Maharashtra", "Soni");
        final RecyclerView found = (RecyclerView) soniInMaharashtra.findViewById(R.id.reclerviewSearchProfile);
        // Two rows leave the loading row in sight, so the next page is asked for at once and comes back empty.
        waitFor(() -> found.getAdapter() != null && SearchResultActivity.offset == 5 && found.getAdapter().getItemCount() == 2);
        found.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertTrue(row(found, 0).startsWith("Neha Joshi,"));
        assertTrue(row(found, 1).startsWith("Isha Rao,"));
        // The tap starts the profile screen; the intent's "matching" extra carries the tapped
        // member's model.
        tapRow(found, 1);
        ProfileListDataModel isha = (ProfileListDataModel) waitForStart(soniInMaharashtra).getSerializableExtra("matching");
        assertEquals("12", isha.getProfileId());
        assertEquals("Maharashtra", isha.getState());

        // No member matches, so the screen shows iv_noResult rather than rows.
        SearchResultActivity none = search("Female", "Rajasthan", "Jain");
        waitFor(() -> none.findViewById(R.id.iv_noResult).getVisibility() == View.VISIBLE);
    }
}
