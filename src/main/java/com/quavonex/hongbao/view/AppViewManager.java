/*
 * Inflates the main app layout into a host container, exposes its splash, feed and banner ad
 * slots, and turns fast repeated taps on a top view into a jump to ReportRecordActivity. One
 * shared instance holds these views, so every caller sees the containers set by the last initView
 * call. The container getters return null until initView has run with a non-null container.
 * initView needs AppActivity.instance to already have its content view set, because it looks up
 * view_top there.
 */
package com.quavonex.hongbao.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dramelor.qncy.R;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.utils.ShareToastUtils;

public class AppViewManager {

    private static AppViewManager instance;

    private FrameLayout splashContainer;
    private FrameLayout feedContainer;
    private FrameLayout bannerContainer;
    private View topView;

    private AppViewManager() {

    }

    public static AppViewManager getInstance() {
        if (instance == null) {
            instance = new AppViewManager();
        }
        return instance;
    }

    public FrameLayout getSplashContainer() {
        return splashContainer;
    }

    public FrameLayout getFeedContainer() {
        return feedContainer;
    }

    public FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    /**
     * Times of the last four taps, oldest first. The array starts at zero, so the first three taps
     * can never satisfy the 500 ms check.
     */
    long[] clickTimes = new long[4];

    /**
     * Shifts the window left, dropping the oldest time, then stores the newest. For example, taps
     * at 1000, 1100, 1200 and 1300 ms leave clickTimes[0] at 1000, and 1300 - 1000 = 300 is within
     * 500, so the report screen opens.
     */
    private void onTopViewClicked(View view) {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //获得当前时间
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - clickTimes[0] <= 500) {
            Intent intent = new Intent(AppActivity.instance, ReportRecordActivity.class);
            AppActivity.instance.startActivity(intent);
        }
    }

    public void initView(FrameLayout container) {

        // topView comes from the activity rather than the inflated layout, so the tap handler is
        // attached even when container is null.
        topView = AppActivity.instance.findViewById(R.id.view_top);

        if (container != null) {
            View appView = LayoutInflater.from(AppActivity.instance).inflate(R.layout.activity_app, null);
            container.addView(appView);

            splashContainer = appView.findViewById(R.id.fl_ad_container_splash);
            feedContainer = appView.findViewById(R.id.fl_ad_container_feed);
            bannerContainer = appView.findViewById(R.id.fl_ad_container_banner);
        }



        topView.setOnClickListener(view -> {
            onTopViewClicked(view);
        });

        ShareToastUtils.log("run step: initView");
    }

}
