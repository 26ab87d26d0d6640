/*
 * Drives one feed/express ad for a game scene. It loads the ad through an AdWorkerExt and shows it
 * in the shared feed container at a saved gravity and offset. Progress is reported to the game as
 * jsbridge call strings. The controller is also the worker's listener, so the onAd* callbacks
 * update loadState, show an ad a refresh was waiting for, and retry after a failure. Each refresh
 * either redisplays the current ad or shows and reloads a new one, depending on refresh count and
 * elapsed time. A countdown timer calls refresh again to keep the cycle going.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.quavonex.hongbao.utils.ShareToastUtils;
import com.quavonex.hongbao.utils.ViewPositionUtils;
import com.quavonex.hongbao.view.AppViewManager;
import com.quavonex.hongbao.view.NativeAdHolder;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressAdController extends SimpleAdListenerExt {

    private Activity activity;
    private AdWorkerExt adWorker;

    private int gravity = Gravity.NO_GRAVITY;
    private float offsetX = 0;
    private float offsetY = 0;

    /**
     * Because this starts equal to the default maxShowCount and showStartTime starts at 0, the
     * first refresh always takes the real show/reload path instead of only redisplaying.
     */
    private int showCount = 3;
    private long showStartTime = 0;
    private int maxShowCount = 3;
    private int maxShowSeconds = 10;

    private int loadState;  // 0:idle  1:loading 2:loaded
    private boolean adLoaded; // 加载完毕后是否显示
    private Handler handler = new Handler(Looper.getMainLooper());
    private String sceneCode;
    private String logPrefix = "FEED -> ";

    /**
     * The duration is computed from maxShowSeconds when the field is initialized, giving 11000 ms
     * for the default 10. This happens before create() assigns a configured value, so a configured
     * limit does not change the timer length. onFinish re-enters refresh with the last saved
     * position.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(maxShowSeconds * 1000 + 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            refresh(gravity, offsetX, offsetY);
        }
    };
    private boolean onlyShow = false;

    /**
     * Show limits are read as [seconds, count] only when the config returns exactly two values.
     * Integer.valueOf throws NumberFormatException if either value is not numeric.
     */
    public static ExpressAdController create(Activity activity, String scene) {
        final ExpressAdController instance = new ExpressAdController();
        instance.activity = activity;
        instance.sceneCode = scene;
        instance.setLogPrefix("FEED_" + scene + "-> ");
        String[] values = AdConfigManager.getInstance().getShowLimits();
        if (values != null && values.length == 2) {
            instance.maxShowSeconds = Integer.valueOf(values[0]);
            instance.maxShowCount = Integer.valueOf(values[1]);
        }

        AdWorkerParams params = new AdWorkerParams();
        params.setFeedContainer(AppViewManager.getInstance().getFeedContainer());
        // The factory ignores its type, context, container and nativeAd arguments. It always
        // builds a NativeAdHolder on the shared feed container.
        params.setViewHolderFactory(new ViewHolderFactory() {
            @Override
            public AdRequestListener createViewHolder(int type, Context context, ViewGroup container, BaseNativeAd<?> nativeAd) {
                return new NativeAdHolder(instance.activity, AppViewManager.getInstance().getFeedContainer());
            }
        });

        SceneAdRequest requestParams = new SceneAdRequest(instance.sceneCode);
        instance.adWorker = new AdWorkerExt(activity, requestParams, params, instance);
        return instance;
    }

    /**
     * Makes the container visible and positions it before telling the game that the show started.
     */
    private void showView() {
        AppViewManager.getInstance().getFeedContainer().setVisibility(View.VISIBLE);
        ViewPositionUtils.applyPosition(AppViewManager.getInstance().getFeedContainer(), gravity, offsetX, offsetY);
        GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_showexpressback_" + sceneCode + "('start')");
    }


    /**
     * A real show restarts both the time window and the count before asking the worker to show. In
     * onlyShow mode, only the existing container is redisplayed.
     */
    private void show() {
        if (!onlyShow) {
            showStartTime = System.currentTimeMillis();
            showCount = 0;
            showView();
            adWorker.show(activity); // 一个开关，控制时长和总数，超过时长或者总数时再次刷新
        } else {
            showView();
        }
    }

    /**
     * Hides the container in every case. The worker is released and load state reset only when the
     * last refresh did a real show, so in onlyShow mode the loaded ad is kept. Cancelling the
     * countdown stops the automatic refresh cycle.
     */
    public void close() {
        AppViewManager.getInstance().getFeedContainer().setVisibility(View.GONE);
        ShareToastUtils.log(logPrefix + " close isOnlyShow:" + onlyShow);
        if (!onlyShow) {
            adWorker.close();
            adLoaded = false;
            loadState = 0;
        }
        countdownTimer.cancel();
    }


    /**
     * Ignored unless idle, so repeated calls while loading or loaded never start a parallel load.
     */
    public void load() {
        if (loadState != 0) {
            return;
        }
        GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadexpressback_" + sceneCode + "('start')");
        adWorker.load();
        adLoaded = false;
        loadState = 1;
    }

    public void setLogPrefix(String value) {
        logPrefix = value;
    }


    /**
     * The position is saved so showView and the timer's onFinish reuse it. With defaults, a real
     * show leaves showCount at 1 after the increment below. The next two refreshes within 10 s see
     * 1 and 2, which are under 3, so they only redisplay. The one after sees 3 and takes the
     * show/reload path.
     */
    public void refresh(int gravity, float offsetX, float offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        long pastTime = System.currentTimeMillis() - showStartTime;
        ShareToastUtils.log(logPrefix + " showCount:" + showCount + ", passtime: " + pastTime);

        onlyShow = showCount < maxShowCount && pastTime < maxShowSeconds * 1000;
        if (onlyShow) {
            showView();
        } else {
            // If the worker is not ready, nothing is shown now. adLoaded is set so that onAdLoaded
            // shows the ad when it arrives, and a load starts if the worker is idle.
            if (adWorker.isReady()) {
                show();
            }
            adLoaded = true;
            ShareToastUtils.log(logPrefix + " onAdLoaded:" + adLoaded + ", mLoadState: " + loadState);
            if (loadState == 0) {
                adWorker.load();
            }
        }
        showCount++;
        // Restarting the timer on every call means refresh runs again about 11 s after the latest
        // call, unless close cancels it.
        countdownTimer.start();
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();
        ShareToastUtils.log(logPrefix + " adinfo:" + new Gson().toJson(adWorker.getAdInfo()));
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Resetting to idle lets the next load() call go through.
        loadState = 0;
        ShareToastUtils.log(logPrefix + " onAdClosed");
    }

    @Override
    public void onAdFailed(String error) {
        ShareToastUtils.log(logPrefix + " onAdFailed: " + error);
        GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadexpressback_" + sceneCode + "('fail')");
        super.onAdFailed(error);
        loadState = 0;
        // Retries the load 5 s later on the main looper. The TimerTask is used only as a Runnable
        // here, and load() sends its own 'start' message again.
        handler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                load();
            }
        }, 5000);
    }

    @Override
    public void onAdLoaded() {
        // Reports success, then sends the ad info to the game as JSON. After that it marks the ad
        // loaded and shows it if a refresh set adLoaded while waiting.
        super.onAdLoaded();
        ShareToastUtils.log(logPrefix + " onAdLoaded:" + adLoaded+", info:"+adWorker.getAdInfo().getSummary());
        GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadexpressback_" + sceneCode + "('success')");
        try {
            if (adWorker.getAdInfo() != null && !TextUtils.isEmpty(adWorker.getAdInfo().toString())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", "adInfo");
                jsonObject.put("param", new JSONObject(new Gson().toJson(adWorker.getAdInfo())));
                // Backslashes are doubled before single quotes are escaped. This keeps the JSON
                // intact inside the single-quoted call; reversing the order would double the
                // backslashes just added for the quotes.
                GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_loadexpressback_" + sceneCode + "('" + jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadState = 2;
        if (adLoaded) {
            show();
        }
    }


    @Override
    public void onAdShowed() {
        super.onAdShowed();
        ShareToastUtils.log(logPrefix + " onAdShowed");
    }
}
