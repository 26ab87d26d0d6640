/*
 * Drives one splash ad scene by wrapping an AdWorkerExt that reports its events back to this
 * instance. show() either displays a ready ad or marks it pending and loads. onAdLoaded then shows
 * it, reloads for a better price, or gives up once the configured time limit has passed. Progress
 * is sent to the game engine as script calls naming the scene. After a close the next ad is
 * preloaded, and failures retry according to two scene lists in the remote config.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.ShareToastUtils;
import com.quavonex.hongbao.view.AppViewManager;
import com.quavonex.hongbao.view.SplashActivity;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告控制类
 */
public class SplashAdController extends SimpleAdListenerExt {
    /**
     * Set by show() when no ad is ready and cleared by loadAd(). showIfReady() displays the ad
     * only while it is true, so a plain preload ends with a ready ad that stays hidden.
     */
    private boolean pendingShow;

    public interface SplashAdCallback {
        void onAdShow();

        void onAdClose();
    }

    private AdWorkerExt adWorker;
    private String sceneId;
    /**
     * When setActivity() supplied one, it is used instead of hostActivity for showing.
     * hostActivity is still the one used to build replacement workers in reload().
     */
    private SplashActivity activity;
    private Activity hostActivity;
    private SplashAdCallback callback;
    private boolean launchShow = false;//是否因为进入游戏而展示,true --- 因为进入游戏而展示开屏
    private int loadCount = 0;//加载重试次数
    /**
     * Set by loadAd() and show() but not by reload(), so the time limit in onAdLoaded counts from
     * the first request across a reload.
     */
    private long loadStartTime = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The worker renders into the shared splash container and reports back to this instance, which
     * is its listener.
     */
    private SplashAdController(Activity activity, String sceneId) {
        this.hostActivity = activity;
        this.sceneId = sceneId;
        if (adWorker == null) {
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setAdContainer(AppViewManager.getInstance().getSplashContainer());
            SceneAdRequest request = new SceneAdRequest(this.sceneId);
            adWorker = new AdWorkerExt(activity, request, adWorkerParams, this);
        }
    }

    public static SplashAdController create(Activity activity, String sceneId) {
        return new SplashAdController(activity, sceneId);
    }

    /**
     * Replaces the worker rather than reloading it. The old one is destroyed and a new one is
     * built on the shared splash container, so a container given through setContainer() is not
     * kept. loadCount counts these replacements, which lets onAdLoaded accept the second ad.
     */
    private void reload() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setAdContainer(AppViewManager.getInstance().getSplashContainer());
        adWorker.destroy();
        adWorker = null;
        adWorker = new AdWorkerExt(hostActivity, new SceneAdRequest(sceneId), adWorkerParams, this);
        adWorker.load();
        loadCount++;
        if (GameStatus.getInstance().isInGame()) {
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadsplashback_" + sceneId + "('start')");
        }
    }

    /**
     * Reports success to the game whenever it is in game, but shows the ad only if a show() call
     * is waiting for it.
     */
    private void showIfReady() {
        if (GameStatus.getInstance().isInGame()) {
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadsplashback_" + sceneId + "('success')");
        }
        if (pendingShow) {
            showAd();
        }
    }

    /**
     * Sent only for launch shows with reporting enabled; loadRet picks one of two fixed strings
     * for the is_load_suc field.
     */
    private void reportLoadResult(boolean loadRet) {
        try {
            if (ConfigManager.getInstance().isReportEnabled() && launchShow) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("is_load_suc", loadRet ? "\u662f" : "\u5426");
                StatsReporter.report(StatsEvent.SPLASH_AD, jsonObject);
            }
        } catch (JSONException e) {
            ShareToastUtils.warn("splashAd report error:" + e.getMessage());
        }
    }

    private void reportEcpm(double ecpm) {
        try {
            if (ConfigManager.getInstance().isReportEnabled() && launchShow) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("splash_ecpm", ecpm);
                StatsReporter.report(StatsEvent.SPLASH_AD, jsonObject);
            }
        } catch (JSONException e) {
            ShareToastUtils.warn("splashAd report error:" + e.getMessage());
        }
    }

    private void showAd() {
        // Nature-channel users do not get the ad: the container is hidden and nothing is shown or
        // sent to the game.
        if (AppGlobalData.isNatureChannel) {
            ShareToastUtils.warn("splashAd \u81ea\u7136\u91cf\u7528\u6237\u4e0d\u64ad\u653e\u63d2\u5c4f");
            AppViewManager.getInstance().getSplashContainer().setVisibility(View.INVISIBLE);
        } else {
            // 如果是因为进入游戏提前拉取的开屏，
            // 在拉取过程中游戏已经进入界面，则不再播放开屏闪屏
            if (launchShow && GameStatus.getInstance().isInGame()) {
                ShareToastUtils.warn("splashAd \u5df2\u7ecf\u8fdb\u5165\u6e38\u620f\uff0c\u4e0d\u64ad\u653e\u5f00\u5c4f\u5e7f\u544a\u4e86");
                AppViewManager.getInstance().getSplashContainer().setVisibility(View.INVISIBLE);
                return;
            }
            // A successful display resets the retry count checked by onAdFailed and onAdLoaded.
            loadCount = 0;
            // Old ad views are cleared before the container becomes visible, so the new ad does
            // not stack on an earlier one.
            AppViewManager.getInstance().getSplashContainer().removeAllViews();
            AppViewManager.getInstance().getSplashContainer().setVisibility(View.VISIBLE);
            adWorker.show(activity == null ? hostActivity : activity);

            ShareToastUtils.info("splashAd \u5c55\u793a\u5f00\u5c4f\u5e7f\u544a");
            if (adWorker.getAdInfo() != null) {
                ShareToastUtils.debug(adWorker.getAdInfo().toString());
                reportEcpm(adWorker.getAdInfo().getEcpm());
            }
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_showsplashback_" + sceneId + "('start')");
            if (launchShow) {
                GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_laucnsplashadback('start')");
            }
        }

    }

    public void close() {
        adWorker.close();
        AppViewManager.getInstance().getSplashContainer().setVisibility(View.INVISIBLE);
    }

    public AdInfo getAdInfo() {
        if (adWorker != null && adWorker.getAdInfo() != null) {
            return adWorker.getAdInfo();
        }
        return null;
    }

    /**
     * 预拉取数据
     */
    public void loadAd() {
        ShareToastUtils.debug("splashAd loadAd():" + sceneId + ", " + adWorker.isReady());
        if (GameStatus.getInstance().isInGame()) {
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadsplashback_" + sceneId + "('start')");
        }
        adWorker.load();
        // Starts the clock that onAdLoaded compares with the configured overtime.
        loadStartTime = System.currentTimeMillis();
        // Preloads after a close and the 5-second retry both come through here, so their ads wait
        // for a later show().
        pendingShow = false;
    }

    public void setContainer(FrameLayout container) {
        if (adWorker != null && adWorker.getParams() != null) {
            adWorker.getParams().setAdContainer(container);
        }
    }

    public void setCallback(SplashAdCallback callback) {
        this.callback = callback;
    }

    public void setActivity(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * isLaunch marks a show caused by entering the game. It gates the stats reports and the launch
     * messages, and it lets showAd skip the ad if the game is already running by the time the ad
     * is ready.
     */
    public void show(boolean isLaunch) {
        this.launchShow = isLaunch;
        if (adWorker != null) {
            ShareToastUtils.debug("splashAd show():" + sceneId + ", isReady:" + adWorker.isReady());
            if (adWorker.isReady()) {
                showAd();
            } else {
                // The ad is shown later from onAdLoaded through showIfReady, if it passes the
                // price and time checks there.
                pendingShow = true;
                adWorker.load();
                loadStartTime = System.currentTimeMillis();
            }
        } else {
            ShareToastUtils.warn("splashAd \u5c1a\u672a\u521d\u59cb\u5316\u5f00\u5c4f\u5e7f\u544a\uff01");
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        ShareToastUtils.debug("splashAd close");
        if (launchShow) {
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_laucnsplashadback('close')");
        }
        if (callback != null) {
            callback.onAdClose();
        }
        AppViewManager.getInstance().getSplashContainer().removeAllViews();
        AppViewManager.getInstance().getSplashContainer().setVisibility(View.INVISIBLE);
        //开屏广告关闭后，记录关闭时间
        AdManagerHolder.getInstance().getSplashManager().setLastCloseTime(System.currentTimeMillis());
        // Preloads the next ad, which is displayed only by a later show() call.
        loadAd();
    }

    @Override
    public void onAdFailed(String s) {
        super.onAdFailed(s);
        ShareToastUtils.debug("splashAd failed:" + s);
        reportLoadResult(false);
        if (GameStatus.getInstance().isInGame()) {
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadsplashback_" + sceneId + "('fail')");
        }
        // getString throws JSONException when a key is absent, so a config without that list ends
        // in the catch with no retry. contains() is a substring test on the list text, so a
        // sceneId that is part of another entry also matches.
        try {
            //失败后，重新加载
            if (ConfigManager.getInstance().getConfig(null) != null && ConfigManager.getInstance().getConfig(null).getString("splashads_hot").contains(sceneId)) {
                // Hot scenes retry 5 seconds later, and each failure schedules another attempt
                // with no limit. TimerTask is used here only as a Runnable.
                mainHandler.postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                }, 5000L);//延时重试
            } else if (ConfigManager.getInstance().getConfig(null) != null && ConfigManager.getInstance().getConfig(null).getString("splashads").contains(sceneId) && !GameStatus.getInstance().isInGame() && loadCount < 1) {
                // Other listed scenes outside the game get one retry: loadCount goes from 0 to 1,
                // so a second failure stops here. show(true) then loads again with the show
                // pending as a launch show.
                loadCount++;
                mainHandler.postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        show(true);
                    }
                }, 10L);//延时重试

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        reportLoadResult(true);
        long nowTime = System.currentTimeMillis();
        //当前耗时
        ShareToastUtils.debug("splashAd \u52a0\u8f7d\u65f6\u95f4:" + (nowTime - loadStartTime));
        // Continues when there is no ad info or config to judge by, or when the load took no
        // longer than overtime seconds. Example: overtime 3 gives 3000 ms, so a load finishing
        // 3500 ms after loadStartTime falls to the final branch, which only logs and neither shows
        // nor reloads.
        if (adWorker.getAdInfo() == null || AdManagerHolder.getInstance().getSplashManager().getSplashConfig() == null || nowTime - loadStartTime <= AdManagerHolder.getInstance().getSplashManager().getSplashConfig().getOvertime() * 1000) {
            // Shows when the ad is ready and its eCPM reaches the configured floor. Example: with
            // floor 50, eCPM 30 and loadCount 0, the ad goes to reload(), which raises loadCount
            // to 1. If the next ad is ready with eCPM 30 again, the last branch shows it anyway.
            if (adWorker.getAdInfo() != null && adWorker.getAdInfo() != null && AdManagerHolder.getInstance().getSplashManager().getSplashConfig() != null && adWorker.isReady() && (adWorker.getAdInfo().getEcpm() >= AdManagerHolder.getInstance().getSplashManager().getSplashConfig().getEcpm())) {
                ShareToastUtils.debug("splashAd Info:" + new Gson().toJson(adWorker.getAdInfo()));
                showIfReady();
            } else if (loadCount < 1 || !adWorker.isReady()) { //加载出来的广告不满足要求则重新拉取
                reload();
            } else {
                ShareToastUtils.debug("splashAd Info:" + new Gson().toJson(adWorker.getAdInfo()));
                showIfReady();
            }
        } else {
            ShareToastUtils.debug("splashAd Info:" + new Gson().toJson(adWorker.getAdInfo()));
            ShareToastUtils.debug("splashAd \u914d\u7f6e\u65f6\u95f4:" + AdManagerHolder.getInstance().getSplashManager().getSplashConfig().getOvertime());

        }

    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onVideoFinish() {
        super.onVideoFinish();
        ShareToastUtils.debug("splashAd finish");
        close();
    }

}
