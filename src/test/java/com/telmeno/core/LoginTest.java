/*
 * Checks the failure paths of the reward and login controllers, where these calls end in error
 * under Robolectric. runMainUntil sleeps 20 ms and idles the main looper up to 250 times, about
 * five seconds, so responses delivered from network threads reach the listeners. Each test then
 * asserts the state it waited for, even if the wait ran out.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void runMainUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aControllerCallWithTheHiddenHostEndsInItsFailListener() throws Exception {
        AtomicReference<Object> success = new AtomicReference<>();
        AtomicReference<VolleyError> failure = new AtomicReference<>();
        // The method references store whatever each listener receives, so the asserts can tell
        // which path ran.
        new RewardNetController(app).fetchRewardInfo(success::set, failure::set);
        runMainUntil(() -> failure.get() != null);
        assertNotNull(failure.get());
        assertNull(success.get());

        failure.set(null);
        // A null success listener must not stop the failure from being delivered.
        new UserLoginManager(app).requestUserInfo(null, failure::set);
        runMainUntil(() -> failure.get() != null);
        assertNotNull("the fail listener hears it without a success listener", failure.get());
    }

    @Test
    public void twoLoginCallersShareOneRequestAndBothHearItsFailure() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Counts finished requests on the queue to show that the two calls below send only one.
        RequestQueue.RequestFinishedListener<Object> counter = request -> requests.incrementAndGet();
        NetWorker.getRequestQueue(app).addRequestFinishedListener(counter);

        List<String> heard = new CopyOnWriteArrayList<>();
        UserLoginManager login = new UserLoginManager(app);
        login.requestLogin(result -> heard.add("first ok"), error -> heard.add("first failed"));
        login.requestLogin(result -> heard.add("second ok"), error -> heard.add("second failed"));
        // Waits until both callers have heard an answer.
        runMainUntil(() -> heard.size() == 2);

        // The order is checked as well: the callers are answered in the order they asked.
        assertEquals(List.of("first failed", "second failed"), heard);
        assertEquals(1, requests.get());
        // The counter is removed so it does not outlive this test on the queue.
        NetWorker.getRequestQueue(app).removeRequestFinishedListener(counter);
    }
}
