/*
 * Loads one template native ad through the NativeExpressAD SDK and fits it into the
 * RewardVideoLoader base class's load, bidding and display flow. loadAd4 sizes the request to the
 * worker container's inner width in dp and asks for a single ad. The SDK listener keeps the first
 * returned view, reports its eCPM, and forwards show, click and close events to the base class's
 * listener. addViewToContainer later renders that view into a centered wrapper inside the
 * container. Bidding results go back to the SDK through the view's IBidding win and loss notices.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdRequestParams;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.ad.controller.ExpressAdViewHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通模板广告
 *
 */

public class NativeExpressAdLoader extends RewardVideoLoader {

    /**
     * Set from the first ad of a successful load and null until then. The bidding and display
     * methods do nothing while it is null.
     */
    private NativeExpressADView nativeExpressView;


    public NativeExpressAdLoader(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdRequestParams requestInfo, AdWorkerParams workerParams, String adConfigId) {
        super(context, adSlot, positionConfigItem, requestInfo, workerParams, adConfigId);
    }

    /**
     * Handed to ExpressAdViewHelper.attachView as a callback. It does nothing before an ad has
     * loaded.
     */
    private void destroyView() {
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
    }

    /**
     * Sends the base class's winPrice to the SDK through the view's IBidding interface.
     */
    @Override
    protected void sendWinNotice() {
        if (nativeExpressView != null) {
            ((IBidding) nativeExpressView).sendWinNotification(winPrice);
        }
    }

    @Override
    protected void addViewToContainer(Activity activity) {
        // A view that already has a parent, or a missing worker params or container, makes this
        // call do nothing, so the view is added at most once. The wrapper FrameLayout spans the
        // container width with wrap-content height, which lets the wrap-content ad view be
        // centered inside it.
        if (nativeExpressView != null && nativeExpressView.getParent() == null && workerParams != null) {
            ViewGroup container = workerParams.getContainer();
            if (container != null) {
                nativeExpressView.render();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout fm = new FrameLayout(activity);
                params.gravity = Gravity.CENTER;
                container.addView(fm, params);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.gravity = Gravity.CENTER;
                fm.addView(nativeExpressView, params2);
                ExpressAdViewHelper.attachView(fm,nativeExpressView, this::destroyView);
            }
        }
    }

    @Override
    protected JSONObject extractAdInfo() throws Throwable {
        Object object = ReflectUtils.getField(nativeExpressView, nativeExpressView.getClass(), Strings.decode(""));
        object = ReflectUtils.getField(object, object.getClass(), Strings.decode(""));
        object = ReflectUtils.getField(object, object.getClass().getSuperclass(), Strings.decode(""));
        JSONObject jsonObject = (JSONObject) ReflectUtils.getField(object, object.getClass().getSuperclass(), Strings.decode(""));
        return jsonObject;
    }




    @Override
    protected void loadAd4() {

        NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                LogUtils.logi(logTag, Strings.decode(""));
                // Only the first view is kept even if more arrive. A null or empty list goes down
                // the same failure path as a load error.
                if (ads != null && !ads.isEmpty()) {
                    nativeExpressView = ads.get(0);
                    AdData adData = nativeExpressView.getBoundData();
                    if (adData != null) {
                        // The price comes from the bound ad data. If no data is bound, the load
                        // still succeeds without a price notice.
                        notifyPrice(adData.getECPM(), adData.getECPMLevel());
                    }
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    handleLoadFailure();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView ev) {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView ev) {
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView ev) {
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView ev) {
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            /**
             * 广告离开当前app的回调
             */

            @Override
            public void onADLeftApplication(NativeExpressADView ev) {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(logTag, Strings.decode(""));
                // Reports an event with an empty string, 0 and 3, then runs the shared failure
                // path. The SDK's error code and message are joined with a separator and passed to
                // notifyError.
                reportEvent("", 0, 3);
                handleLoadFailure();
                notifyError(error.getErrorCode() + Strings.decode("") + error.getErrorMsg());
            }

            /**
             * NativeExpressADView渲染成功的回调
             */

            @Override
            public void onRenderSuccess(NativeExpressADView ev) {
                LogUtils.logi(logTag, Strings.decode(""));
            }
        };
        // Prefers the activity when one is set and falls back to the application context
        // otherwise.
        Context context = activity == null ? application : activity;
        // Width is in dp and stays 320 unless the container has a positive inner width. For
        // example, a 1080 px container with 24 px padding on each side gives 1032 px, which px2dp
        // turns into 344 dp at a 3.0 density.
        int width = 320;
        if (workerParams != null && workerParams.getContainer() != null) {
            ViewGroup container = workerParams.getContainer();
            width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (width > 0) {
                width = SizeUtils.px2dp(width);
            } else {
                width = 320;
            }
        }
        NativeExpressAD nativeAD;
        // extraParam is passed to the SDK only when it is non-empty.
        if (TextUtils.isEmpty(extraParam)) {
            nativeAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), posId, mNativeExpressADListener);
        } else {
            nativeAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), posId, mNativeExpressADListener, extraParam);
        }
        // Video creatives get autoplay policy value 0 and muted autoplay. loadAD(1) requests
        // exactly one ad, which matches isSingleAd.
        VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build();
        nativeAD.setVideoOption(option);
        nativeAD.loadAD(1);

    }


    @Override
    public boolean isSingleAd() {
        // Matches the single-ad request made in loadAd4.
        return true;
    }


    @Override
    protected void sendLossNotice(String lossReason, int winEcpm) {
        // Logs the source type, posId, loss reason and winning eCPM. It then forwards the winning
        // eCPM and reason to the SDK, with 1 as the middle argument.
        if (nativeExpressView != null) {
            LogUtils.logd(logTag, Strings.decode("") + getAdSlot().getSourceType() + Strings.decode("") + posId + Strings.decode("") + lossReason + Strings.decode("") + winEcpm);
            ((IBidding) nativeExpressView).sendLossNotification(winEcpm, 1, lossReason);
        }
    }
}
