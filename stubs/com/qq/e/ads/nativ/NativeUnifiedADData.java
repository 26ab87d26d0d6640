// Plain stand-in for the GDT ad SDK's native ad, which is not rebuilt: it holds the ad's title,
// description, icon and images as the ad network hands them over, and binding it to views makes
// those views report clicks to its event listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgList;
    private final int adPatternType;
    private NativeADEventListener eventListener;

    public NativeUnifiedADData(String title, String desc, String iconUrl, List<String> imgList, int adPatternType) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgList = imgList;
        this.adPatternType = adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getImgUrl() {
        return imgList == null || imgList.isEmpty() ? null : imgList.get(0);
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
    }

    public void destroy() {
        eventListener = null;
    }
}
