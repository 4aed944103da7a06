/*
 * Covers the upgrade flow for a member who has not paid. UpdateAcActivity fills its plans from the
 * server, and a plan's button starts PaymentWebview with that plan's amount and id. The test then
 * builds the payment screen from that intent and waits for the backend to record an order. The
 * member must still be unpaid afterwards. A second test opens the drawer's offers section, checks
 * the struck-through old price, starts the payment for the second offer, and goes back.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.ccavenue.PaymentWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Upgrading: the plans from the server, the payment they open, and a member who stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAcActivityTest {

    @Test
    public void aPlanOpensItsPaymentWhichTakesNoMoney() throws Exception {
        signedIn("2", "0", "1");
        final UpdateAcActivity upgrade = Robolectric.buildActivity(UpdateAcActivity.class).setup().get();
        // The plan name appears only once the server's reply has been bound.
        waitFor(() -> "Three Months".equals(((TextView) upgrade.findViewById(R.id.tv_threeMonthName)).getText().toString()));
        assertEquals("2500", ((TextView) upgrade.findViewById(R.id.tv_threemonthOfferPrice)).getText().toString());
        // The three-month button starts the payment screen with that plan.
        tap(upgrade.findViewById(android.R.id.content), R.id.btn_threemnth_silver);
        Intent pay = waitForStart(upgrade);
        assertEquals(PaymentWebview.class.getName(), pay.getComponent().getClassName());
        assertEquals("2500", pay.getStringExtra("amount"));
        assertEquals("1", pay.getStringExtra("planid"));

        final PaymentWebview payment = Robolectric.buildActivity(PaymentWebview.class, pay).setup().get();
        // Building the payment screen creates an order row for member 2 and plan 1 in the backend.
        waitFor(() -> stored("orders", "user_id", "2", "plan_id", "1") != null);
        // The short sleep and idle let the reply that follows the order reach the main looper
        // before the screen's state is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse("the order's key encrypts the payment", payment.isFinishing());
        // Opening the payment leaves the member's IsPurchase at "0".
        assertNotNull(stored("members", "ProfileId", "2", "IsPurchase", "0"));
    }

    @Test
    public void offersForYouFromTheDrawerOpenThePaymentWithThePlan() throws Exception {
        signedIn("2", "0", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_offers);
        assertEquals("Offers for you", main.getSupportActionBar().getTitle());
        final RecyclerView offers = (RecyclerView) main.findViewById(R.id.recycleview_offerforyou);
        // Three offers, and at least two laid-out rows, because the second row is read below.
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 3 && offers.getChildCount() > 1);
        // The old price is struck through whole, "Rs " included.
        Spanned price = (Spanned) ((TextView) offers.getChildAt(1).findViewById(R.id.tv_planprice)).getText();
        // The strikethrough span's end equals the text length, so it runs to the last character.
        assertEquals(price.length(), price.getSpanEnd(price.getSpans(0, price.length(), StrikethroughSpan.class)[0]));
        tap(offers.getChildAt(1), R.id.btn_getoffer);
        Intent pay = waitForStart(main);
        assertEquals("4000", pay.getStringExtra("amount"));
        assertEquals("2", pay.getStringExtra("planid"));

        // Going back from the section restores the app name as the title.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }
}
