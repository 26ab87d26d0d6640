/*
 * Requests one draw feed express ad from the Toutiao SDK, sized to the container once it has been
 * laid out, or to the app screen otherwise. The request carries the bid markup when there is one.
 * The same slot builder also yields the bidding token returned by getSlotCodeId. The loaded ad
 * gets download and interaction listeners and is then rendered, and adListener.onAdLoaded fires
 * only after rendering succeeds. doShow then attaches the rendered view to the container. The
 * expressAd field is shared by the load, show, getAdInfo and destroy paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * Draw 信息流模板广告
 */
public class ToutiaoExpressAd2 extends BiddingAdLoader2 {

    /**
     * Null until onNativeExpressAdLoad stores an ad, and again after destroy.
     */
    TTNativeExpressAd expressAd;

    public ToutiaoExpressAd2(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem platformPosId,
                             IAdListener adListener, AdContainerProvider adContainerProvider, String sspName) {
        super(context, adSlot, platformPosId, adListener, adContainerProvider, sspName);
    }

    private AdSlot buildAdSlot(){
        // The screen size is the fallback. The container size replaces it only when both
        // dimensions are positive, so a 1080×0 container still uses the screen size.
        int expectWidth = ScreenUtils.getAppScreenWidth();
        int expectHeight = ScreenUtils.getAppScreenHeight();
        if(containerProvider != null){
            ViewGroup containerView = containerProvider.getContainer();
            if(containerView != null){
                int containerViewWidth = containerView.getWidth();
                int containerViewHeight = containerView.getHeight();
                if(containerViewWidth > 0 && containerViewHeight > 0){
                    expectWidth = containerViewWidth;
                    expectHeight = containerViewHeight;
                }
            }
        }
        // One vertical ad with deep links allowed. The express size is passed in dp converted from
        // the pixel sizes above, while the image size stays in pixels.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                //是否支持 DeepLink
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板接口，期望view大小，单位是dp
                .setExpressViewAcceptedSize(DensityUtils.px2dp(expectWidth), DensityUtils.px2dp(expectHeight))
                .setImageAcceptedSize(expectWidth, expectHeight)//这个参数设置即可，不影响模板广告的大小
                .setOrientation(TTAdConstant.VERTICAL);
        // The markup is attached only when non-empty, which is what turns this into a bid-based
        // load.
        if(!TextUtils.isEmpty(adMarkup)){
            builder.withBid(adMarkup);
        }
        // The inherited extras are applied after all the fixed settings, just before build.
        applyBuilderExtras(builder);
        return builder.build();
    }


    @Override
    protected String getSlotCodeId(){
        // The token is built from the same slot the load uses, so both share its size, code id and
        // markup.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 9);
    }


    @Override
    public void destroy() {
        // After super.destroy, the SDK ad is destroyed and dropped, so a later doShow does
        // nothing.
        super.destroy();
        if(expressAd != null){
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable{
        // Walks two superclasses up from the ad's runtime class to a declared field, then calls a
        // no-argument declared method on that field's value, which is expected to return a
        // JSONObject. Any missing member or wrong type throws to the caller.
        Field adField = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        Object adObject = adField.get(expressAd);
        Method method = adObject.getClass().getDeclaredMethod(StringDecoder.decode(""),new Class[]{});
        JSONObject jsonObject  = (JSONObject) method.invoke(adObject);
        return jsonObject;
    }

    @Override
    protected void doShow(Activity activity) {
        // The parent check stops the same view from being added twice, because Android's addView
        // throws if a child already has a parent.
        if(expressAd != null && expressAd.getExpressAdView().getParent() == null){
            if(containerProvider != null && containerProvider.getContainer() != null) {
                containerProvider.getContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected void requestAd() {
        AdSlot adSlot = buildAdSlot();
        getAdNative().loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                setLoadFailMessage(i + StringDecoder.decode("") + s);
                handleLoadFailure();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result fails without setting a load fail message.
                if (list == null || list.size() == 0) {
                    handleLoadFailure();
                    return;
                }
                expressAd = list.get(0);
                // Request ids come from the ad's media extra info.
                applyRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new ExpressDownloadListener(ToutiaoExpressAd2.this));
                // Listeners must be attached before render below, so the render callbacks are not
                // missed.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if(adListener != null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if(adListener != null){
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtils.loge(logTag,StringDecoder.decode("") + s);
                        handleLoadFailure();
                        setLoadFailMessage(i + StringDecoder.decode("") + s);

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        if(adListener != null){
                            adListener.onAdLoaded();
                        }
                    }
                });
                expressAd.render();
            }
        });
    }
}
