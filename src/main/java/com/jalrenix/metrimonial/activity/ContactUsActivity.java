/*
 * Shows fixed contact details and hands each tap to another app. onCreate wires the number and
 * email views to onClick, which builds a dial or compose intent from string resources. The
 * toolbar's up arrow acts like the back key.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.jalrenix.metrimonial.R;

/** The community's contact details; a tap on the number dials it, a tap on the address writes a mail. */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.more_contact_title);
        // Both views share this activity as their listener, so onClick tells them apart by view
        // id.
        findViewById(R.id.tv_contact_number).setOnClickListener(this);
        findViewById(R.id.tv_contact_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_number:
                // ACTION_DIAL only opens the dialer with the number filled in; the member still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.more_contact_number))));
                break;
            case R.id.tv_contact_email:
                // ACTION_SENDTO with a mailto: URI limits the choice to apps that compose mail.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.more_contact_email))));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id that the up arrow enabled in onCreate reports.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
