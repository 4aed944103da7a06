/*
 * Runs ServiceResponceAsyc_Fragment from a bare Robolectric activity and waits for its callback to
 * fill two fields. Each test then parses or compares the reply. The request code given to the
 * constructor must come back unchanged as the callback's second argument.
 */
package com.jalrenix.metrimonial.webservice;

import android.app.Activity;

import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The request class posts to the backend and hands the reply and request code back. */
@RunWith(RobolectricTestRunner.class)
public class ServiceResponceAsycTest {

    /**
     * JUnit makes a new instance for each test, so replyCode starts at 0. A callback that never
     * comes therefore fails the request-code check, since 33 and 34 are not 0.
     */
    private String reply;
    private int replyCode;

    private String call(String url, List<NameValuePair> params, int requestCode) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reply = null;
        new ServiceResponceAsyc_Fragment(activity, new IServerResponse_fragment() {
            @Override
            public void serverResponseWithFragment(String response, int loginMode) {
                reply = response;
                replyCode = loginMode;
            }
        }, params, url, 2, requestCode, true).execute();
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
        // time so a callback posted there can run. An empty reply also ends the wait, because only
        // null keeps the loop going.
        for (int i = 0; i < 200 && reply == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(requestCode, replyCode);
        return reply;
    }

    @Test
    public void getStatePostsThroughTheHostsFileAndHandsTheReplyBack() throws Exception {
        JSONObject reply = new JSONObject(call(WebServiceConstants.getMethodUrl("get_state"), new ArrayList<NameValuePair>(), 33));
        assertEquals("1", reply.getString("result"));
        assertEquals("Gujarat", reply.getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void getCityOverHttpsListsTheCitiesOfTheGivenState() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("state_id", "2"));
        JSONArray cities = new JSONObject(call("https://www.service.example/Webservice/get_city", params, 34)).getJSONArray("data");
        assertEquals(2, cities.length());
        assertEquals("Mumbai", cities.getJSONObject(0).getString("city_name"));
    }

    @Test
    public void aFailedCallHandsBackAnEmptyReply() throws Exception {
        assertEquals("", call("http://unmapped.invalid/Webservice/get_state", new ArrayList<NameValuePair>(), 33));
    }
}
