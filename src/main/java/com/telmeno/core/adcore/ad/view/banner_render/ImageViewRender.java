/*
 * Loads an ad's first image URL into a fixed ImageView.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.util.List;

import unnamed.BaseNativeAd;

/**
 * 广告的第一张图显示到 ImageView
 */
public class ImageViewRender implements AdDataRender {

    private final ImageView imageView;

    public ImageViewRender(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void render(BaseNativeAd<?> data) {
        List<String> images = data.getImageUrlList();
        // With no images, the ImageView keeps whatever it showed before.
        if (images != null && !images.isEmpty()) {
            ImageLoader.getInstance().displayImage(images.get(0), imageView, ImageOptionUtils.getDefaultOption());
        }
    }
}
