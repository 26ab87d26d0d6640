/*
 * One way of showing an ad's data in some view.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import unnamed.BaseNativeAd;

/**
 * 把广告数据渲染到视图上
 */
public interface AdDataRender {
    void render(BaseNativeAd<?> data);
}
