/*
 * Sends statistics events through the BaseNetController request builder to the host from
 * getHostXmsensors; report wraps the event name and params in one JSON object, while reportUrl
 * fires a GET at a caller-supplied URL.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

/**
 * 统计事件上报:事件经 SDK 的请求引擎发往统计接口
 */
public class StatisticsReporter extends BaseNetController {

    public StatisticsReporter(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHostXmsensors();
    }

    @Override
    protected String getFunName() {
        return Strings.decode("");
    }

    public void report(String eventName, JSONObject params) {
        try {
            JSONObject event = new JSONObject();
            event.put(Strings.decode(""), eventName);
            event.put(Strings.decode(""), params);
            // Failures arrive asynchronously in the Fail handler and are only logged; the
            // JSONException catch covers only building the event.
            requestBuilder()
                    .Url(getUrl(Strings.decode("")))
                    .Json(event)
                    .Fail(error -> LogUtils.logw(null, Strings.decode("") + error.getMessage()))
                    .build().request();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUrl(String url) {
        // No failure handler is set, so the outcome is not observed here.
        GETNetRequest.requestBuilder(mContext).Url(url).build().request();
    }
}
