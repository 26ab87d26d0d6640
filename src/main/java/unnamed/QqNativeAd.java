/*
 * Adapts a com.qq.e unified native ad to BaseNativeAd: content getters read straight from the SDK
 * object, while registration binds the ad to a NativeAdContainer and turns SDK exposure and click
 * callbacks into notifyAdShow and notifyAdClick. The position, slot and ad type strings given at
 * construction are used only to tag SDK error statistics. A MediaView exists only after
 * getAdvancedView runs for a pattern type 2 ad, and only then does registration also bind video,
 * with a default VideoOption when none was supplied.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticsManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class QqNativeAd extends BaseNativeAd<NativeUnifiedADData> {

    private final String statPosId;
    private final String statAdType;
    private final String statSlotId;

    private MediaView mediaView;

    /**
     * Side in pixels of the blank click view added when no container is found, converted from 15dp
     * once when the class loads.
     */
    private static final int VIEW_SIZE = DensityUtils.dp2px(15f);
    private VideoOption videoOption;

    /**
     * videoOption may be null; a default one is then built on the first media binding.
     */
    public QqNativeAd(NativeUnifiedADData adItem, VideoOption videoOption,String posId,String statSlotId,String adType, AdListener listener) {
        super(adItem,listener);
        this.statPosId = posId;
        this.statSlotId = statSlotId;
        this.statAdType = adType;
        this.videoOption = videoOption;
    }
    public QqNativeAd(NativeUnifiedADData adItem,String posId,String statSlotId,String adType, AdListener listener) {
       this(adItem,null,posId,statSlotId,adType,listener);
    }

    /**
     * Starts at the root view's parent, not the root view itself, and checks at most six ancestors
     * (levels 0 to 5) for a NativeAdContainer; it returns null at the top of the hierarchy or past
     * the limit.
     */
    private NativeAdContainer findAdContainer(ViewGroup parent) {
        ViewParent startParent = parent.getParent();
        int level = 0;
        while (true) {
            if (level > 5) {
                return null;
            } else if (startParent instanceof NativeAdContainer) {
                return (NativeAdContainer) startParent;
            } else if (startParent == null) {
                return null;
            } else {
                startParent = startParent.getParent();
                level++;
            }
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adRootView, @NonNull View clickButton) {

        // getDeclaredMethod looks only at methods declared by BaseNativeAd itself, with the
        // decoded name and a ViewGroup and List signature; inherited or subclass methods do not
        // count.
        boolean supportBindWithViews;
        try {
            BaseNativeAd.class.getDeclaredMethod(Strings.decode(""), ViewGroup.class, List.class);
            supportBindWithViews = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            supportBindWithViews = false;
        }

        // When the lookup succeeds nothing is bound here and binding waits for the delayed list
        // registration that BaseNativeAd.registerView posts; otherwise the button is bound at once
        // as a one-element list.
        if(!supportBindWithViews){

            LogUtils.logw(null,Strings.decode(""));
            ArrayList<View> views = new ArrayList<>();
            views.add(clickButton);
            doRegister(adRootView,views);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adRootView, @NonNull List<View> clickViews) {
        if (adRootView == null) {
            //有的View没有初始化
            return;
        }
        Context context = adRootView.getContext();
        NativeAdContainer adContainer = findAdContainer(adRootView);
        List<View> clickables = clickViews;
        // With no enclosing container one is created to fill the root view, and the SDK gets only
        // a 15dp blank view inside it as its clickable; the caller's first view forwards its
        // clicks to that blank view, and other views in clickViews are not passed to the SDK on
        // this path.
        if (adContainer == null) {
            adContainer = new NativeAdContainer(context);
            final NativeAdContainer container = adContainer;
            adRootView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //多加一个clickable view，以便覆盖mediaview或者其他一些动态界面，保证广告可点击
            View blockView = new View(context);
            clickables = new ArrayList<>();
            clickables.add(blockView);
            container.addView(blockView, VIEW_SIZE, VIEW_SIZE);
            if (!clickViews.isEmpty()) clickViews.get(0).setOnClickListener(v -> performClick(blockView, v));
        }
        // Logs the size of the caller's list, not of the clickables actually bound.
        LogUtils.logi(null,Strings.decode("")+clickViews.size());
        mNativeAdObj.bindAdToView(context, adContainer, null, clickables);
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(AdError error) {
                // Errors do not reach the AdListener; they are only reported to statistics as
                // code, decoded separator and message, with error type 1 and the ids from the
                // constructor.
                String message = error.getErrorCode() + Strings.decode("") + error.getErrorMsg();
                StatisticsManager.getIns(AdCoreManager.getContext())
                        .doAdErrorStat(1, statPosId, statSlotId, statAdType, message);
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // mediaView is set only if getAdvancedView ran earlier for a pattern type 2 ad, so it must
        // be requested before registering for video to be bound.
        if (mediaView != null) {
            // The default option is kept in the field, so later registrations reuse it.
            if(videoOption == null){
                videoOption = new VideoOption.Builder().build();
            }
            // Every video callback is empty, so playback events do not reach the AdListener.
            mNativeAdObj.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(AdError error) {

                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoStop() {

                }
            });
        }
    }

    /**
     * Forwards a click on the caller's view to the blank SDK view; the clicked view itself is not
     * used.
     */
    private static void performClick(View blockView,View clickView) {
        blockView.performClick();
    }

    @Override
    public View getAdvancedView() {
        // Only pattern type 2 gets a MediaView, created once with the AdCoreManager context and
        // reused; any other type returns null.
        if (mNativeAdObj.getAdPatternType() == 2) {
            if(mediaView == null){
                mediaView = new MediaView(AdCoreManager.getContext());
            }
            return mediaView;
        }
        return null;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached: the SDK image list when it has entries, otherwise a one-entry
        // list holding getImgUrl, so later SDK changes are not reflected.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<String> urls = mNativeAdObj.getImgList();
            if (urls == null || urls.isEmpty()) {
                mImageUrlList.add(mNativeAdObj.getImgUrl());
            } else {
                mImageUrlList.addAll(urls);
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        // Returns the SDK title as the source, while getTitle prefers the app name.
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getTitle() {
        // Uses the app name from getAppMiitInfo when that info exists and the name is non-empty,
        // else the SDK title.
        if (mNativeAdObj.getAppMiitInfo() != null && !TextUtils.isEmpty(mNativeAdObj.getAppMiitInfo().getAppName())) {
            return mNativeAdObj.getAppMiitInfo().getAppName();
        }
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return Strings.decode("");
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public String getBtnText() {
        // A fixed decoded string, the same for every ad.
        return Strings.decode("");
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public void unRegisterView() {
        // Exceptions from destroy are swallowed and mNativeAdObj is not cleared.
        if (mNativeAdObj != null) {
            try {
                mNativeAdObj.destroy();
            } catch (Exception e) {

            }
        }
    }
}
