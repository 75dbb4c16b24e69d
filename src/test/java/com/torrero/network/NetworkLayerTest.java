/*
 * Calls BaseModelImpl.doPostData directly with the first-open API and checks which callback each
 * outcome reaches. The server's answer goes to onSuccess, while a request with a forged sign or a
 * stopped server goes to onFailed. post clears both result fields before each call and waits until
 * either one is set.
 */
package com.torrero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrero.Await;
import com.torrero.application.Api;
import com.torrero.base.BaseModelImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private ShopServer server;
    private String success;
    private String failure;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void post(Map<String, String> params) {
        // Clearing both fields keeps the previous call's outcome from being read as this one's.
        success = null;
        failure = null;
        new BaseModelImpl().doPostData(Api.getFirst_open_app, params, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                success = result;
            }

            @Override
            public void onFailed(String errorMsg) {
                failure = errorMsg;
            }
        });
        // Exactly one callback is expected, and the tests assert the other field stays null.
        Await.until(() -> success != null || failure != null);
    }

    @Test
    public void signedFormPostIsAnsweredThroughOnSuccess() throws Exception {
        post(new HashMap<>());
        assertNull(failure);
        JSONObject answer = new JSONObject(success);
        assertEquals("1", answer.getString("status"));
        assertTrue(answer.getJSONObject("data").getBoolean("first_open"));

        post(new HashMap<>());
        // The second identical post is answered with first_open false, so the server remembers the
        // first call.
        assertFalse(new JSONObject(success).getJSONObject("data").getBoolean("first_open"));
    }

    @Test
    public void requestWhoseSignDoesNotMatchComesBackThroughOnFailed() {
        Map<String, String> params = new HashMap<>();
        // signed along with the other fields, then replaced by the computed sign: the server sees a mismatch
        params.put("sign", "forged");
        post(params);
        assertNull(success);
        assertNotNull(failure);
        // The failure text must contain the HTTP status 403. The text itself is passed as the
        // assertion message to show it when the check fails.
        assertTrue(failure, failure.contains("403"));
    }

    @Test
    public void serverThatIsDownComesBackThroughOnFailed() {
        String url = server.url();
        server.stop();
        // The property is set to the stopped server's address, so the request is aimed at an
        // address where nothing answers.
        System.setProperty(ShopServer.PROPERTY, url);
        post(new HashMap<>());
        assertNull(success);
        assertNotNull(failure);
    }
}
