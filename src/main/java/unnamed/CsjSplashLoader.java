/*
 * Loads a TTAdNative splash ad inside a bidding loader, shows it, and optionally follows it with a
 * small click-eye view. buildSplashSlot chooses the request slot. loadAd fetches the ad with a
 * timeout argument of 5000, stores the rendered ad in splashAd, and forwards click, show and close
 * events to adListener. doShow places the splash in the params container and, when useIcon is set,
 * hands it to the SplashClickEyeManager singleton through ClickEyeListener. That singleton holds
 * the splash state and is cleared once the click-eye view is shown, closed, or reported
 * unsupported.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.utils.SplashClickEyeManager;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjSplashLoader extends BiddingAdLoader2 {

    private CSJSplashAd splashAd;
    /**
     * Fixed at construction from the position item. It selects both the custom slot and the
     * click-eye handling.
     */
    private final boolean useIcon;
    private SplashClickEyeManager adUtils;
    private CsjSplashLoader.ClickEyeListener clickEyeListener;

    public CsjSplashLoader(Context context, AdSourceBase adSourceBase, PositionConfigBean.PositionConfigItem adPosItem, AdLoadListener adLoadListener, AdWorkerParams adContainer, String requestId) {
        super(context, adSourceBase, adPosItem, adLoadListener, adContainer, requestId);
        useIcon = adPosItem.isUseIcon();
    }

    /**
     * Does nothing when the splash or its view is missing. Otherwise it registers the listener,
     * then stores the splash, its view and the window's decor view in the manager singleton for
     * the later animation.
     */
    private void attachClickEye(Activity activity, CSJSplashAd splash, View splashView) {
        if (splash == null || splashView == null) {
            return;
        }
        final ViewGroup container = params.getContainer();
        clickEyeListener = new CsjSplashLoader.ClickEyeListener(activity, splash, container, splashView, params.isSupportSplashClickEye());
        splash.setSplashClickEyeListener(clickEyeListener);

        adUtils = SplashClickEyeManager.getInstance();
        adUtils.setSplashInfo(splash, splashView, activity.getWindow().getDecorView());
    }

    /**
     * Runs on every close. With useIcon set and a click eye attached, it logs whether click eye is
     * supported and shows a toast in debug builds when it is not. With useIcon set but adUtils
     * still null (doShow never attached anything), nothing happens. Without useIcon it only logs.
     */
    private void checkClickEyeState() {

        if (useIcon && adUtils != null) {
            boolean available = adUtils.isSupportSplashClickEye();
            String message = Strings.decode("") + available;
            LogUtils.logw(null, message);
            if (AdCoreManager.isDebug() && !available) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!useIcon) {
            LogUtils.logd(null, Strings.decode(""));
        }
    }

    /**
     * With useIcon, the method builds its own slot. The 1080x1920 default size is replaced by the
     * container's size (for example 720x1280), or by the app screen size when the container is not
     * laid out yet. If there is no container, 1080x1920 stays. Without useIcon, the base
     * createAdSlot is used.
     */
    private AdSlot buildSplashSlot() {

        AdSlot adSlot;
        if (useIcon) {
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup container = params.getContainer();
            if (container != null) {
                int width = container.getWidth();
                int height = container.getHeight();
                // A container that has not been measured yet reports 0, so the slot falls back to
                // the app screen size.
                if (width > 0 && height > 0) {
                    adSlotBuilder.setImageAcceptedSize(width, height);
                } else {
                    adSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }


            if (!TextUtils.isEmpty(adMarkup)) {
                adSlotBuilder.withBid(adMarkup);
            }

            applyBuilderExtras(adSlotBuilder);

            adSlot = adSlotBuilder.build();
        } else {
            adSlot = createAdSlot();
        }
        return adSlot;
    }

    @Override
    protected String getSlotCodeId() {
        AdSlot adSlot = buildSplashSlot();

        // Returns a bidding token built from the splash slot rather than a code id.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 3);
    }

    @Override
    protected Object getAdReflectionTarget() {
        // Null until a splash has rendered successfully.
        return splashAd;
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown when no ad has rendered yet or there is no container to put it in.
        if (splashAd == null || this.params == null || this.params.getContainer() == null) {
            return;
        }
        splashAd.showSplashView(this.params.getContainer());

        // The click eye is attached only after the splash view has been placed, using the view
        // taken from the shown ad.
        if (useIcon) {
            LogUtils.logw(logTag, Strings.decode(""));
            CSJSplashAd splash = splashAd;
            View splashView = splashAd.getSplashView();
            attachClickEye(activity, splash, splashView);
        } else {
            LogUtils.logi(logTag, Strings.decode(""));
        }
    }

    @Override
    protected void loadAd() {



        AdSlot slot = buildSplashSlot();
        // onSplashLoadSuccess is empty, so the ad is stored and onAdLoaded fires only after
        // rendering succeeds, not merely after the download.
        TTAdNative ttAdNative = createAdNative2();
        //加载开屏广告
        ttAdNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            //开屏广告渲染成功
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtils.logi(logTag, Strings.decode(""));
                // The rendered ad is kept so that doShow and getAdInfoJson can use it later.
                CsjSplashLoader.this.splashAd = ad;
                applyRequestIds(ad.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                //设置是否需要自定义下载监听或下载事件自定义上报
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new ExpressDownloadListener(CsjSplashLoader.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    //开屏广告点击
                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        LogUtils.logi(logTag, Strings.decode(""));

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    //开屏广告关闭回调
                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // checkClickEyeState runs first for every close type. Types 2 and 4 report
                        // onVideoFinish instead of onAdClosed; type 1, type 3 and any other value
                        // report onAdClosed.
                        LogUtils.logi(logTag, Strings.decode("") + closeType);

                        // 检测 clickeye 是否具有条件使用.
                        checkClickEyeState();
                        if (closeType == 1) {
                            LogUtils.logi(logTag, Strings.decode(""));

                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            LogUtils.logi(logTag, Strings.decode(""));

                            if (adListener != null) {
                                adListener.onVideoFinish();
                            }
                        } else if (closeType == 3) {
                            LogUtils.logi(logTag, Strings.decode(""));

                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {

                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }


                        // After the event is dispatched, a useIcon splash whose click eye the
                        // manager reports as unsupported has the manager's stored splash data
                        // cleared.
                        boolean clickEyeValid = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
                        if (useIcon && !clickEyeValid) {
                            SplashClickEyeManager.getInstance().clearSplashStaticData();
                        }
                    }


                    //开屏广告展示
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        LogUtils.logi(logTag, Strings.decode(""));

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
                });

            }

            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {

                // Load failure and render failure (next method) report the same way: code,
                // separator text, then message.
                markLoadFailed();

                notifyLoadFailed(error.getCode() + Strings.decode("") + error.getMsg());
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                markLoadFailed();

                notifyLoadFailed(error.getCode() + Strings.decode("") + error.getMsg());
                LogUtils.logi(logTag, Strings.decode(""));
            }
        }, 5000);
    }


    /**
     * Moves the finished splash into a click-eye view. The activity is held through a
     * SoftReference so this listener does not keep it strongly reachable; the splash, container
     * and view are held directly. clickEyeEnabled decides whether the animation runs at all.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        private static final String TAG = Strings.decode("");

        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View splashView;
        private boolean clickEyeEnabled = false;

        public ClickEyeListener(Activity activity, CSJSplashAd splashAd, ViewGroup container, View splashView, boolean isSupportSplashClickEye) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;

            this.container = container;
            this.splashView = splashView;
            clickEyeEnabled = isSupportSplashClickEye;
        }

        @Override
        public void onSplashClickEyeClick() {
            LogUtils.logd(TAG, Strings.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            LogUtils.logd(TAG, Strings.decode(""));

            SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
            clickEyeManager.isSupportSplashClickEye();
            // Closing the click-eye view clears the manager's stored splash data.
            clickEyeManager.clearSplashStaticData();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashClickEyeAd) {
            LogUtils.logd(TAG, Strings.decode(""));

            // Support is flagged on the manager before showClickEye is called, and showClickEye
            // may still return early without showing anything.
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(true);

            showClickEye(splashClickEyeAd);
        }


        private void showClickEye(final CSJSplashAd splashClickEyeAd) {
            Activity activity = activityRef.get();
            // Bails out if the activity has been reclaimed or if the splash or container is
            // missing.
            if (activity == null || splashAd == null || container == null) {
                return;
            }

            if (!clickEyeEnabled) { // 禁用了 clickeye 功能时不显示
                return;
            }

            SplashClickEyeManager.getInstance().startSplashClickEyeAnimation(splashView, container, new SplashClickEyeManager.AnimationCallback() {
                @Override
                public void onAnimationStart(int count) {

                }

                @Override
                public void onAnimationEnd() {
                    // The click-eye view is placed in the container only once the animation has
                    // ended; the stored splash data is cleared right after.
                    splashClickEyeAd.showSplashClickEyeView(container);

                    SplashClickEyeManager.getInstance().clearSplashStaticData();
                }
            });
        }

    }

    @Override
    protected AdSourceType getAdSourceType() {

        return AdSourceType.SPLASH;
    }

    @Override
    protected JSONObject getAdInfoJson() throws Throwable {
        // Uses the same reflective lookup as the native loader, on the stored splash ad. It throws
        // if no splash has rendered.
        Class<?> clazz = splashAd.getClass();
        Field field = clazz.getSuperclass().getDeclaredField(Strings.decode(""));
        field.setAccessible(true);
        Object fieldValue = field.get(splashAd);
        Class<?> valueClass = fieldValue.getClass();
        Method method = valueClass.getDeclaredMethod(Strings.decode(""));
        JSONObject result = (JSONObject) method.invoke(fieldValue);

        return result;
    }
}
