/*
 * Drives the success story tab as member 9 from start to end. It waits for the list's first page
 * and scrolls to pull in the rest, then opens the top story in its details screen. It then adds a
 * story through the form and follows the intent the form starts into the stories screen, to check
 * that the new entry leads the list. Each screen is built by Robolectric from the intent the
 * screen before it started, so the steps must run in this order. The backend's success_stories
 * table is the shared state, and its length is read before and after the submission to size the
 * expected lists.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityAddSuccessStory;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.SuccesStoryDetails;
import com.jalrenix.metrimonial.activity.SuccessStoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrenix.metrimonial.backend.Screens.snackbar;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.table;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.fragment.home.TabCommitteesTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Success stories: the list, one story in full, and the member adding their own. */
@RunWith(RobolectricTestRunner.class)
public class TabSuccessStoryFragmentTest {

    @Test
    public void theStoriesShowOneOpensAndTheMembersOwnIsAddedAndListed() throws Exception {
        MainActivity main = showing("9", new TabSuccessStoryFragment());
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_successstory);
        // The row count is read before the list loads, so the later total + 1 check (every story
        // plus the trailing loading row) has a fixed target.
        final int total = table("success_stories").length();
        // Seven items is the first page with its loading row after it, and the child count makes
        // sure a row is laid out before one is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("Harsh and anjali", text(list.getChildAt(0), R.id.tv_successtory_title));
        // Scrolling to the loading row asks for the next page, and the wait ends only once every
        // stored story is in the adapter.
        list.scrollToPosition(6);
        waitFor(() -> list.getAdapter().getItemCount() == total + 1);

        list.scrollToPosition(0);
        waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
        // The click starts the details activity, and getNextStartedActivity hands back that intent
        // so the details screen is built with its extras.
        list.getLayoutManager().findViewByPosition(0).performClick();
        SuccesStoryDetails details = Robolectric.buildActivity(SuccesStoryDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = details.findViewById(android.R.id.content);
        assertEquals("Harsh and anjali", text(screen, R.id.toolbar_title));
        assertEquals("We married last winter in Ahmedabad with both families together.", text(screen, R.id.tv_successtory_description));

        // The add button belongs to the tab inside the main container, so the tap is aimed there
        // and not at the details screen.
        tap(main.findViewById(R.id.main_container), R.id.fab_addSucesstory);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityAddSuccessStory add = Robolectric.buildActivity(ActivityAddSuccessStory.class, intent).setup().get();
        View form = add.findViewById(android.R.id.content);
        type(form, R.id.et_names, "Kavya and Arjun");
        type(form, R.id.et_story, "We met through a shortlist and married this spring.");
        tap(form, R.id.btn_submit);
        Intent back = waitForStart(add);
        assertEquals(SuccessStoryActivity.class.getName(), back.getComponent().getClassName());
        // The new row is found by member id and names together, which shows the submission reached
        // the backend under the signed-in member.
        assertNotNull(stored("success_stories", "user_id", "9", "Names", "Kavya and Arjun"));

        SuccessStoryActivity stories = Robolectric.buildActivity(SuccessStoryActivity.class, back).setup().get();
        final RecyclerView fresh = (RecyclerView) stories.findViewById(R.id.recycleview_successstory);
        waitFor(() -> fresh.getAdapter() != null && fresh.getLayoutManager().findViewByPosition(0) != null);
        // The list shows a name with only its first letter capital, so the typed second capital
        // comes back small.
        assertEquals("Kavya and arjun", text(fresh.getLayoutManager().findViewByPosition(0), R.id.tv_successtory_title));
        // At the end of the list the loading row stops and says so.
        final int count = table("success_stories").length();
        fresh.scrollToPosition(6);
        waitFor(() -> fresh.getAdapter().getItemCount() == count + 1);
        fresh.scrollToPosition(count);
        // Both signs are needed: the snackbar text and a progress bar set to GONE in the row at
        // position count, which is the loading row once every story is in.
        waitFor(() -> "No more success stories".equals(snackbar(fresh)) && fresh.getLayoutManager().findViewByPosition(count) != null
                && fresh.getLayoutManager().findViewByPosition(count).findViewById(R.id.progressBar1).getVisibility() == View.GONE);
    }
}
