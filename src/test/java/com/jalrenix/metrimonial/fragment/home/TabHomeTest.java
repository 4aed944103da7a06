/*
 * Robolectric tests for the home tab's tiles. A member is signed in, and the networks are first
 * named "NONE" to show that a tile tapped before the home page arrives opens nothing. Once the
 * page has loaded, every tile is tapped, and the Intent it starts is compared with a direct
 * backend call and with the names on screen. The view-all, stories, testimonials, news and gallery
 * tiles are checked for the screen each one opens.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityGallery;
import com.jalrenix.metrimonial.activity.ActivityTestimonial;
import com.jalrenix.metrimonial.activity.ApkaMarriageMenuActivity;
import com.jalrenix.metrimonial.activity.BusinessByCategoryActivity;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.SuccessStoryActivity;
import com.jalrenix.metrimonial.activity.TestNewsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.fragment.home.HomeFragmentMainTest.signIn;
import static com.jalrenix.metrimonial.fragment.home.HomeFragmentMainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's tiles open their screens: business categories, marriage packages, stories, testimonials, news and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {

    static Intent tapTile(MainActivity main, int tile) throws Exception {
        main.findViewById(tile).performClick();
        return waitForStart(main);
    }

    @Test
    public void theTilesOpenTheirScreensOnceTheHomePageIsThere() throws Exception {
        // The sign-in Intent is obtained first, and only the main screen is started with the
        // networks renamed.
        Intent signedIn = signIn("anjali.mehta@mail.example.com", "anjali@123");
        // Without a network the home page does not arrive, and a tile tapped meanwhile opens nothing.
        for (NetworkInfo network : ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            // mTypeName is set by reflection on each NetworkInfo that the connectivity service
            // reports, because NetworkInfo offers no setter for it.
            ReflectionHelpers.setField(network, "mTypeName", "NONE");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        main.findViewById(R.id.iv_home_businessimg3).performClick();
        // Idling the main looper runs anything the click posted, so an activity started from there
        // would be recorded before the check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The networks are named again, and reopening Home makes it request the page once more.
        nameNetworks(main);
        openSection(main, R.id.nav_home);
        waitFor(() -> "Photo gallery".equals(text(main, R.id.tv_gallry)));
        // This is the same request the page makes, so each tile's expected id comes from the
        // reply.
        JSONArray page = call("showhomepage", "user_id", "8", "profile", "profile", "cat1", "1", "cat2", "2").getJSONArray("data");
        // tiles and names pair by index, and tile i shows reply entry 4 + i. The fifth tile has a
        // profile-style id but is still a category.
        int[] tiles = {R.id.iv_home_businessimg1, R.id.iv_home_businessimg2, R.id.iv_home_businessimg3, R.id.iv_home_businessimg4,
                R.id.iv_home_profileimg321, R.id.iv_home_businessimg5, R.id.iv_home_businessimg6, R.id.iv_home_businessimg9};
        int[] names = {R.id.tv_homebusinessName1, R.id.tv_homebusinessName2, R.id.tv_homebusinessName4, R.id.tv_homebusinessName5,
                R.id.tv_homebusinessName221, R.id.tv_homebusinessName6, R.id.tv_homebusinessName7, R.id.tv_homebusinessName9};
        for (int i = 0; i < tiles.length; i++) {
            Intent opened = tapTile(main, tiles[i]);
            assertEquals(BusinessByCategoryActivity.class.getName(), opened.getComponent().getClassName());
            // Tile i sends the id of entry 4 + i as "Id", so the third tile sends the id of entry
            // 6.
            assertEquals(page.getJSONObject(4 + i).getString("id"), opened.getStringExtra("Id"));
            // CatName must equal the name shown under the tile.
            assertEquals(text(main, names[i]), opened.getStringExtra("CatName"));
            // Only the third tile's screen is built, to check that the category screen uses
            // CatName as its title.
            if (i == 2) {
                BusinessByCategoryActivity category = Robolectric.buildActivity(BusinessByCategoryActivity.class, opened).setup().get();
                assertEquals(text(main, names[i]), ((TextView) category.findViewById(R.id.toolbar_title)).getText().toString());
            }
        }

        Intent packages = tapTile(main, R.id.tv_viewallBusiness1);
        assertEquals(ApkaMarriageMenuActivity.class.getName(), packages.getComponent().getClassName());
        // The first view-all opens the packages with ident "1", and the second opens them with
        // "0".
        assertEquals("1", packages.getStringExtra("ident"));
        // Building the packages screen from the tile's Intent checks that it loads the first
        // package.
        View menu = Robolectric.buildActivity(ApkaMarriageMenuActivity.class, packages).setup().get().findViewById(android.R.id.content);
        waitFor(() -> "Six Months Package".equals(((TextView) menu.findViewById(R.id.tv_threeMonthName)).getText().toString()));
        assertEquals("0", tapTile(main, R.id.tv_viewallBusiness2).getStringExtra("ident"));
        assertEquals(SuccessStoryActivity.class.getName(), tapTile(main, R.id.iv_home_success_stroyimg).getComponent().getClassName());
        assertEquals(ActivityTestimonial.class.getName(), tapTile(main, R.id.iv_testimonialimg).getComponent().getClassName());
        assertEquals(TestNewsActivity.class.getName(), tapTile(main, R.id.iv_newsimg).getComponent().getClassName());
        assertEquals(ActivityGallery.class.getName(), tapTile(main, R.id.iv_gallery).getComponent().getClassName());
    }
}
