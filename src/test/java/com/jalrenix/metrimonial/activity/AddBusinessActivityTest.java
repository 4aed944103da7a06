/*
 * One long scenario follows a business through its life: from member 13's directory the add form
 * opens, its three spinners are waited on until their lists are filled, then the form is filled
 * and submitted and the stored vendor row is checked. The owner's page is then built from the
 * backend's businessvender list, edited with a new category, name and deal, and reopened from the
 * intent the editor starts. Finally an enquiry is sent straight to the backend and read back
 * through the enquiry list. A second test builds a business by hand and checks the messages for a
 * link no app opens and a missing app link.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.BusinessByCatModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.choose;
import static com.jalrenix.metrimonial.backend.Screens.realSpinnerSelection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.fragment.home.TabBussinessDirectoryTest.directory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member adds a business, sees it as its owner, edits it and reads the enquiries it received. */
@RunWith(RobolectricTestRunner.class)
public class AddBusinessActivityTest {

    /** The form's spinners read the chosen row's view, which Robolectric's default selection leaves null. */
    @Rule
    public final TestRule spinners = realSpinnerSelection();

    /**
     * Waits until the spinner's adapter holds exactly rows entries; choosing by text before the
     * list is filled would find no matching row.
     */
    static void filled(final View form, final int spinner, final int rows) throws Exception {
        waitFor(() -> ((Spinner) form.findViewById(spinner)).getAdapter() != null && ((Spinner) form.findViewById(spinner)).getAdapter().getCount() == rows);
    }

    @Test
    public void anAddedBusinessIsTheOwnersToEditAndItsEnquiriesShow() throws Exception {
        // directory, shared with TabBussinessDirectoryTest, gives a MainActivity for member 13
        // whose main_container holds the add-business button.
        MainActivity main = directory("13");
        tap(main.findViewById(R.id.main_container), R.id.fab_addBussiness);
        // The add screen is built from the intent the button started, so any extras it carries
        // reach the activity as they would in the app.
        AddBusinessActivity add = Robolectric.buildActivity(AddBusinessActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View form = add.findViewById(android.R.id.content);
        // 10 categories, 3 states and 3 cities must be loaded before choose can pick a row by its
        // text.
        filled(form, R.id.sp_businessName, 10);
        filled(form, R.id.addbusiness_spinner_state, 3);
        filled(form, R.id.addbusiness_spinner_city, 3);
        // Decorators is stored as business_id 3, as the check of the stored row below expects.
        choose(form, R.id.sp_businessName, "Decorators");
        type(form, R.id.et_addbusiness_vendername, "Meera Flower Decor");
        type(form, R.id.et_addbusiness_venderemail, "meera.decor@mail.example.com");
        type(form, R.id.et_addbusiness_vendercontact, "9825011111");
        type(form, R.id.et_addbusiness_venderbusinessdec, "Flower decoration for weddings.");
        type(form, R.id.et_addbusiness_venderaddress, "3 Parle Point");
        // Only the city is chosen; the state spinner is left as shown, and the stored row is
        // expected to hold Gujarat.
        choose(form, R.id.addbusiness_spinner_city, "Surat");
        tap(form, R.id.addbusiness_nextbtn);
        // The screen finishes only after the save reply arrives, so waiting for isFinishing keeps
        // the checks below from running before the save.
        waitFor(add::isFinishing);
        assertEquals("Your business has been added", ShadowToast.getTextOfLatestToast());
        // Looks for a vendors row holding all these values; the test requires one, and its id is
        // used later for the edit and the enquiry.
        JSONObject added = stored("vendors", "name", "Meera Flower Decor", "user_id", "13", "business_id", "3", "city", "Surat", "state", "Gujarat");
        assertNotNull(added);

        // The owner's page, as a list of the member's businesses would open it.
        JSONArray decorators = call("businessvender", "business_id", "3", "offset", "0").getJSONArray("data");
        // The new business is taken as the last entry of the category's first page, offset 0, and
        // mapped by Gson into the model the owner's page reads from its data extra.
        BusinessByCatModel business = new Gson().fromJson(decorators.getJSONObject(decorators.length() - 1).toString(), BusinessByCatModel.class);
        // Passed along unchanged; the editor must hand the same path back, as checked after
        // saving.
        String images = "http://www.app-server.example/assets/images/";
        MyBusinessDetailAcitivity mine = Robolectric.buildActivity(MyBusinessDetailAcitivity.class,
                new Intent(add, MyBusinessDetailAcitivity.class).putExtra("data", business).putExtra("imagepath", images)).setup().get();
        assertEquals("Meera Flower Decor", text(mine.findViewById(android.R.id.content), R.id.tv_b_profileName));

        // The edit button starts EditBusinessActivity, whose form is checked as prefilled through
        // the contact number.
        tap(mine.findViewById(android.R.id.content), R.id.fab_editBussiness);
        EditBusinessActivity edit = Robolectric.buildActivity(EditBusinessActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        View editForm = edit.findViewById(android.R.id.content);
        assertEquals("9825011111", text(editForm, R.id.et_addbusiness_vendercontact));
        filled(editForm, R.id.sp_businessName, 10);
        filled(editForm, R.id.addbusiness_spinner_state, 3);
        filled(editForm, R.id.addbusiness_spinner_city, 3);
        // A new category; the state and city spinners are left as they show.
        choose(editForm, R.id.sp_businessName, "Mehndi Artists");
        // The name is changed and a deal is added, while the contact, email and address keep their
        // prefilled values.
        type(editForm, R.id.et_addbusiness_vendername, "Meera Flowers");
        type(editForm, R.id.et_addbusiness_deals, "Free entrance arch");
        tap(editForm, R.id.addbusiness_nextbtn);
        // Saving starts a new owner's page rather than returning to the old one, and its intent
        // must carry the imagepath given at the start.
        Intent shown = waitForStart(edit);
        assertEquals(images, shown.getStringExtra("imagepath"));
        // The same row id now holds the new name, the deal and business_id 4 for Mehndi Artists,
        // while the untouched spinners keep Surat and Gujarat.
        assertNotNull(stored("vendors", "id", added.getString("id"), "name", "Meera Flowers", "deal", "Free entrance arch",
                "business_id", "4", "city", "Surat", "state", "Gujarat"));
        // The page rebuilt from the editor's intent shows the new name, which shows the intent
        // carries the updated business.
        MyBusinessDetailAcitivity again = Robolectric.buildActivity(MyBusinessDetailAcitivity.class, shown).setup().get();
        assertEquals("Meera Flowers", text(again.findViewById(android.R.id.content), R.id.tv_b_profileName));

        // The enquiry is sent to the backend directly under the new vendor's id, as a visitor's
        // enquiry form would send it.
        call("inquiryform", "vender_id", added.getString("id"), "name", "Kavya Patel", "mobile", "9876500009", "message", "Are you free on 5 May?");
        tap(again.findViewById(android.R.id.content), R.id.btn_enquiry);
        BusinessEnquiryListActivity enquiries = Robolectric.buildActivity(BusinessEnquiryListActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) enquiries.findViewById(R.id.recyclerview_euquirylist);
        // Waits for a bound row before reading its views; the list must then hold this one enquiry
        // only.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertTrue(list.getAdapter().getItemCount() == 1);
        assertEquals("Are you free on 5 May?", text(list.getChildAt(0), R.id.tv_emessage));
        assertEquals("Kavya Patel", text(list.getChildAt(0), R.id.tv_ename));
    }

    /** The owner's page says so when a link has no app to open it or there is no app link. */
    @Test
    public void aLinkThatNoAppOpensAndAMissingAppLinkAreToldOf() throws Exception {
        // Only the name and web link are set; the app link stays unset, which the second tap
        // relies on.
        BusinessByCatModel business = new BusinessByCatModel();
        business.setName("Meera Flower Decor");
        business.setWeblink("www.meera-decor.example");
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, which is what makes the website link unopenable here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MyBusinessDetailAcitivity mine = Robolectric.buildActivity(MyBusinessDetailAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBusinessDetailAcitivity.class).putExtra("data", business)
                        .putExtra("imagepath", "http://www.app-server.example/assets/images/")).setup().get();
        View page = mine.findViewById(android.R.id.content);
        tap(page, R.id.website);
        // The website tap must end in this message instead of an exception escaping the test.
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        tap(page, R.id.playstore);
        // With no app link set, the play store tap shows this message.
        assertEquals("App link not available", ShadowToast.getTextOfLatestToast());
    }
}
