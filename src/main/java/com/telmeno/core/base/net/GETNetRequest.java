/*
 * Sends a GET and hands the raw response body to the caller as a String. Callers obtain a builder
 * from requestBuilder, which pairs the context with the queue from NetWorker; build() rejects a
 * missing URL. createRequest wraps a Volley StringRequest whose callbacks log the request details
 * when logging is enabled, then forward to the caller's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.Strings;

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String> {
    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> builder) {
        super(builder);
    }



    /**
     * Private, so requestBuilder is the only way to get one. Callers see it only as the base
     * builder type, whose setters still carry GETNetRequest, so build() returns that type without
     * a cast.
     */
    private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest, String> {
        protected GETNetBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }
        @Override
        public GETNetRequest build() {

            // Fails at build time with IllegalArgumentException when Url was never called or was
            // given null.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(Strings.decode(""));
            }

            return new GETNetRequest(this);
        }
    }


    /**
     * The verb is fixed to Request.Method.GET here; mMethod from the builder only appears in the
     * log lines.
     */
    @Override
    protected Request<?> createRequest(String pheadJson, JSONObject json) {
        Response.Listener<String> listener = (response) ->
                onRequestSuccess(pheadJson, response);
        Response.ErrorListener errorListener = (error) ->
                onRequestError(pheadJson, error);

        Request<String> getRequest = new StringRequest(Request.Method.GET, mRequestUrl, listener, errorListener);
        // Without a policy from the builder, the StringRequest keeps Volley's own default retry
        // policy.
        if (mDefaultRetryPolicy != null) {
            getRequest.setRetryPolicy(mDefaultRetryPolicy);
        }
        return getRequest;
    }

    /**
     * Both callbacks capture pheadJson, so the log shows the exact phead built for this request. A
     * null error listener means the error is logged and then dropped.
     */
    private void onRequestError(String pheadJson, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(Strings.decode(""), Strings.decode(""));
            LogUtils.logv(Strings.decode(""), Strings.decode(""));
            LogUtils.logv(Strings.decode(""), Strings.decode("") + mMethod);
            LogUtils.logv(Strings.decode(""), Strings.decode("") + mRequestUrl);

            LogUtils.logv(Strings.decode(""), Strings.decode("") + (mRequestData != null ? mRequestData.toString() : ""));

            LogUtils.logv(Strings.decode(""), Strings.decode("") + pheadJson);
            LogUtils.logv(Strings.decode(""), Strings.decode("") + (error != null ? error.getMessage() : ""));

            LogUtils.logv(Strings.decode(""), Strings.decode(""));
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * A null response is logged as an empty string but is still passed unchanged to the listener.
     */
    private void onRequestSuccess(String pheadJson, String response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(Strings.decode(""), Strings.decode(""));
            LogUtils.logv(Strings.decode(""), Strings.decode(""));
            LogUtils.logv(Strings.decode(""), Strings.decode("") + mMethod);
            LogUtils.logv(Strings.decode(""), Strings.decode("") + mRequestUrl);

            LogUtils.logv(Strings.decode(""), Strings.decode("") + (mRequestData != null ? mRequestData.toString() : ""));

            LogUtils.logv(Strings.decode(""), Strings.decode("") + pheadJson);
            LogUtils.logv(Strings.decode(""), Strings.decode("") + (response != null ? response : ""));
            LogUtils.logv(Strings.decode(""), Strings.decode(""));
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }


    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }

}
