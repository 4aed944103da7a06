/*
 * Reuses the parent's progress dialog and POST and overrides only deliver, so the reply and the
 * request code go to the given IServerResponse_fragment instead of the activity, which then need
 * not implement IServerResponse.
 */
package com.jalrenix.metrimonial.webservice;

import android.app.Activity;

import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The fragment counterpart of ServiceResponceAsyc: the reply goes to the listener's
 * serverResponseWithFragment; the activity only hosts the progress dialog.
 */
public class ServiceResponceAsyc_Fragment extends ServiceResponceAsyc {

    private final IServerResponse_fragment listener;

    public ServiceResponceAsyc_Fragment(Activity activity, IServerResponse_fragment listener, List<? extends NameValuePair> params, String url, int method, int requestCode, boolean showProgress) {
        super(activity, params, url, method, requestCode, showProgress);
        this.listener = listener;
    }

    @Override
    protected void deliver(String response, int requestCode) {
        // Called on the main thread from onPostExecute; a null listener makes this throw.
        listener.serverResponseWithFragment(response, requestCode);
    }
}
