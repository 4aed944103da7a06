/*
 * Walks through a profile picture change from the edit-profile screen to the backend and back to
 * the header. The test signs in as a member and opens the edit profile section and its fourth tab.
 * The gallery button starts UploadProfileImage, which asks for content through a chooser. The test
 * answers the chooser with a file holding the PNG bytes and waits for the screen to finish. It
 * then checks the stored image name, the backend's members row and uploaded file, and the URL the
 * header image loads.
 */
package com.jalrenix.metrimonial.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.fragment.editprofile.EditProfileFragmentMainTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The profile picture: a photo picked from the gallery is uploaded and becomes the member's picture. */
@RunWith(RobolectricTestRunner.class)
public class UploadProfileImageTest {

    /** A 2x2 green PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEklEQVR4nGNgYPjPwMDAxAAAHxEBA+mu2H4AAAAASUVORK5CYII=");

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedAndShowsInTheHeader() throws Exception {
        // Signs in through the real sign-in screen and returns the main screen.
        MainActivity main = signIn("varun.shah@mail.example.com", "varun@123");
        openSection(main, R.id.nav_edit_profile);
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(3).select();
        // The tab's content appears asynchronously, so the button is waited for before it is
        // tapped.
        waitFor(() -> main.findViewById(R.id.galleryphoto) != null && main.findViewById(R.id.galleryphoto).isShown());
        tap(main.findViewById(R.id.main_container), R.id.galleryphoto);
        Intent open = waitForStart(main);
        assertEquals(UploadProfileImage.class.getName(), open.getComponent().getClassName());

        UploadProfileImage upload = Robolectric.buildActivity(UploadProfileImage.class, open).setup().get();
        // On creation the upload screen starts a chooser for a result; the GET_CONTENT request
        // sits inside its EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PNG);
        }
        // Answers the chooser with the file's URI, as a gallery pick would. The upload screen then
        // sends the picture and finishes.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(upload::isFinishing);

        // The new image name is saved in the app's global strings and differs from the member's
        // earlier picture.
        String name = CommonUtility.getGlobalString(main, "ProfileImg");
        assertNotEquals("profile14.png", name);
        assertNotNull(stored("members", "ProfileId", "20", "ProfileImg", name));
        // The backend writes uploads under target/uploads/profile; the bytes must match what was
        // picked.
        assertArrayEquals(PNG, Files.readAllBytes(new File("target/uploads/profile", name).toPath()));
        // The header asks for the new picture.
        Object request = ((ImageView) main.findViewById(R.id.iv_header_image)).getTag();
        // The private "model" field of the request tagged on the header image holds the URL it
        // loads.
        assertEquals(WebServiceConstants.BASE_URL + "assets/profile/" + name, ReflectionHelpers.getField(request, "model"));
    }
}
