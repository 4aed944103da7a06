package com.jalrenix.metrimonial.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The fragment counterpart of ServiceResponceAsyc: the reply goes to the listener's
 * serverResponseWithFragment; the activity only hosts the progress dialog.
 */
public class ServiceResponceAsyc_Fragment extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final IServerResponse_fragment listener;
    private final List<? extends NameValuePair> params;
    private final String url;
    private final int method;
    private final int requestCode;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public ServiceResponceAsyc_Fragment(Activity activity, IServerResponse_fragment listener, List<? extends NameValuePair> params, String url, int method, int requestCode, boolean showProgress) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        this.url = url;
        this.method = method;
        this.requestCode = requestCode;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, "Please wait...", true, false);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return ServiceResponceAsyc.post(url, params);
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        listener.serverResponseWithFragment(response, requestCode);
    }
}
