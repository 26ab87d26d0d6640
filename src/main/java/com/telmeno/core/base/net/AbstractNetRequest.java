/*
 * Builds and sends one Volley request whose success payload type U is chosen by the subclass, with
 * T naming the subclass itself so builder and request agree on one type. A nested builder collects
 * URL, body, method, listeners, retry policy, context and queue. A concrete build() passes the
 * builder to the protected constructor, which copies each field. request() then builds a signed
 * phead string with transformHearer and a body with transformJson, hands both to the subclass's
 * createRequest, and adds the result to the queue.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, U>, U> {
    protected static final String TAG = Strings.decode("");
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;
    protected int mMethod;
    protected @NonNull
    String mRequestUrl;
    protected Response.Listener<U> mListener;
    protected Response.ErrorListener mErrorListener;
    protected DefaultRetryPolicy mDefaultRetryPolicy;
    protected Context mContext;
    protected RequestQueue mRequestQueue;
    protected int mSuccessCode;

    /**
     * Defaults are POST and a success code of 0. This builder checks nothing itself, so required
     * fields such as the URL are enforced, if at all, by the concrete build().
     */
    public static abstract class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, U>, U> {
        protected JSONObject mRequestData;
        protected JSONArray mRequestArray;
        protected String mRequestUrl;
        protected Response.Listener<U> mListener;
        protected Response.ErrorListener mErrorListener;
        protected DefaultRetryPolicy mDefaultRetryPolicy;
        protected int mMethod = Request.Method.POST;
        protected Context mContext;
        protected RequestQueue mRequestQueue;
        protected int mSuccessCode = 0;

        /**
         * Context and queue are fixed here. Every other field is optional and set through the
         * chained setters below, each of which returns this.
         */
        protected AbstractNetRequestBuilder(Context context, RequestQueue requestQueue) {
            mContext = context;
            mRequestQueue = requestQueue;
        }

        public AbstractNetRequestBuilder<T, U> Fail(Response.ErrorListener mErrorListener) {
            this.mErrorListener = mErrorListener;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Json(JSONObject mRequestData) {
            this.mRequestData = mRequestData;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> JsonArray(JSONArray jsonArray) {
            this.mRequestArray = jsonArray;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Method(int mMethod) {
            this.mMethod = mMethod;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Success(Response.Listener<U> mListener) {
            this.mListener = mListener;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> SuccessCode(int mSuccess) {
            this.mSuccessCode = mSuccess;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Url(String url) {
            this.mRequestUrl = url;
            return this;
        }


        public AbstractNetRequestBuilder<T, U> retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.mDefaultRetryPolicy = retryPolicy;
            return this;
        }

        public abstract T build();
    }

    /**
     * Copies references, not contents, so later changes to the caller's JSONObject or JSONArray
     * show up in the request body.
     */
    protected AbstractNetRequest(AbstractNetRequestBuilder<T, U> builder) {
        this.mRequestData = builder.mRequestData;
        this.mRequestArray = builder.mRequestArray;
        this.mRequestUrl = builder.mRequestUrl;
        this.mListener = builder.mListener;
        this.mErrorListener = builder.mErrorListener;
        this.mContext = builder.mContext;
        this.mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        this.mRequestQueue = builder.mRequestQueue;
        this.mMethod = builder.mMethod;
        this.mSuccessCode = builder.mSuccessCode;
    }

    /**
     * Java evaluates arguments left to right, so the phead is built before the body. A
     * JSONException from building the phead is only printed; nothing is queued and neither
     * listener is called.
     */
    public final void request() {

        try {
            Request<?> request = createRequest(transformHearer(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract Request<?> createRequest(String pheadJson, JSONObject json);

    /**
     * Starts from the base object given by NetSeverUtils and adds a timestamp. It then computes
     * the digest from that same object with the timestamp already in it and stores the digest
     * beside it, so the digest is tied to that timestamp. isEncoding picks encodedPheadDigest over
     * pheadDigest. The object then goes through SecureVerifier before it is serialized.
     */
    protected String transformHearer(boolean isEncoding) throws JSONException {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(mContext);
        long timestamp = TimeCompat.currentTimeMillis();
        pheadJson.put(Strings.decode(""), timestamp);

        String pv;
        if (isEncoding) {
            pv = EncodeUtils.encodedPheadDigest(pheadJson);
        } else {
            pv = EncodeUtils.pheadDigest(pheadJson);
        }
        pheadJson.put(Strings.decode(""), pv);
        SecureVerifier.SecureVerifyAdHead(pheadJson);
        return pheadJson.toString();
    }

    /**
     * The array is used only when it is non-null and has at least one element. Otherwise the body
     * comes from mRequestData, which this builder leaves null if Json was never called.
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
