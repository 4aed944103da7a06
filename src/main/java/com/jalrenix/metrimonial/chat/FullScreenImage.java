/*
 * Shows one chat image full screen. The "img" intent extra is appended to a fixed remote folder
 * address, and Glide loads that image into the view, fitted to the centre, showing the placeholder
 * while it loads and on error.
 */
package com.jalrenix.metrimonial.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;

public class FullScreenImage extends AppCompatActivity {
    String imageName;
    ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_fullscreenimage);
        init();

    }

    private void init() {
        // A missing extra gives null, and string concatenation then ends the address with the text
        // "null"; if the server has no such file, the load ends on the error placeholder.
        imageName = getIntent().getStringExtra("img");
        imageView = (ImageView) findViewById(R.id.iv_fullimage);
        Glide.with(this)
                .load("https://www.chat-images.example/assets/chat/" + imageName)
                .placeholder(R.drawable.chat_placeholder)
                .error(R.drawable.chat_placeholder)
                .fitCenter()
                .into(imageView);
    }
}
