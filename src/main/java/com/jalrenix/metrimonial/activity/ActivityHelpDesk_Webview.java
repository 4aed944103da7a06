/*
 * Shows the support page from the second base URL inside the app, with JavaScript on; the back key
 * leaves the screen.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

/**
 * The help desk: the service's support chat page in a WebView.
 */
public class ActivityHelpDesk_Webview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk_webview);
        WebView webView = (WebView) findViewById(R.id.webview_helpdesk);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WebServiceConstants.getMethodUrl2("helpdesk"));
    }
}
