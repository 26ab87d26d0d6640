/*
 * Base for network controllers. A request URL is built by NetSeverUtils from the host, a module
 * name and a path. Subclasses supply the module name and can override the host.
 */
package com.telmeno.core.base.net;

import android.content.Context;

/**
 * 网络接口的基类:url 由 host、模块名(funName)和接口路径组成
 */
public abstract class BaseNetController {

    protected Context mContext;

    protected BaseNetController(Context context) {
        mContext = context;
    }

    protected abstract String getFunName();

    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    /**
     * Uses the subclass's getFunName, so every path goes to that controller's module.
     */
    protected String getUrl(String path) {
        return getUrl(getFunName(), path);
    }

    protected String getUrl(String funName, String path) {
        return NetSeverUtils.getUrl(getHost(), funName, path);
    }

    /**
     * Each call starts a new builder bound to this controller's context.
     */
    protected NetRequest.NetRequestBuilder requestBuilder() {
        return NetRequest.requestBuilder(mContext);
    }
}
