/*
 * The four ad lifecycle events a listener is told about.
 */
package com.telmeno.core.adcore.core;

/**
 * 广告事件
 */
public interface IAdListener {
    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();
}
