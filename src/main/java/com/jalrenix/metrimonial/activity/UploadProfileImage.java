/*
 * Two paths lead to onActivityResult: takePhoto starts the camera and pickFromGallery a content
 * chooser, each with its own request code. The result becomes bytes, either a JPEG of the bitmap
 * the camera returned or the raw stream of the picked file. Those bytes are base64-encoded and
 * handed to upload, which posts them with the stored user id through Volley behind a progress
 * dialog. uploaded parses the reply; on result "1" it saves the returned ProfileImg and refreshes
 * MainActivity's header. If Constant.Editprofileimge is "1", it also reopens EditProfileActivity
 * before closing.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;
import com.leo.simplearcloader.SimpleArcDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Changes the member's profile picture: takes a photo with the camera or picks one from the
 * gallery, uploads it (base64, form-encoded) to uploadprofileimage, stores the new ProfileImg and
 * refreshes the main screen's header. The extra "source" ("camera" or "gallery") opens that
 * picker at once; without it the member chooses with the two buttons.
 */
public class UploadProfileImage extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_SOURCE = "source";
    /**
     * The request codes tell the two picker results apart in onActivityResult.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;

    ImageView pictureView;
    Button takePhotoButton, galleryButton;
    SimpleArcDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile_image);
        pictureView = (ImageView) findViewById(R.id.iv_profile_picture);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        galleryButton = (Button) findViewById(R.id.btn_from_gallery);
        takePhotoButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        // The current picture shows first, with the blank image until it loads.
        Glide.with(this).load(WebServiceConstants.BASE_URL + "assets/profile/" + CommonUtility.getGlobalString(this, "ProfileImg"))
                .placeholder(R.mipmap.blankimage).centerCrop().into(pictureView);

        // A picker opens only on first creation; after a recreation, for example a rotation while
        // the picker is open, it is not launched again.
        if (savedInstanceState == null) {
            String source = getIntent().getStringExtra(EXTRA_SOURCE);
            if ("camera".equals(source)) {
                takePhoto();
            } else if ("gallery".equals(source)) {
                pickFromGallery();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener compares view objects, not ids.
        if (v == takePhotoButton) {
            takePhoto();
        } else if (v == galleryButton) {
            pickFromGallery();
        }
    }

    private void takePhoto() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture; starting the intent
        // anyway would throw ActivityNotFoundException.
        if (camera.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(camera, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.profile_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    private void pickFromGallery() {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        // createChooser lets the member choose among the apps that return images.
        startActivityForResult(Intent.createChooser(gallery, getString(R.string.profile_from_gallery)), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, stops here and nothing is uploaded.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            byte[] picture;
            if (requestCode == REQUEST_CAMERA) {
                // Without an output file the camera hands back a small bitmap in the extras.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The bitmap is compressed to JPEG at quality 90 of 100.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                picture = out.toByteArray();
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                // The picked file's bytes are uploaded unchanged, whatever their image format.
                picture = read(getContentResolver().openInputStream(data.getData()));
            } else {
                return;
            }
            // NO_WRAP keeps the base64 text on one line; the default flags would insert line
            // breaks every 76 characters.
            upload(Base64.encodeToString(picture, Base64.NO_WRAP));
        } catch (Exception e) {
            // Missing extras, a stream that will not open, or a failed read all show the
            // unreadable-picture toast.
            Toast.makeText(this, R.string.profile_picture_unreadable, Toast.LENGTH_SHORT).show();
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is read in 8 KB chunks into a buffer that grows to hold the whole file in
            // memory.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // finally closes the stream even when a read throws.
            in.close();
        }
    }

    private void upload(final String picture) {
        // A new dialog is made for each upload, and both listeners dismiss it.
        loadingDialog = new SimpleArcDialog(this);
        loadingDialog.setTitle("Uploading...");
        loadingDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("uploadprofileimage"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();
                        uploaded(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(UploadProfileImage.this, Constant.MSG_INTERNETERROR, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CommonUtility.getGlobalString(UploadProfileImage.this, "userId"));
                params.put("image", picture);
                return params;
            }
        };
        // A 60-second timeout gives a large picture time to upload, and 0 retries means a
        // timed-out POST is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    private void uploaded(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            Toast.makeText(this, reply.getString("message"), Toast.LENGTH_SHORT).show();
            // The server's message has already been shown, so a result other than "1" simply
            // leaves the screen open.
            if (!"1".equals(reply.getString("result"))) {
                return;
            }
            // data must be an array whose first object has ProfileImg. It is stored before
            // setheader runs because setheader reads it.
            CommonUtility.setGlobalString(this, "ProfileImg", reply.getJSONArray("data").getJSONObject(0).getString("ProfileImg"));
            // setheader does nothing when no MainActivity is alive.
            MainActivity.setheader();
            // EditProfileActivity closes itself when it opens this screen, so it is opened again.
            if ("1".equals(Constant.Editprofileimge)) {
                Constant.Editprofileimge = "0";
                startActivity(new Intent(this, EditProfileActivity.class));
            }
            finish();
        } catch (Exception e) {
            // A non-JSON reply or a missing data array or ProfileImg field shows the upload-failed
            // toast instead.
            Toast.makeText(this, R.string.profile_upload_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
