/*
 * Signs a member in, seeds two stored appearance values and builds the one-page profile form with
 * no extras. The test then fills every text field and spinner, picks a birth date from the date
 * dialog and submits. After the toast it checks that a single members row holds all the new
 * values. Spinner choices depend on the realSpinnerSelection rule, and the city spinner depends on
 * the state being chosen first.
 */
package com.jalrenix.metrimonial.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Spinner;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.backend.Screens.choose;
import static com.jalrenix.metrimonial.backend.Screens.realSpinnerSelection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.fragment.editprofile.EditProfileFragmentMainTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The one-page profile form, started directly: the whole profile is saved through updateprofile. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /** Its spinner listeners read the chosen row's view, which Robolectric's default selection leaves null. */
    @Rule
    public final TestRule spinners = realSpinnerSelection();

    @Test
    public void theFormSavesTheWholeProfileWithTheStatesCities() throws Exception {
        // Signing in stores the member's session values, which the form reads to know whose
        // profile it edits and saves.
        MainActivity main = signIn("kunal.joshi@mail.example.com", "kunal@123");
        // These stored values choose the spinners' initial rows; the assertions below check that
        // the form preselects them before they are changed.
        CommonUtility.setGlobalString(main, "d_complexion", "Fair");
        CommonUtility.setGlobalString(main, "d_bodytone", "Slim");
        EditProfileActivity form = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        View screen = form.findViewById(android.R.id.content);
        assertEquals("Fair", ((SpinnerModel) ((Spinner) screen.findViewById(R.id.editprofile_spinner_skintone)).getSelectedItem()).getName());
        assertEquals("Slim", ((SpinnerModel) ((Spinner) screen.findViewById(R.id.editprofile_spinner_bodytone)).getSelectedItem()).getName());
        type(screen, R.id.et_editprofile_fullname, "Kunal R Joshi");
        type(screen, R.id.et_editprofile_contact, "9876500016");
        type(screen, R.id.et_editprofileabout_insort, "I work in a bank.");
        type(screen, R.id.et_editprofile_address, "4 Lake View");
        type(screen, R.id.et_editprofile_pin, "313001");
        type(screen, R.id.et_editprofile_fathername, "Mr. Joshi");
        type(screen, R.id.et_editprofile_fathercontact, "9825000016");
        type(screen, R.id.et_editprofile_noOFBrother, "1");
        type(screen, R.id.et_editprofile_noofSister, "0");
        // Each choice goes through the real selection path, so the form's listeners see a chosen
        // view and record the value.
        choose(screen, R.id.editprofile_spinner_profilefor, "Self");
        choose(screen, R.id.editprofile_spinner_gender, "Male");
        choose(screen, R.id.editprofile_spinner_height, "5.10");
        choose(screen, R.id.editprofile_spinner_skintone, "Wheatish");
        choose(screen, R.id.editprofile_spinner_bodytone, "Athletic");
        choose(screen, R.id.editprofile_spinner_manglik, "No");
        choose(screen, R.id.editprofile_spinner_cast, "Brahmin");
        choose(screen, R.id.editprofile_spinner_mothersubcast, "Lad");
        choose(screen, R.id.editprofile_spinner_maritalstatus, "Never Married");
        choose(screen, R.id.editprofile_spinner_physicaldis, "Normal");
        choose(screen, R.id.editprofile_spinner_drink, "No");
        choose(screen, R.id.editprofile_spinner_smoke, "No");
        choose(screen, R.id.editprofile_spinner_eductionlevel, "M.Com");
        choose(screen, R.id.editprofile_spinner_edutionfield, "Commerce");
        choose(screen, R.id.editprofile_spinner_occupation, "Private");
        choose(screen, R.id.editprofile_spinner_occupationdetail, "Banker");
        choose(screen, R.id.editprofile_spinner_income, "10-20 Lakh");
        choose(screen, R.id.editprofile_spinner_fatheroccupation, "Retired");
        choose(screen, R.id.editprofile_spinner_motheroccupation, "Teacher");
        // Choosing a state makes the form load that state's cities into the city spinner.
        choose(screen, R.id.editprofile_spinner_state, "Rajasthan");
        Spinner cities = (Spinner) screen.findViewById(R.id.editprofile_spinner_city);
        // The city list is replaced asynchronously. Waiting for the state's two entries keeps the
        // next choice from running against the old list, where the city would not be found.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        choose(screen, R.id.editprofile_spinner_city, "Udaipur");
        // Tapping the date field opens a DatePickerDialog, the latest dialog shown.
        tap(screen, R.id.tv_dob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so month 5 is the sixth month and is stored as 6 in
        // the day-month-year DOB below.
        date.updateDate(1992, 5, 14);
        // button1 is the dialog's positive button, which hands the date back to the form.
        tap(date.getWindow().getDecorView(), android.R.id.button1);

        // The whole form is sent in one save, so every field filled above lands in the same row.
        tap(screen, R.id.editprofile_submitbtn);
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The row is matched on every field at once, so any single value missing or misplaced
        // leaves stored() returning null.
        assertNotNull(stored("members", "ProfileId", "21", "PName", "Kunal R Joshi", "DOB", "14-6-1992", "Height", "5.10",
                "Skin", "Wheatish", "Body", "Athletic", "Caste", "Brahmin", "SubCaste", "Lad", "Elevel", "M.Com",
                "Efield", "Commerce", "WorkAs", "Banker", "Income", "10-20 Lakh", "State", "Rajasthan", "City", "Udaipur",
                "Address", "4 Lake View", "Pincode", "313001", "Father", "Mr. Joshi", "Fstatus", "Retired",
                "Mstatus", "Teacher", "Brother", "1", "Sister", "0", "AboutMe", "I work in a bank."));
    }
}
