/*
 * Hosts the testimonial list fragment and connects the layout's add button to the testimonial
 * form. The fragment is added only on first creation. onStart sets the button's listener after the
 * committed fragment has created its view, and sets it again on every start.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.jalrenix.metrimonial.R;

/**
 * The testimonials screen that the home tile opens: it shows the TestimonialActivity fragment
 * (the paged list with its name filter) under the action bar. The fragment leaves the layout's
 * add button to its host, which opens the form as the home tab's button does.
 */
public class ActivityTestimonial extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonial);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away that restored list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.testimonial_container, new TestimonialActivity()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the form as a new screen on top, and the form returns here with CLEAR_TOP once it
        // has been stored.
        findViewById(R.id.fab_addTestimonial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityTestimonial.this, ActivityAddTestimonial.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
