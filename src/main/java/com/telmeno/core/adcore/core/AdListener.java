/*
 * Gives IAdListener empty methods, so a subclass overrides only the events it needs.
 */
package com.telmeno.core.adcore.core;

/**
 * 广告事件的空实现,按需覆写
 */
public class AdListener implements IAdListener {
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClosed() {
    }
}
