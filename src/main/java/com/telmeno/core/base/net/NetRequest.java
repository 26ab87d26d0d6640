/*
 * Sends a Volley request whose success payload is a JSONObject. StarbabaJsonObjectRequest receives
 * the method, URL, body, phead string and expected success code. NetRequestBuilder applies
 * defaults and checks, and the constructor copies its fields. request and requestOpen then build
 * phead and body, pass them to createRequest and enqueue the result; the two differ only in which
 * digest transformHearer writes.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

/**
 * 对于volley的Request的封装
 */

public class NetRequest {
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;
    protected int mMethod;
    protected @NonNull
    String mRequestUrl;
    protected Response.Listener<JSONObject> mListener;
    protected Response.ErrorListener mErrorListener;
    protected DefaultRetryPolicy mDefaultRetryPolicy;
    protected Context mContext;
    protected RequestQueue mRequestQueue;
    /**
     * Passed unchanged to StarbabaJsonObjectRequest in createRequest; this class does not compare
     * it with anything.
     */
    protected int mSuccessCode;
    protected static final String TAG = Strings.decode("");

    /**
     * Obtainable only through requestBuilder, because create and the constructor are not public.
     * Method defaults to POST and the success code to 0.
     */
    public static class NetRequestBuilder {
        private JSONObject requestData;
        private JSONArray requestArray;
        private String requestUrl;
        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;
        private DefaultRetryPolicy retryPolicy;
        private int method = Request.Method.POST;
        private int successCode = 0;
        private Context context;
        private RequestQueue requestQueue;

        static NetRequestBuilder create(Context context, RequestQueue queue) {
            NetRequestBuilder builder = new NetRequestBuilder(context);
            builder.requestQueue = queue;
            return builder;
        }

        private NetRequestBuilder(Context context) {
            this.context = context;
        }



        public NetRequestBuilder Fail(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public NetRequestBuilder Json(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public NetRequestBuilder JsonArray(JSONArray jsonArray) {
            this.requestArray = jsonArray;
            return this;
        }

        public NetRequestBuilder Method(int method) {
            this.method = method;
            return this;
        }

        public NetRequestBuilder Success(Response.Listener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public NetRequestBuilder SuccessCode(int success) {
            this.successCode = success;
            return this;
        }

        public NetRequestBuilder Url(String url) {
            this.requestUrl = url;
            return this;
        }


        public NetRequestBuilder retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public NetRequest build() {

            // A missing body becomes an empty JSONObject, so after build mRequestData is never
            // null and transformJson always has an object to fall back to.
            if (requestData == null) {
                requestData = new JSONObject();
            }
            // The URL is the only required field; a null URL throws IllegalArgumentException
            // before any request object exists.
            if (requestUrl == null) {
                throw new IllegalArgumentException(Strings.decode(""));
            }

            return new NetRequest(this);
        }
    }

    protected NetRequest(NetRequestBuilder builder) {
        this.mRequestData = builder.requestData;
        this.mRequestArray = builder.requestArray;
        this.mRequestUrl = builder.requestUrl;
        this.mListener = builder.listener;
        this.mErrorListener = builder.errorListener;
        this.mContext = builder.context;
        this.mDefaultRetryPolicy = builder.retryPolicy;
        this.mRequestQueue = builder.requestQueue;
        this.mMethod = builder.method;
        this.mSuccessCode = builder.successCode;
    }


    /**
     * Takes the queue from NetWorker for this context, so requests built this way share whatever
     * queue NetWorker returns.
     */
    public static NetRequestBuilder requestBuilder(Context context) {
        return NetRequestBuilder.create(context, NetWorker.getRequestQueue(context));
    }

    /**
     * Both callbacks capture pheadJson, so success and error logs can print the phead that was
     * sent.
     */
    protected Request<?> createRequest(String pheadJson, JSONObject paramsJson) {
        Request<JSONObject> request = new StarbabaJsonObjectRequest(mMethod, mRequestUrl, paramsJson, pheadJson,
            (response) ->
                onRequestSuccess(pheadJson, response),
            (error) ->
                onRequestError(pheadJson, error),
            mSuccessCode);


        // The fallback policy allows 30000 ms per attempt and one retry. With multiplier 1.0,
        // Volley grows the timeout by 30000 × 1.0 after the first failure, so the retry waits up
        // to 60000 ms.
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        }

        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode("") + mMethod);
        LogUtils.logv(TAG, Strings.decode("") + mRequestUrl);
        // Any non-null array is logged here, even an empty one, while transformJson sends
        // mRequestData when the array has no elements.
        if (mRequestArray != null) {
            LogUtils.logv(TAG, Strings.decode("") + mRequestArray.toString());
        } else {

            LogUtils.logv(TAG, Strings.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
        }
        LogUtils.logv(TAG, Strings.decode("") + pheadJson);
        LogUtils.logv(TAG, Strings.decode(""));


        return request;
    }

    /**
     * Logs unconditionally, then forwards the error; with no error listener the failure stops
     * after the log.
     */
    private void onRequestError(String pheadJson, VolleyError error) {
        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode("") + mMethod);
        LogUtils.logv(TAG, Strings.decode("") + mRequestUrl);

        LogUtils.logv(TAG, Strings.decode("") + (mRequestData != null ? mRequestData.toString() : ""));

        LogUtils.logv(TAG, Strings.decode("") + pheadJson);
        LogUtils.logv(TAG, Strings.decode("") + (error != null ? error.getMessage() : ""));

        LogUtils.logv(TAG, Strings.decode(""));
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * The response is forwarded as received, including null; only the log line substitutes an
     * empty string.
     */
    private void onRequestSuccess(String pheadJson, JSONObject response) {
        LogUtils.logv(TAG, Strings.decode(""));

        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode("") + mMethod);
        LogUtils.logv(TAG, Strings.decode("") + mRequestUrl);

        LogUtils.logv(TAG, Strings.decode("") + (mRequestData != null ? mRequestData.toString() : ""));

        LogUtils.logv(TAG, Strings.decode("") + pheadJson);
        LogUtils.logv(TAG, Strings.decode("") + (response != null ? response.toString() : ""));

        LogUtils.logv(TAG, Strings.decode(""));
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Uses the plain digest. A JSONException while building the phead is printed, and nothing is
     * queued.
     */
    public final void request() {

        try {
            Request<?> request = createRequest(transformHearer(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as request, but transformHearer gets true and so writes encodedPheadDigest into
     * the phead.
     */
    public final void requestOpen() {

        try {
            Request<?> request = createRequest(transformHearer(true), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp comes from System.currentTimeMillis. The digest is computed from the object
     * after the timestamp is added, then stored in it, and SecureVerifier sees the object before
     * it is serialized.
     */
    protected String transformHearer(boolean opened) throws JSONException {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(mContext);
        long timestamp = System.currentTimeMillis();
        pheadJson.put(Strings.decode(""), timestamp);

        String pv;
        if (opened) {
            pv = EncodeUtils.encodedPheadDigest(pheadJson);
        } else {
            pv = EncodeUtils.pheadDigest(pheadJson);
        }
        pheadJson.put(Strings.decode(""), pv);
        SecureVerifier.SecureVerifyAdHead(pheadJson);
        return pheadJson.toString();
    }

    /**
     * A null or empty array falls back to mRequestData, which build has already made non-null.
     */
    protected JSONObject transformJson() {

        JSONObject json;

        if (mRequestArray != null && mRequestArray.length() > 0) {
            json = NetSeverUtils.getParamJsonArray(mRequestArray);

        } else {

            json = NetSeverUtils.getParamJsonObject(mRequestData);
        }
        return json;

    }

}
