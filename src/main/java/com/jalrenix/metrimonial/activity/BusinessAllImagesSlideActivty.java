/*
 * Turns the five image fields of the vendor passed in the intent into a pager of pictures, one
 * page each. Slots that are null or empty are skipped, so a vendor with pictures only in slots 1
 * and 3 gets two pages, in slot order.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.VendreImagesPagerAdapter;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.model.GalleryImageModel;

import java.util.ArrayList;
import java.util.List;

/** A vendor's pictures (extra "model"), one to a page. */
public class BusinessAllImagesSlideActivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_all_images);
        // The caller must pass a BusinessByCatModel under "model"; it is used with no null check.
        BusinessByCatModel business = (BusinessByCatModel) getIntent().getSerializableExtra("model");
        setTitle(business.getName());

        List<GalleryImageModel> images = new ArrayList<>();
        for (String image : new String[]{business.getImage1(), business.getImage2(), business.getImage3(),
                business.getImage4(), business.getImage5()}) {
            // Both null and "" count as no picture, so neither makes a blank page.
            if (image != null && !image.isEmpty()) {
                GalleryImageModel model = new GalleryImageModel();
                model.setFull(image);
                images.add(model);
            }
        }
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new VendreImagesPagerAdapter(images, this));
    }
}
