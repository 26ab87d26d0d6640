/*
 * Sends requests through NetRequest, SecurityNetRequest and GETNetRequest to a local MockWebServer
 * and checks both ends of each exchange. On the server side it checks the recorded method, body
 * and headers. On the client side it checks which callback fired and with what value. Every
 * request helper first enqueues one response, which the server returns in queue order, and then
 * blocks in awaitAnswer until a result arrives.
 */
package com.telmeno.core.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * These hold the last value each callback received. awaitAnswer clears both before it first
     * idles the main looper, where the new result is delivered, so that result cannot be wiped.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<VolleyError> failure = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Port 0 picks a free port on loopback, and server.url builds URLs that point there.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Volley answers on the main thread: run it until the request ends. */
    private void awaitAnswer() throws InterruptedException {
        success.set(null);
        failure.set(null);
        // Polls up to 250 times, 20 ms apart, which is about five seconds. The sleep lets Volley's
        // network threads progress, and idle() runs any delivery posted to the main looper.
        for (int i = 0; i < 250 && success.get() == null && failure.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void post(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        NetRequest.requestBuilder(app)
                .Url(server.url("/commerce/config").toString())
                .Json(new JSONObject().put("coins", 5))
                .Success(success::set)
                .Fail(failure::set)
                .build().request();
        awaitAnswer();
    }

    private void postSecure(String body) throws Exception {
        // The reply is encoded with EncodeUtils, so the secure request has to decode it before it
        // can read the code and data.
        server.enqueue(new MockResponse().setBody(EncodeUtils.encode(body)));
        SecurityNetRequest.requestBuilder(app)
                .Url(server.url("/secure").toString())
                .Json(new JSONObject().put("task", "sign"))
                .Success(success::set)
                .Fail(failure::set)
                .build().request();
        awaitAnswer();
    }

    @Test
    public void netRequestPostsTheParamsWithTheCommonHeader() throws Exception {
        // the response's code and data keys are hidden (""): data is what stands under ""
        post("{\"\": {\"coins\": 10}}");
        // The data object is handed to Success as a JSONObject.
        assertEquals(10, ((JSONObject) success.get()).getInt("coins"));

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The params arrive in the POST body wrapped under "", and the header named "" carries
        // "{}".
        assertEquals(5, new JSONObject(request.getBody().readUtf8()).getJSONObject("").getInt("coins"));
        assertEquals("{}", request.getHeader(""));

        // Here the only entry under "" is 7, and the failure reports it as its error code.
        post("{\"\": 7}");
        assertEquals(7, ((StarbabaServerError) failure.get()).getErrorCode());

        // A body that is not JSON reaches Fail as a ParseError.
        post("<html>not json</html>");
        assertTrue(failure.get() instanceof ParseError);

        // with no header value the gzip request adds its header to a copy of Volley's empty one
        assertEquals(1, new StarbabaJsonObjectGzipRequest(Request.Method.POST, server.url("/gzip").toString(),
                new JSONObject(), null, success::set, failure::set).getHeaders().size());
    }

    @Test
    public void securityNetRequestEncodesTheBodyAndDecodesTheAnswer() throws Exception {
        postSecure("{\"\": {\"granted\": true}}");
        assertTrue(((JSONObject) success.get()).getBoolean("granted"));
        // The recorded body is encoded. Decoding it shows the params wrapped under "", just as in
        // the plain request.
        JSONObject sent = new JSONObject(EncodeUtils.decode(server.takeRequest().getBody().readUtf8()));
        assertEquals("sign", sent.getJSONObject("").getString("task"));

        postSecure("{\"\": 3}");
        assertEquals(3, ((StarbabaServerError) failure.get()).getErrorCode());

        postSecure("not json");
        assertTrue(failure.get() instanceof ParseError);
    }

    @Test
    public void getNetRequestFetchesTheText() throws Exception {
        server.enqueue(new MockResponse().setBody("pong"));
        GETNetRequest.requestBuilder(app).Url(server.url("/ping").toString())
                .Success(success::set).Fail(failure::set).build().request();
        awaitAnswer();
        assertEquals("pong", success.get());
        assertEquals("GET", server.takeRequest().getMethod());

        // A 500 reply reaches Fail as a ServerError, with the status kept in networkResponse.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("unavailable"));
        GETNetRequest.requestBuilder(app).Url(server.url("/ping").toString())
                .Success(success::set).Fail(failure::set).build().request();
        awaitAnswer();
        assertTrue(failure.get() instanceof ServerError);
        assertEquals(500, failure.get().networkResponse.statusCode);
    }
}
