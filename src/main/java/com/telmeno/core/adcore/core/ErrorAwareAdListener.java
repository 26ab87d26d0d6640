/*
 * An ad listener whose show-failure callback includes an ErrorInfo.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.adcore.core.bean.ErrorInfo;

/**
 * 需要展示失败原因的广告监听
 */
public interface ErrorAwareAdListener {
    void onAdShowFailed(ErrorInfo errorInfo);
}
