/*
 * Captures every request the shared Volley queue finishes, recorded as its URL plus its UTF-8
 * body. It checks what StatisticsManager sends for events, ad errors and page shows, and how
 * StatisticsUtil adds an ad path to a URL. The listener is added before each test and removed
 * after it, so captures from one test do not leak into the next.
 */
package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.net.NetWorker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the finished listener can run on a different thread from the one
     * reading the list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    private final RequestQueue.RequestFinishedListener<Object> listener = request -> {
        try {
            // getBody throws Volley's checked AuthFailureError and the String constructor throws
            // UnsupportedEncodingException. The lambda cannot throw either, so they are rethrown
            // as an AssertionError that fails the test.
            sent.add(request.getUrl() + " " + new String(request.getBody(), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    };

    @Before
    public void listen() {
        NetWorker.getRequestQueue(app).addRequestFinishedListener(listener);
    }

    @After
    public void stopListening() {
        NetWorker.getRequestQueue(app).removeRequestFinishedListener(listener);
    }

    private void awaitSent(int count) throws InterruptedException {
        // Polls about five seconds, idling the main looper between sleeps, until count requests
        // have finished.
        for (int i = 0; i < 250 && sent.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count must match exactly, so an extra send fails too, with the captured list as the
        // message.
        assertEquals(sent.toString(), count, sent.size());
    }

    @Test
    public void eventsAreHeldBackWhileTheAndroidIdIsDisabledAndSentAfter() throws Exception {
        StatisticsManager statistics = StatisticsManager.getIns(app);
        AppConfigDef.disableAndroidId = true;
        statistics.doStatistics("coin_get", Collections.singletonMap("coins", 5));
        statistics.doStatistics("sign_in", new JSONObject().put("day", 2));
        // After 200 ms and an idle nothing has finished, so events are held while the android id
        // is disabled.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());

        AppConfigDef.disableAndroidId = false;
        // Both the config flag and the manager are switched back, and this releases the two held
        // events.
        statistics.disableAndroidId(false);
        awaitSent(2);
        // event name and properties share the hidden key "": the properties stand in its place
        String both = sent.get(0) + sent.get(1);
        assertTrue(both, both.contains(" {\"\":{\"\":{\"coins\":5}}}"));
        assertTrue(both.contains(" {\"\":{\"\":{\"day\":2}}}"));
    }

    @Test
    public void adErrorsGoToTheAdStatistics() throws Exception {
        StatisticsManager.getIns(app).doAdErrorStat(1, "banner", "home", "no fill", "300");
        awaitSent(1);
        // all its keys are the hidden "": the error code, put last, stands alone
        assertTrue(sent.get(0), sent.get(0).endsWith(" {\"\":{\"\":0}}"));
    }

    @Test
    public void theRecordedEnterFromGoesWithTheNextPageShowOnly() throws Exception {
        // The recorded enter-from is expected to go out with the next page show only.
        StatisticsManager.recordPageEnterFrom("push");
        StatisticsManager.getIns(app).doPageShowStatistics("wallet");
        StatisticsManager.getIns(app).doPageShowStatistics("wallet");
        awaitSent(2);
        // page name and enter-from share the hidden key "": the enter-from stands in its place once
        String both = sent.get(0) + sent.get(1);
        assertTrue(both.contains(" {\"\":{\"\":{\"\":\"push\"}}}"));
        // The second show carries the page name, since the first show used up the enter-from.
        assertTrue(both.contains(" {\"\":{\"\":{\"\":\"wallet\"}}}"));
    }

    @Test
    public void adPathIsAppendedToTheUrlsQuery() {
        SceneAdPath path = new SceneAdPath("task", "banner");
        // The two path values are appended as query pairs: after ? when the URL has no query,
        // after & when it already has one.
        assertEquals("http://127.0.0.1/page?=task&=banner", StatisticsUtil.insertAdPathToUrl("http://127.0.0.1/page", path));
        assertEquals("http://127.0.0.1/page?id=3&=task&=banner",
                StatisticsUtil.insertAdPathToUrl("http://127.0.0.1/page?id=3", path));
        // An empty URL comes back empty, with no query added.
        assertEquals("", StatisticsUtil.insertAdPathToUrl("", path));
    }
}
