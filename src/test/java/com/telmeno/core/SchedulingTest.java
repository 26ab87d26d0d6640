/*
 * Drives the SDK's scheduling helpers on Robolectric's main looper, whose virtual clock moves only
 * when a test idles it. ThreadUtils is checked to post work both to the main thread and to a
 * separate worker thread. DelayedTaskRunner is checked to fire after its delay, then once per
 * interval, and to stop. An alarm scheduler's callback is checked to run when its broadcast
 * arrives. ModuleDispatcher's limiters are checked against a show window and a daily cap. Two
 * tests go through process-wide singletons, ModuleDispatcher and AlarmSchedulerManager, so state
 * written in one call is seen by the next.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telmeno.core.base.utils.thread.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {

    /**
     * Advances the main looper's clock by millis and runs every task that falls due on the way.
     * idle(0) moves no time and only runs work that is already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void threadUtilsRunsOnTheUiThreadAndInThePool() throws Exception {
        AtomicReference<Thread> ui = new AtomicReference<>();
        // idle(0) drains anything this call posted to the main looper before the recorded thread
        // is compared.
        ThreadUtils.runInUIThread(() -> ui.set(Thread.currentThread()));
        idle(0);
        assertSame(Looper.getMainLooper().getThread(), ui.get());

        AtomicReference<Thread> worker = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The pool runs on a real thread rather than the looper, so the test waits up to five
        // seconds on a latch instead of idling.
        ThreadUtils.runInGlobalWorkThread(() -> {
            worker.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
    }

    @Test
    public void delayedTaskRunnerRunsAfterTheDelayThenEachInterval() {
        AtomicInteger runs = new AtomicInteger();
        DelayedTaskRunner runner = new DelayedTaskRunner();
        // The delay is 1000 ms and the interval 5000 ms, so runs fall due at 1000, 6000 and 11000
        // ms.
        runner.start(runs::incrementAndGet, 1000, 5000);
        idle(999);
        assertEquals(0, runs.get());
        // This one extra millisecond reaches the 1000 ms delay, which gives the first run.
        idle(1);
        assertEquals(1, runs.get());
        // The clock now reaches 11000 ms, which covers the runs at 6000 and 11000 ms: three runs
        // in all.
        idle(10000);
        assertEquals(3, runs.get());
        runner.stop();
        idle(10000);
        assertEquals(3, runs.get());
        // Stopping straight after start, with no idle in between, checks that stop also cancels a
        // scheduling message not yet handled. Otherwise a fourth run would appear once 1000 ms had
        // passed.
        runner.start(runs::incrementAndGet, 1000, 5000);
        runner.stop();
        idle(10000);
        assertEquals("stopped before its scheduling message was handled", 3, runs.get());
    }

    @Test
    public void alarmSchedulerFiresTheCallbackOfAScheduledAlarm() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmScheduler scheduler = AlarmSchedulerManager.getInstance(app).getScheduler("tick");
        List<Integer> fired = new ArrayList<>();
        // The callback is expected to receive the 4 that the alarm's broadcast carries.
        scheduler.schedule(4, 1000, 0, false, fired::add);

        // the hidden alarm service name leaves no AlarmManager: deliver the alarm's broadcast as it would
        Intent alarm = new Intent(app.getPackageName() + "tick").putExtra("", 4);
        app.sendBroadcast(alarm);
        // Broadcast receivers run on the main looper, so idle(0) delivers the broadcast.
        idle(0);
        assertEquals(Arrays.asList(4), fired);

        // The same broadcast a second time must not reach the callback again.
        app.sendBroadcast(alarm);
        idle(0);
        assertEquals("a one-shot alarm fires once", Arrays.asList(4), fired);
    }

    @Test
    public void limitersAllowUpToTheLimitAndRefusePastIt() {
        ModuleDispatcher dispatcher = ModuleDispatcher.getInstance();
        // The assertions read 0 as allowed, 1 as refused inside the window and 2 as refused by the
        // daily limit.
        assertEquals(0, dispatcher.queryFirstResult("insert", "p1", "", false, false));

        // Under this config p1 is allowed twice, then refused until 60000 ms pass. The listed p2
        // hits its daily limit after a single event.
        dispatcher.dispatchConfig(60, 2, 1, Arrays.asList("p2"));
        for (int shown = 0; shown < 2; shown++) {
            assertEquals(0, dispatcher.queryFirstResult("insert", "p1", "", false, false));
            // Each show is recorded through both broadcastFirst and broadcastEvent before the next
            // query.
            dispatcher.broadcastFirst("insert", "p1", "");
            dispatcher.broadcastEvent("insert", "p1", "", 0, null);
        }
        assertEquals(1, dispatcher.queryFirstResult("insert", "p1", "", false, false));
        // The window is counted on the clock that idle advances, so 60000 ms of virtual time lets
        // p1 through again.
        idle(60000);
        assertEquals("the window has passed", 0, dispatcher.queryFirstResult("insert", "p1", "", false, false));

        dispatcher.broadcastEvent("insert", "p2", "", 0, null);
        assertEquals("p2 reached its daily limit", 2, dispatcher.queryFirstResult("insert", "p2", "", false, false));
    }
}
