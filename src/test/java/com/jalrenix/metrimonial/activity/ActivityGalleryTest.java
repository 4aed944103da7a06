/*
 * Stores userId 11 as the signed-in member, calls nameNetworks, opens the gallery and checks its
 * paging: the first load shows 7 rows, and scrolling to the seventh row loads the rest until the
 * adapter holds one more item than the gallery table has rows.
 */
package com.jalrenix.metrimonial.activity;

import android.support.v7.widget.RecyclerView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.table;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** The community's gallery: its pictures, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGalleryTest {

    @Test
    public void thePicturesShowPageByPageToTheLast() throws Exception {
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "userId", "11");
        nameNetworks(RuntimeEnvironment.getApplication());
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        final RecyclerView list = (RecyclerView) gallery.findViewById(R.id.recycleview_gallery);
        // Taken from the backend's gallery table, so the test follows that table's row count
        // rather than a fixed number.
        final int total = table("gallery").length();
        // The first page holds 7 items, and the first bound row must already exist before its text
        // is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("Annual meet", text(list.getChildAt(0), R.id.tv_galleryevent));

        list.scrollToPosition(6);
        // Index 6 is the last row of the first page, and reaching it triggers the next load; the
        // test then waits until the adapter holds every table row plus one item.
        waitFor(() -> list.getAdapter().getItemCount() == total + 1);
        list.scrollToPosition(total - 1);
        // Scrolling alone does not bind the row at once, so the test waits until the layout
        // manager has a view for index total - 1.
        waitFor(() -> list.getLayoutManager().findViewByPosition(total - 1) != null);
        assertEquals("Mahila mandal meet", text(list.getLayoutManager().findViewByPosition(total - 1), R.id.tv_galleryevent));
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
    }
}
