/*
 * Renders a native ad into a container. First it clears the container. If the ad has an advanced
 * view, that view fills the container. Otherwise the first image URL is loaded into a new
 * ImageView, scaled by imageStyle. Subclasses can react to the loaded bitmap through
 * onImageLoaded.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.util.List;

import unnamed.BaseNativeAd;
import unnamed.ViewUtils;

/**
 * 广告的富媒体 view(如视频)放入容器,没有时放入广告图
 */
public class AdvancedBannerRender implements AdDataRender {

    /** 广告图样式:1 完整显示,2 裁剪铺满,其他拉伸铺满 */
    public @interface ImageStyle {
    }

    private final ViewGroup container;
    /**
     * Defaults to 0, which gives FIT_XY.
     */
    private int imageStyle;

    public AdvancedBannerRender(ViewGroup container) {
        this.container = container;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    @Override
    public void render(BaseNativeAd<?> data) {
        if (container == null) {
            return;
        }
        // Old content is removed even when nothing new is added below, so an ad with neither a
        // view nor images leaves the container empty.
        container.removeAllViews();
        View advancedView = data.getAdvancedView();
        if (advancedView != null) {
            // A view that already has a parent cannot be added to another one, so it is detached
            // first.
            ViewUtils.removeFromParent(advancedView);
            container.addView(advancedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        List<String> images = data.getImageUrlList();
        if (images == null || images.isEmpty()) {
            return;
        }
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(imageStyle == 1 ? ImageView.ScaleType.FIT_CENTER
                : imageStyle == 2 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        // The ImageView is added before loading starts, so the container holds it while the image
        // is still loading.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(images.get(0), imageView, ImageOptionUtils.getDefaultOption(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        onImageLoaded(loadedImage, imageView);
                    }
                });
    }

    /**
     * Called when the image has loaded; it does nothing here and is for subclasses to override.
     */
    protected void onImageLoaded(Bitmap drawable, ImageView imageBannerView) {
    }
}
