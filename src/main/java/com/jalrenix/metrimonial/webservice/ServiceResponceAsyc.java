/*
 * Runs one form POST per task: onPreExecute may show a modal progress dialog on the activity,
 * doInBackground calls post on a worker thread, and onPostExecute dismisses the dialog and calls
 * deliver on the main thread. post builds a URL-encoded body from the pairs, sends it, and reads
 * the reply body for success and error statuses alike. deliver is the override point; this class
 * casts the activity to IServerResponse, so the activity must implement that interface.
 */
package com.jalrenix.metrimonial.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jalrenix.metrimonial.servercommunication.IServerResponse;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts the name-value pairs to the url off the main thread and hands the reply body, or "" when
 * the call fails, to the activity's serverResponse together with the request code.
 * The method argument is 2 (POST) in every call.
 */
public class ServiceResponceAsyc extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final List<? extends NameValuePair> params;
    private final String url;
    private final int method;
    private final int requestCode;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public ServiceResponceAsyc(Activity activity, List<? extends NameValuePair> params, String url, int method, int requestCode, boolean showProgress) {
        this.activity = activity;
        this.params = params;
        this.url = url;
        this.method = method;
        this.requestCode = requestCode;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        // Shown only for a live activity; the last two arguments make the dialog indeterminate and
        // not cancelable, so the back key cannot dismiss it.
        if (showProgress && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, "Please wait...", true, false);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return post(url, params);
    }

    @Override
    protected void onPostExecute(String response) {
        // progressDialog stays null when no dialog was shown, so this check also covers
        // showProgress being false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Runs even when post returned an empty string, so the receiver must treat an empty reply
        // as a failed call.
        deliver(response, requestCode);
    }

    /** Hands the reply to whoever asked for it: here the activity. */
    protected void deliver(String response, int requestCode) {
        ((IServerResponse) activity).serverResponse(response, requestCode);
    }

    /** Sends the pairs as a url-encoded form; returns the body, or "" when the call fails. */
    static String post(String url, List<? extends NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // The separator goes before every pair except the first: pairs (a, 1) and (b, x y)
                // give a=1&b=x+y, since URLEncoder writes a space as a plus sign.
                if (form.length() > 0) form.append('&');
                // A null value is sent as an empty value, name=; a null name makes URLEncoder
                // throw, and the call then returns an empty string.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 30-second limits on connecting and on each read; a timeout throws, so post returns
            // an empty string.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream so the connection can carry a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // The body must be written before getResponseCode, which is what sends the request and
            // waits for the status.
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Codes 400 and above put the body on the error stream, so a server's error text is
            // returned as a reply too; getErrorStream can be null, and the loop's guard turns that
            // into an empty body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Decoded as UTF-8 regardless of the charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            if (connection != null) connection.disconnect();
        }
    }
}
