/*
 * Robolectric tests for the launcher activity. The first checks that setup inflates the top view
 * and three ad containers, and that it publishes the activity as AppActivity.instance. The second
 * taps the top view to reach the report-record screen. Both go through start(), which builds the
 * activity and then advances the main looper so delayed work runs first. tap() pairs each click
 * with simulated time, so a burst of taps spans clock time the activity can measure.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dramelor.qncy.R;
import com.quavonex.hongbao.view.ReportRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.StatsReporter;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Advancing ten simulated seconds runs any task posted during creation with a delay of up
        // to ten seconds before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return activity;
    }

    private void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            // Each click is followed by 100 ms, so four taps span about 400 ms; the test relies on
            // that spacing counting as one quick burst.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void launcherShowsTopViewAndAdContainers() {
        AppActivity activity = start();
        assertNotNull(activity.findViewById(R.id.view_top));
        assertNotNull(activity.findViewById(R.id.fl_ad_container_splash));
        assertNotNull(activity.findViewById(R.id.fl_ad_container_feed));
        assertNotNull(activity.findViewById(R.id.fl_ad_container_banner));
        assertEquals(activity, AppActivity.instance);
    }

    @Test
    public void fourQuickTapsOnTheTopViewOpenTheReportRecords() {
        // Seeds a record before start so the record list has an item 0 to compare.
        StatsReporter.report("game", "launch_step", "900");
        AppActivity activity = start();
        View topView = activity.findViewById(R.id.view_top);
        tap(topView, 4);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportRecordActivity.class.getName(), intent.getComponent().getClassName());
        ReportRecordActivity records = Robolectric.buildActivity(ReportRecordActivity.class, intent).setup().get();
        // The ListView is expected as the first child of the content root; the cast fails if that
        // layout changes.
        ListView list = (ListView) ((ViewGroup) records.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(StatsReporter.records.size() >= 1);
        assertEquals(StatsReporter.records.get(0), list.getAdapter().getItem(0));

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // After this pause the count is expected to start over: three taps open nothing and the
        // fourth opens the records again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(topView, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(topView, 1);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
