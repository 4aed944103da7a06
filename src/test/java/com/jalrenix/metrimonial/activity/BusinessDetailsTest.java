/*
 * Tests the vendor details screen, reached from a category list and also built directly from a
 * vendor object. The first test chains screens: each next activity is built from the intent that
 * the previous one started. In this way it covers the pictures slide, a rating sent from a dialog
 * and an enquiry form, checking backend rows through stored() and call(). The second test turns on
 * Robolectric's activity checks so that the website and store links, which no app handles, end in
 * a toast.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyCityTab;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.activity.BusinessByCategoryActivityTest.tab;
import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.snackbar;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A vendor's page: its details and pictures, a rating, and an enquiry. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailsTest {

    @Test
    public void aVendorShowsItsPicturesTakesARatingAndAnEnquiry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The member's name and number are stored before any screen opens, because the enquiry
        // form fills its name from them and the stored enquiry carries the number.
        CommonUtility.setGlobalString(app, "PName", "Isha Rao");
        CommonUtility.setGlobalString(app, "Contact", "9876500012");
        // Member 12 opens category 2, whose first city-tab row is the vendor checked below.
        BusinessByCategoryActivity photographers = BusinessByCategoryActivityTest.open("12", "2", "Photographers", 23.04, 72.56);
        final RecyclerView list = (RecyclerView) tab(photographers, BusinessNearbyCityTab.class).findViewById(R.id.recycleview_businesCategory);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        tapRow(list, 0);
        // The details screen is built from the intent the tapped row started, so it sees exactly
        // the vendor extra the list sent.
        BusinessDetails details = Robolectric.buildActivity(BusinessDetails.class, shadowOf(photographers).getNextStartedActivity()).setup().get();
        View page = details.findViewById(android.R.id.content);
        assertEquals("Click Studio", text(page, R.id.toolbar_title));
        assertEquals("4.5", text(page, R.id.tv_b_ratting));
        assertEquals("7 Navrangpura", text(page, R.id.tv_b_address));

        // Tapping the main image starts the slide screen, whose pager holds every one of the
        // vendor's pictures, 3 here.
        tap(page, R.id.iv_businessDetailimage);
        Intent pictures = shadowOf(details).getNextStartedActivity();
        BusinessAllImagesSlideActivty slides = Robolectric.buildActivity(BusinessAllImagesSlideActivty.class, pictures).setup().get();
        assertEquals(3, ((ViewPager) slides.findViewById(R.id.view_pager)).getAdapter().getCount());

        tap(page, R.id.providerating);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) dialog.findViewById(R.id.rating_business)).setRating(2);
        tap(dialog, R.id.btn_sendratting);
        waitFor(() -> "Thank you for rating Click Studio".equals(ShadowToast.getTextOfLatestToast()));
        // The rating is stored as a float string, so 2 becomes "2.0", for vendor 10 and member 12.
        assertNotNull(stored("vendor_ratings", "vendor_id", "10", "user_id", "12", "rating", "2.0"));
        // The average of 4, 5 and 2.
        assertEquals("3.7", call("businessvender", "business_id", "2", "offset", "0").getJSONArray("data").getJSONObject(0).getString("avg_rating"));

        tap(page, R.id.rel_sendenquiry);
        BusinessEnquiryForm form = Robolectric.buildActivity(BusinessEnquiryForm.class, shadowOf(details).getNextStartedActivity()).setup().get();
        final View formPage = form.findViewById(android.R.id.content);
        assertEquals("Click Studio", text(formPage, R.id.tv_bdname));
        assertEquals("Isha Rao", text(formPage, R.id.et_name));
        // Submitting with an empty message shows the standard snackbar message instead of sending.
        tap(formPage, R.id.btn_submit);
        assertEquals(StandardPopUp.MESSAGE, snackbar(formPage));
        // The pause gives any request time to reach the backend, so the null check below means
        // nothing was sent, not that it had not yet arrived.
        Thread.sleep(200);
        assertNull(stored("enquiries", "mobile_no", "9876500012"));

        type(formPage, R.id.et_msg, "Can you cover our engagement on 12 April?");
        tap(formPage, R.id.btn_submit);
        waitFor(() -> "Your enquiry has been sent to Click Studio".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(stored("enquiries", "vender_id", "10", "name", "Isha Rao", "mobile_no", "9876500012",
                "message", "Can you cover our engagement on 12 April?"));
        // A sent enquiry clears the message field, while the name stays filled in.
        assertEquals("", text(formPage, R.id.et_msg));
    }

    @Test
    public void aLinkThatNoAppOpensIsToldOf() {
        BusinessByCatModel business = new BusinessByCatModel();
        business.setName("Shubh Caterers");
        // The web link has no scheme, and nothing in the test run opens either link.
        business.setWeblink("www.shubh-caterers.example");
        business.setApplink("shubh-caterers");
        business.setRating("4");
        // With activity checks on, starting an intent that no activity resolves throws instead of
        // being recorded, which the screen turns into its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BusinessDetails details = Robolectric.buildActivity(BusinessDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessDetails.class).putExtra("data", business)).setup().get();
        View page = details.findViewById(android.R.id.content);
        tap(page, R.id.website);
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        // The reset keeps the first toast from satisfying the second check, so the store link has
        // to produce its own.
        ShadowToast.reset();
        tap(page, R.id.playstore);
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
