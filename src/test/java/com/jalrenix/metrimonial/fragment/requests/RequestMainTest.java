/*
 * Checks the requests section's four tabs: accepted, pending, sent and interested. Each test first
 * sets up interests with backend calls. requestsOf then stores the session values and opens the
 * section, tab selects a tab and returns its list, and scrollToLast pages down until the row count
 * and the last name match. The first test accepts one pending invitation on screen, accepts the
 * rest through the backend, and checks the accepted, sent and interested tabs, including opening a
 * profile from the second page. The second test repeats this with a nameless member, an answer
 * given before the next page loads, a tab left early and a tap on the loading row. It also checks
 * that the section's fragments go away when another section opens.
 */
package com.jalrenix.metrimonial.fragment.requests;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** The requests section of the main screen: accepted, pending, sent and interested, six members a page. */
@RunWith(RobolectricTestRunner.class)
public class RequestMainTest {

    /**
     * The member id and an expiry_date holding the string "null" are stored before MainActivity is
     * built, so the activity finds them when it starts; nameNetworks runs on the same context
     * first.
     */
    private static MainActivity requestsOf(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        CommonUtility.setGlobalString(app, "userId", userId);
        CommonUtility.setGlobalString(app, "expiry_date", "null");
        nameNetworks(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_requests);
        return main;
    }

    /** Shows the tab as a tap on it does, and returns the list on the pager's page for it. */
    private static RecyclerView tab(MainActivity main, int position, int listId) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The page's view is taken once, and the wait holds until the list inside it is shown.
        final View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        waitFor(() -> page.findViewById(listId).isShown());
        return (RecyclerView) page.findViewById(listId);
    }

    /** Scrolls to the end of the list, page after page, until it holds all the rows and the last one shows this name. */
    private static void scrollToLast(RecyclerView list, int rows, int nameId, String name) throws Exception {
        waitFor(() -> {
            // The adapter may not be set until the first page arrives, so a missing adapter just
            // keeps the wait going.
            if (list.getAdapter() == null) return false;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View last = list.getLayoutManager().findViewByPosition(rows - 1);
            TextView shown = last == null ? null : (TextView) last.findViewById(nameId);
            // The wait ends only when the count equals rows exactly, with no loading row after it,
            // and the last row shows the given name. With rows 7 and six members a page, an early
            // pass sees seven items ending in the loading row, and scrolling to that row brings in
            // the seventh member.
            return list.getAdapter().getItemCount() == rows && shown != null && name.equals(shown.getText().toString());
        });
    }

    @Test
    public void eachTabListsItsMembersPageByPageAndAnAcceptedInvitationMovesToAccepted() throws Exception {
        // Seven women (7 to 13) send member 15 an interest; member 16 sends them one each, which they accept.
        for (int id = 7; id <= 13; id++) {
            // Each woman sends member 15 an interest, member 16 sends her one, and she accepts
            // his.
            call("sentrequest", "user_id", "" + id, "sent_id", "15");
            call("sentrequest", "user_id", "16", "sent_id", "" + id);
            call("reciveRequestStatus", "recive_id", "" + id, "sent_id", "16", "text", "accepte");
        }

        MainActivity main = requestsOf("15");
        RecyclerView pending = tab(main, 1, R.id.recycleview_requests);
        // The pending tab shows names in tv_name and in list case, while the other tabs use
        // tv_requested_username with the stored capitals, so the view id and the spelling are
        // passed for each tab.
        scrollToLast(pending, 7, R.id.tv_name, "Meera jain");
        pending.scrollToPosition(0);
        waitFor(() -> pending.getLayoutManager().findViewByPosition(0) != null);
        tap(pending.getLayoutManager().findViewByPosition(0), R.id.iv_accept);
        // Accepting removes the row from pending, so the seven fully loaded rows drop to six.
        waitFor(() -> pending.getAdapter().getItemCount() == 6);
        // The interest from member 7 to member 15 is now stored with status "1".
        assertNotNull(stored("interests", "sent_id", "7", "recive_id", "15", "status", "1"));
        // The other six are accepted through the backend directly, so the accepted tab has all
        // seven.
        for (int id = 8; id <= 13; id++) call("reciveRequestStatus", "recive_id", "15", "sent_id", "" + id, "text", "accepte");

        // Reopening the section makes the tabs load again from the backend.
        openSection(main, R.id.nav_requests);
        RecyclerView accepted = tab(main, 0, R.id.recycleview_requests);
        scrollToLast(accepted, 7, R.id.tv_requested_username, "Meera Jain");

        main = requestsOf("16");
        scrollToLast(tab(main, 2, R.id.recycleview_requests), 7, R.id.tv_requested_username, "Meera Jain");
        RecyclerView interested = tab(main, 3, R.id.recylerciew_invitation);
        scrollToLast(interested, 7, R.id.tv_requested_username, "Meera Jain");
        // Row 6 is the seventh member, from the second page, and tapping it opens her profile.
        tapRow(interested, 6);
        Intent profile = waitForStart(main);
        assertEquals(MatchingProfileDetails.class.getName(), profile.getComponent().getClassName());
        ProfileListDataModel member = (ProfileListDataModel) profile.getSerializableExtra("matching");
        assertEquals("13", member.getProfileId());
        // The model passed to the profile carries a sentlist status of "1" for the interest member
        // 16 sent.
        assertEquals("1", member.getSentlist_status());

        // A second visit to the section starts the list again from its first page.
        openSection(main, R.id.nav_requests);
        scrollToLast(tab(main, 3, R.id.recylerciew_invitation), 7, R.id.tv_requested_username, "Meera Jain");
    }

    @Test
    public void aNamelessMemberAnEarlyAnswerALeftTabAndATapOnTheLoadingRowLoseNothing() throws Exception {
        // Seven women (7 to 13) send member 18 an interest; member 17 sends them one each, which they accept.
        for (int id = 7; id <= 13; id++) {
            call("sentrequest", "user_id", "" + id, "sent_id", "18");
            call("sentrequest", "user_id", "17", "sent_id", "" + id);
            call("reciveRequestStatus", "recive_id", "" + id, "sent_id", "17", "text", "accepte");
        }
        // The last of them has left her name empty: her rows show no name, not another member's.
        call("updateprofile", "userid", "13", "fullname", "");
        try {
            // An invitation answered before the next page loads leaves none of the others out.
            MainActivity main = requestsOf("18");
            RecyclerView pending = tab(main, 1, R.id.recycleview_requests);
            waitFor(() -> pending.getLayoutManager().findViewByPosition(0) != null);
            // The tap comes while only the first page is loaded.
            tap(pending.getLayoutManager().findViewByPosition(0), R.id.iv_accept);
            waitFor(() -> stored("interests", "sent_id", "7", "recive_id", "18", "status", "1") != null);
            // The row goes once the app has the answer; only then is the next page asked for.
            waitForToast("Request accepted");
            // After one of the seven is accepted, six remain, and the last of them shows an empty
            // name.
            scrollToLast(pending, 6, R.id.tv_name, "");
            for (int id = 8; id <= 13; id++) call("reciveRequestStatus", "recive_id", "18", "sent_id", "" + id, "text", "accepte");
            openSection(main, R.id.nav_requests);
            // The accepted tab holds all seven, and the nameless member is last.
            scrollToLast(tab(main, 0, R.id.recycleview_requests), 7, R.id.tv_requested_username, "");

            // The interested tab, left before its first page arrives, takes no harm from it.
            main = requestsOf("17");
            TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
            // The interested tab is selected and left at once, before its first page can arrive.
            tabs.getTabAt(3).select();
            tabs.getTabAt(0).select();
            // A tap on the loading row at the end of the first page opens nothing.
            RecyclerView sent = tab(main, 2, R.id.recycleview_requests);
            waitFor(() -> sent.getAdapter() != null);
            // Position 6 is the loading row after the first six members.
            sent.scrollToPosition(6);
            waitFor(() -> sent.getLayoutManager().findViewByPosition(6) != null);
            tapRow(sent, 6);
            // After the tap on the loading row, the list must still page through to all seven.
            scrollToLast(sent, 7, R.id.tv_requested_username, "");
            scrollToLast(tab(main, 3, R.id.recylerciew_invitation), 7, R.id.tv_requested_username, "");

            // The section's pages go with it when another section opens.
            openSection(main, R.id.nav_offers);
            // Every fragment still in the manager is compared by package, so any page class from
            // the requests package would fail the check.
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                assertNotEquals(RequestMain.class.getPackage(), page.getClass().getPackage());
            }
        } finally {
            call("updateprofile", "userid", "13", "fullname", "Meera Jain");
        }
    }
}
