/*
 * Runs the testimonial tab as member 8. It loads both pages and narrows the list with the name
 * search. It opens the first match in its details screen. It fills the add form twice, first with
 * the designation left empty to get the blocking toast, and then builds the testimonials screen
 * from the intent the form starts. The list, the search box and the add button all sit in the tab
 * inside the main container, so one tab view serves each step. Each new activity is built from the
 * intent the one before it started, which fixes the order.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityAddTestimonial;
import com.jalrenix.metrimonial.activity.ActivityTestimonial;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.TestimonialDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

/** Testimonials: two pages, the name search, one in full, and the member adding their own. */
@RunWith(RobolectricTestRunner.class)
public class TabTestimonialTest {

    @Test
    public void theTestimonialsPageSearchOpenAndTheMembersOwnIsAddedAndListed() throws Exception {
        MainActivity main = showing("8", new TabTestimonial());
        View tab = main.findViewById(R.id.main_container);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_testimonial);
        // The count is read before loading, so total + 1 (every row plus the loading row) is a
        // fixed target.
        final int total = table("testimonials").length();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        list.scrollToPosition(6);
        // Scrolling to the loading row at position 6 fetches the second page.
        waitFor(() -> list.getAdapter().getItemCount() == total + 1);
        list.scrollToPosition(total - 1);
        waitFor(() -> list.getLayoutManager().findViewByPosition(total - 1) != null);
        // The last stored testimonial sits at total - 1, and its client name shows with only the
        // first letter capital.
        assertEquals("Rohan and kavita", text(list.getLayoutManager().findViewByPosition(total - 1), R.id.tv_testimonial_clint));

        type(tab, R.id.et_testimonialsearch, "nisha");
        // The search cuts the adapter to two items, and the wait also needs the first one laid
        // out, because it is clicked next.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).performClick();
        TestimonialDetails details = Robolectric.buildActivity(TestimonialDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = details.findViewById(android.R.id.content);
        // Unlike the list rows, the details toolbar keeps the name's own capitals.
        assertEquals("Nisha Desai", text(screen, R.id.toolbar_title));
        assertEquals("Doctor, Rajkot", text(screen, R.id.tv_testimonial_title));
        assertEquals("Simple to use and the matches suited our preferences.", text(screen, R.id.tv_testimnonil_description));

        tap(tab, R.id.fab_addTestimonial);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddTestimonial.class.getName(), intent.getComponent().getClassName());
        ActivityAddTestimonial add = Robolectric.buildActivity(ActivityAddTestimonial.class, intent).setup().get();
        View form = add.findViewById(android.R.id.content);
        type(form, R.id.et_client, "Anjali Mehta");
        type(form, R.id.et_testimonial, "We found our match within three months.");
        tap(form, R.id.btn_submit);
        // The first submit has no designation, so the form answers with this toast; the second
        // submit, after the field is filled, goes on to start the list screen.
        assertEquals("Please enter your designation or place", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_designation, "Designer, Surat");
        tap(form, R.id.btn_submit);
        Intent back = waitForStart(add);
        assertEquals(ActivityTestimonial.class.getName(), back.getComponent().getClassName());
        // All three fields are matched, so the stored row must carry the member id, the client and
        // the designation that were typed.
        assertNotNull(stored("testimonials", "user_id", "8", "Client", "Anjali Mehta", "Designation", "Designer, Surat"));

        ActivityTestimonial testimonials = Robolectric.buildActivity(ActivityTestimonial.class, back).setup().get();
        final RecyclerView fresh = (RecyclerView) testimonials.findViewById(R.id.recycleview_testimonial);
        waitFor(() -> fresh.getAdapter() != null && fresh.getLayoutManager().findViewByPosition(0) != null);
        // The new testimonial leads the rebuilt list, with its client name in list case.
        assertEquals("Anjali mehta", text(fresh.getLayoutManager().findViewByPosition(0), R.id.tv_testimonial_clint));
        assertEquals("Testimonials", testimonials.getSupportActionBar().getTitle());
        // The testimonials screen has its own add button, which leads back to the same form.
        tap(testimonials.findViewById(android.R.id.content), R.id.fab_addTestimonial);
        assertEquals(ActivityAddTestimonial.class.getName(), shadowOf(testimonials).getNextStartedActivity().getComponent().getClassName());
    }
}
