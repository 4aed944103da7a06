package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.waitForToast;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Quick-search results: every member meeting the criteria, five at a time, down to the last. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private static SearchResultActivity search(String gender, String state, String cast) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("gender", gender).putExtra("state", state).putExtra("cast", cast)
                .putExtra("city", "").putExtra("marritalStatus", "").putExtra("education", "");
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theResultsPageDownToTheLastMemberAndOpenAProfile() throws Exception {
        signedIn("14", "0", "1");
        SearchResultActivity females = search("Female", "", "");
        final RecyclerView list = (RecyclerView) females.findViewById(R.id.reclerviewSearchProfile);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() > 6);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForToast("No more profiles found");
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(10, SearchResultActivity.offset);
        assertEquals("Meera Jain,32 Yrs\nId - JM13\nAhmedabad,Gujarat", row(list, 9));

        SearchResultActivity soniInMaharashtra = search("female", "Maharashtra", "Soni");
        final RecyclerView found = (RecyclerView) soniInMaharashtra.findViewById(R.id.reclerviewSearchProfile);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 3);
        found.scrollToPosition(2);
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        found.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertTrue(row(found, 0).startsWith("Neha Joshi,"));
        assertTrue(row(found, 1).startsWith("Isha Rao,"));
        tapRow(found, 1);
        ProfileListDataModel isha = (ProfileListDataModel) waitForStart(soniInMaharashtra).getSerializableExtra("matching");
        assertEquals("12", isha.getProfileId());
        assertEquals("Maharashtra", isha.getState());

        SearchResultActivity none = search("Female", "Rajasthan", "Jain");
        waitFor(() -> none.findViewById(R.id.iv_noResult).getVisibility() == View.VISIBLE);
    }
}
