/*
 * Binds one reward bean to each of three reward panels and checks what they show, what their
 * clicks tell the listener, and how many statistic requests they send. The listener records each
 * call as a string in calls. sent records the URL of every request the network queue finishes; it
 * is added before and removed after each test. bean() builds the bean from JSON with both image
 * URLs pointing at a test resource, so the images load from a local file.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.RequestQueue;
import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.NetWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardPanelsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each panel is given this parent, and the tests find the panel's views through it.
     */
    private final FrameLayout parent = new FrameLayout(app);
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<String> statistics = new CopyOnWriteArrayList<>();
    // the panels' only requests are their statistics (whose host and path are hidden)
    private final RequestQueue.RequestFinishedListener<Object> sent = request -> statistics.add(request.getUrl());
    /**
     * isAutoPop answers false, and every other callback is only recorded, so calls holds the exact
     * sequence a panel produced.
     */
    private final ModuleActionListener listener = new ModuleActionListener() {
        @Override
        public boolean isAutoPop() {
            return false;
        }

        @Override
        public void requestClose() {
            calls.add("close");
        }

        @Override
        public void finishPage() {
            calls.add("finish");
        }

        @Override
        public void handleJump(String protocol) {
            calls.add("jump " + protocol);
        }
    };

    private static AdModuleExcitationBean bean() {
        String image = RewardPanelsTest.class.getResource("/ad_image.png").toString().replace("file:/", "file:///");
        // SupportNonPublicField lets fastjson fill fields without public setters.
        // recommendProtocol is itself a JSON string, {"type": "lottery"}, which later reaches
        // handleJump unchanged.
        return JSON.parseObject("{\"moduleName\": \"Sign in\", \"userCoin\": 1200, \"totalAward\": 300, \"todayAward\": 120,"
                + " \"recommendProtocol\": \"{\\\"type\\\": \\\"lottery\\\"}\", \"recommendModuleBanner\": \"" + image + "\","
                + " \"quitBannerImgUrl\": \"" + image + "\", \"textLine1\": \"1200 coins\", \"textLine2\": \"+300 today\"}",
                AdModuleExcitationBean.class, Feature.SupportNonPublicField);
    }

    @Before
    public void listen() {
        NetWorker.getRequestQueue(app).addRequestFinishedListener(sent);
    }

    @After
    public void stopListening() {
        NetWorker.getRequestQueue(app).removeRequestFinishedListener(sent);
    }

    /**
     * Polls up to 250 times at 20 ms, then requires the exact count, so extra requests fail just
     * as missing ones do.
     */
    private void awaitStatistics(int count) throws InterruptedException {
        for (int i = 0; i < 250 && statistics.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, statistics.size());
    }

    @Test
    public void completePanelClosesReportsAndJumpsToTheRecommendation() throws Exception {
        CompleteRewardView panel = new CompleteRewardView(app, parent, listener);
        panel.bindData(bean());
        ImageView banner = parent.findViewById(R.id.banner);
        // The banner image loads asynchronously; this waits up to about two seconds for its
        // drawable.
        for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(banner.getDrawable());

        parent.findViewById(R.id.continue_btn).performClick();
        parent.findViewById(R.id.close_btn).performClick();
        banner.performClick();
        // The jump carries the recommendProtocol text as bound, and the sequence ends with finish.
        assertEquals(Arrays.asList("close", "close", "jump {\"type\": \"lottery\"}", "close", "finish"), calls);
        awaitStatistics(2);
    }

    @Test
    public void notCompletePanelShowsTheProgressAndContinues() throws Exception {
        NoCompleteRewardView panel = new NoCompleteRewardView(app, parent, listener);
        panel.bindData(bean());
        DayRewardProgressBar progress = parent.findViewById(R.id.reward_progress);
        // Max comes from totalAward (300) and progress from todayAward (120).
        assertEquals(300, progress.getMax());
        assertEquals(120, progress.getProgress());

        parent.findViewById(R.id.continue_play_btn).performClick();
        // Continue only asks to close.
        assertEquals(Arrays.asList("close"), calls);
        awaitStatistics(1);
    }

    @Test
    public void rewardReportShowsItsLinesOnceAndJumps() throws Exception {
        AdModuleExcitationBean bean = bean();
        RewardCompleteView panel = new RewardCompleteView(app, parent, listener);
        panel.bindData(bean);
        assertEquals("1200 coins", ((TextView) parent.findViewById(R.id.my_coin)).getText().toString());
        assertEquals("+300 today", ((TextView) parent.findViewById(R.id.today_reward)).getText().toString());
        // Binding empties textLine1 in the bean itself after showing it.
        assertEquals("", bean.getTextLine1());

        parent.findViewById(R.id.rec_img).performClick();
        parent.findViewById(R.id.close_btn).performClick();
        // The jump, caused by the image click, comes before the closes.
        assertEquals(Arrays.asList("jump {\"type\": \"lottery\"}", "close", "close"), calls);
        awaitStatistics(1);
    }
}
