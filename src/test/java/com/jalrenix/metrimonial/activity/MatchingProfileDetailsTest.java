/*
 * Opens a member's profile screen in different signed-in states and checks what it shows and what
 * it stores. signedIn writes the values a sign-in would leave in CommonUtility, and open builds
 * the profile screen and waits for its photo pager. Each test then taps views or menu items and
 * checks toasts, started intents and the rows that stored finds. signedIn and open are static and
 * shared with the other screen tests, so the signed-in member must be set before a screen is
 * built.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.jalrenix.metrimonial.backend.Screens.listed;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A member's profile: details, photos, requests, shortlist, interest and the paid gates. */
@RunWith(RobolectricTestRunner.class)
public class MatchingProfileDetailsTest {

    /** The member whose sign-in stored these values. */
    public static void signedIn(String userId, String isPurchase, String approve) {
        // All four values go to the application context, so any screen built afterwards reads the
        // same member; the ids and flags are strings, and in the tests below 1 means paid or
        // approved.
        Context app = RuntimeEnvironment.getApplication();
        CommonUtility.setGlobalString(app, "userId", userId);
        CommonUtility.setGlobalString(app, "expiry_date", "null");
        CommonUtility.setGlobalString(app, "IsPurchase", isPurchase);
        CommonUtility.setGlobalString(app, "Approve", approve);
        nameNetworks(app);
    }

    /**
     * Builds and sets up the profile screen for the given intent, then waits until the photo pager
     * has an adapter; the tests treat that as the sign the profile has loaded before they read its
     * views.
     */
    static MatchingProfileDetails open(Intent intent) throws Exception {
        final MatchingProfileDetails screen = Robolectric.buildActivity(MatchingProfileDetails.class, intent).setup().get();
        final ViewPager photos = (ViewPager) screen.findViewById(R.id.view_pager);
        waitFor(() -> photos.getAdapter() != null);
        return screen;
    }

    /**
     * Wraps a list row as the matching extra, the same extra that a tapped row's intent carries.
     */
    static MatchingProfileDetails open(ProfileListDataModel row) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MatchingProfileDetails.class).putExtra("matching", row));
    }

    @Test
    public void aProfileOpenedFromTheInvitationsShowsItsDetailsAndPhotosAndStoresTheVisit() throws Exception {
        signedIn("4", "0", "1");
        // The profile is reached the way a member reaches it, by tapping the first invitation row;
        // the intent that row started is then used to build the profile.
        InvitationActivity invitations = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) invitations.findViewById(R.id.recylerciew_invitation);
        waitFor(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0), R.id.ll_main);
        MatchingProfileDetails profile = open(shadowOf(invitations).getNextStartedActivity());

        // The header joins three lines: the name, the age in years with the caste, and the city.
        assertEquals("Rahul patel\n33 yrs, Soni\nAhmedabad", ((TextView) profile.findViewById(R.id.tv_collpaseText)).getText().toString());
        assertEquals("JM1", ((TextView) profile.findViewById(R.id.tv_memberID)).getText().toString());
        // For member 4, who has not paid, the father's contact is masked by ten asterisks.
        assertEquals("**********", ((TextView) profile.findViewById(R.id.tv_fatherContact)).getText().toString());
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Merely opening the profile stores a visit from member 4 to member 1.
        assertNotNull(stored("visits", "fromid", "4", "toid", "1"));
    }

    @Test
    public void thePhotosShowInTheSliderAndALikeIsStored() throws Exception {
        signedIn("4", "0", "1");
        MatchingProfileDetails profile = open(listed("2", ""));
        // The slider on the profile holds all three of member 2's photos.
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.view_pager)).getAdapter().getCount());
        tap(profile.findViewById(android.R.id.content), R.id.iv_viewprofileimage);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("profileId"));

        // The full-screen slider is built from the intent that the image tap started, which names
        // the profile by profileId.
        ProfileImageslide slides = Robolectric.buildActivity(ProfileImageslide.class, intent).setup().get();
        final ViewPager pager = (ViewPager) slides.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // The second page's count is read before the like, so the later check can show that it did
        // not change.
        String secondCount = likeCount(pager.getChildAt(1));
        tap(pager.getChildAt(0), R.id.iv_like);
        waitForToast("You liked image");
        assertNotNull(stored("likes", "user_id", "4"));
        // The reply turns the tapped page's count, not the page instantiated last.
        assertEquals("1", likeCount(pager.getChildAt(0)));
        assertEquals(secondCount, likeCount(pager.getChildAt(1)));
        // Swiped away and back, the liked page is built again and still shows the like.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        View first = pager.getChildAt(0);
        // After the pages are rebuilt, the pager's children need not be in page order, so page 0
        // is taken to be the child furthest to the left.
        for (int i = 1; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() < first.getLeft()) first = pager.getChildAt(i);
        assertEquals("1", likeCount(first));
    }

    static String likeCount(View page) {
        return ((TextView) page.findViewById(R.id.tv_likecount)).getText().toString();
    }

    @Test
    public void askingForMorePhotosOrAWholeProfileIsStoredOnce() throws Exception {
        signedIn("4", "0", "1");
        MatchingProfileDetails profile = open(listed("3", ""));
        // Each menu item opens its own request dialog, whose button sends that kind of request.
        shadowOf(profile).clickMenuItem(R.id.photos);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ask);
        waitForToast("Your request has been sent");
        assertNotNull(stored("asks", "user_id", "4", "to_id", "3", "kind", "photos"));

        shadowOf(profile).clickMenuItem(R.id.profile);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_pask);
        waitForToast("Your request has been sent");
        assertNotNull(stored("asks", "user_id", "4", "to_id", "3", "kind", "profile"));

        // A second photos request to the same member is refused, so each kind of request is stored
        // at most once.
        shadowOf(profile).clickMenuItem(R.id.photos);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ask);
        waitForToast("You have already sent this request");
    }

    @Test
    public void aShortlistAndAnInterestAreStoredAndOnlyAnApprovedMemberSendsIt() throws Exception {
        // Member 4 is not approved, which blocks the interest but not the shortlist.
        signedIn("4", "0", "0");
        MatchingProfileDetails profile = open(listed("6", ""));
        View screen = profile.findViewById(android.R.id.content);
        tap(screen, R.id.tv_shortlist);
        waitForToast("Profile shortlisted");
        assertNotNull(stored("shortlists", "user_id", "4", "shortlist_id", "6"));

        tap(screen, R.id.tv_sendinterest);
        // The refusal toast is already there right after the tap, with no wait.
        assertEquals("Your are not approved", ShadowToast.getTextOfLatestToast());
        // Setting the stored approval lets the next tap through without rebuilding the screen.
        CommonUtility.setGlobalString(profile, "Approve", "1");
        tap(screen, R.id.tv_sendinterest);
        // While the undo option shows, the interest is held back and nothing is asserted as stored
        // yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_sendinterestundo).getVisibility());
        // Advancing the main looper by eight seconds lets the delayed send run, after which the
        // interest is stored with status 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitForToast("Interest sent");
        assertNotNull(stored("interests", "sent_id", "4", "recive_id", "6", "status", "0"));
    }

    @Test
    public void aPaidMemberChatsWithAndCallsAConnectedMember() throws Exception {
        // Member 1 has paid and is approved.
        signedIn("1", "1", "1");
        MatchingProfileDetails profile = open(listed("3", "1"));
        View screen = profile.findViewById(android.R.id.content);
        tap(screen, R.id.tv_chat);
        Intent chat = waitForStart(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen learns whom to talk to from the friend_id extra.
        assertEquals("3", chat.getStringExtra("friend_id"));
        tap(screen, R.id.iv_device);
        Intent call = waitForStart(profile);
        // The phone icon opens the dialer with the member's number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9825000003", call.getData().toString());
    }

    @Test
    public void anUnpaidMemberIsSentToTheUpgradeScreenToChatOrCall() throws Exception {
        signedIn("2", "0", "1");
        MatchingProfileDetails profile = open(listed("3", "1"));
        View screen = profile.findViewById(android.R.id.content);
        tap(screen, R.id.tv_chat);
        // For the unpaid member 2, both the chat and the phone views start the upgrade screen
        // instead.
        assertEquals(UpdateAcActivity.class.getName(), waitForStart(profile).getComponent().getClassName());
        tap(screen, R.id.iv_device);
        assertEquals(UpdateAcActivity.class.getName(), waitForStart(profile).getComponent().getClassName());
        // No further started activity is left after the two upgrade starts.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
