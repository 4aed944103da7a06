/*
 * Shows one chat image full screen. The image address arrives as the "imageuri" string extra,
 * which MessageAdapter sets when a chat image is tapped. Glide loads it into the single image
 * view, with a placeholder shown while loading and when loading fails.
 */
package com.jalrenix.metrimonial.newchatmodule.textchatmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;

public class FullImageAtChat extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_image_at_chat);
        // The full-screen flag hides the status bar while the image is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        imageView = (ImageView) findViewById(R.id.img_chat);


        String imguri=getIntent().getStringExtra("imageuri");
        // The literal text "null", in any letter case, counts as no image, so the view is left
        // empty.
        if(!imguri.equalsIgnoreCase("null"))
        {
            Glide.with(FullImageAtChat.this)
                    .load(imguri)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(imageView);
        }

    }

}
