/*
 * Request type for AbstractNetRequest whose body is the request JSON encoded with EncodeUtils and
 * whose response body is decoded with EncodeUtils and read as an envelope. When the envelope's
 * status field equals the success code, an inner string field is parsed as a JSONObject and passed
 * to the caller's listener. Otherwise a StarbabaServerError with the code and message goes to the
 * error listener. createRequest wraps the caller's listeners with logging, builds the request and
 * sets its retry policy, and requests made through requestBuilder use the queue from
 * NetWorker.getRequestQueue.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecurityNetRequest extends AbstractNetRequest
<SecurityNetRequest, JSONObject>{

    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject>
            requestBuilder(Context context){
        // Requests built here use the queue from NetWorker.getRequestQueue, which keeps Volley's
        // default response delivery.
        return new SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // Set after super, so the envelope status 0 counts as success for this type whatever the
        // base constructor set.
        mSuccessCode = 0;
    }

    /**
     * Logs the request and response when logging is on, then forwards to mListener. With no
     * listener the result is dropped.
     */
    private void deliverSuccess(String requestInfo, JSONObject response){
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + mMethod);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + mRequestUrl);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + (mRequestData == null ? "" : mRequestData.toString()));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + requestInfo);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + (response == null ? "" : response.toString()));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
        }
        if(mListener != null){
            mListener.onResponse(response);
        }
    }

    /**
     * Same as deliverSuccess, but for failures, and it forwards to mErrorListener.
     */
    private void deliverError(String requestInfo, VolleyError error){
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + mMethod);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + mRequestUrl);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + (mRequestData == null ? "" : mRequestData.toString()));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + requestInfo);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + (error == null ? "" : error.getMessage()));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
        }
        if(mErrorListener != null){
            mErrorListener.onErrorResponse(error);
        }
    }

    @Override
    protected Request<?> createRequest(final String requestInfo, JSONObject requestData) {
        // Both listeners capture requestInfo so the logs tie each result to the request that
        // produced it.
        final Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deliverSuccess(requestInfo, response);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(requestInfo, error);
            }
        };

        // requestData becomes the encoded body and requestInfo becomes the source of the single
        // header.
        Request<String> request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, requestData, requestInfo,
                successListener, errorListener, mSuccessCode);

        if(mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Timeout of 30 seconds and one retry. DefaultRetryPolicy adds timeout × 1.0 on retry,
            // so the second attempt waits 60 seconds, or about 90 seconds in all.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1.0F);
            request.setRetryPolicy(retryPolicy);
        }

        if(LogUtils.isLogEnable()) {
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + mMethod);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + mRequestUrl);
            // Logs the array form when one is set, otherwise the object, and the body itself is
            // always built from requestData.
            if(mRequestArray != null){
                LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") +  mRequestArray.toString());
            } else {
                LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + (mRequestData == null ? "" : mRequestData.toString()));
            }
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + requestInfo);
            LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
        }
        return request;
    }

    private static class SecurityBuilder extends AbstractNetRequestBuilder
            <SecurityNetRequest, JSONObject >{

        protected SecurityBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public SecurityNetRequest build(){
            // Missing data becomes an empty object so requestInfo.toString() in the request
            // constructor has something to serialize.
            if(mRequestData == null){
                mRequestData = new JSONObject();
            }
            if(mRequestUrl == null){
                // A URL is required, and building without one throws IllegalArgumentException.
                throw new IllegalArgumentException(unnamed.Strings.decode(""));
            }
            return new SecurityNetRequest(this);
        }

    }

    /**
     * Typed on String because the network layer yields decoded envelope text, and an adapter
     * listener turns the inner data string into a JSONObject for the caller.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String>{

        private String requestInfo;
        /**
         * Envelope status that counts as success, overwritten by the constructor argument.
         */
        private int successCode = STATUS_SUCCESS;
        public static final int STATUS_SUCCESS = 0;
        /**
         * Creates a new request.
         *
         * @param method        the HTTP method to use
         * @param url           URL to fetch the JSON at
         * @param requestInfo    json 格式的请求数据
         * @param requestActPa   json 格式的请求行为参数
         * @param listener      Listener to receive the JSON response
         * @param errorListener Error listener
         */
        public SecurityJsonObjectRequest(int method, String url, JSONObject requestInfo,
                                         final String requestActPa, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
            // The body is the encoded text of the JSON data, and the String listener defers JSON
            // parsing to parseAndDeliver.
            super(method, url, EncodeUtils.encode(requestInfo.toString()), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseAndDeliver(listener, errorListener, response);
                }
            }, errorListener);
            if(LogUtils.isLogEnable()) {
                LogUtils.logv(unnamed.Strings.decode(""), unnamed.Strings.decode("") + EncodeUtils.encode(requestInfo.toString()));
            }
            this.successCode = successCode;
            this.requestInfo = requestActPa;
            // When the header text is JSON containing a certain key, that key is removed before
            // sending. Text that is not JSON is kept as it is, because the exception is ignored.
            try{
                JSONObject actPaObj = new JSONObject(requestActPa);
                if(actPaObj.has(unnamed.Strings.decode(""))){
                    actPaObj.remove(unnamed.Strings.decode(""));
                    this.requestInfo = actPaObj.toString();
                }
            }catch (JSONException e){}
        }

        /**
         * A null success listener discards the result. Inner data that is not valid JSON goes to
         * the error listener as a VolleyError.
         */
        private static void parseAndDeliver(Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener, String response) {
            if (listener == null) {
                return;
            }
            try {
                listener.onResponse(new JSONObject(response));
            } catch (JSONException e) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // When requestInfo is empty, the default headers are used, and otherwise they are
            // replaced by this single header.
            if(!TextUtils.isEmpty(requestInfo)){
                Map<String, String> headers = new HashMap<>();
                headers.put(unnamed.Strings.decode(""), requestInfo);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Bytes are turned into text with the platform default charset before decoding.
                // Any failure becomes a ParseError, which Volley routes to the error listener.
                String jsonString = new String(response.data);
                jsonString = EncodeUtils.decode(jsonString);
                return Response.success(jsonString,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(unnamed.Strings.decode(""), unnamed.Strings.decode("") + response);
            try {
                JSONObject rsObj = new JSONObject(response);
                // optInt gives 0 for a missing status, so an envelope without one matches the
                // default success code.
                int sc = rsObj.optInt(unnamed.Strings.decode(""));
                if(sc == successCode){
                    // A missing data field gives "", which parseAndDeliver fails to parse and
                    // reports as an error.
                    super.deliverResponse(rsObj.optString(unnamed.Strings.decode("")));
                }else {
                    String msg = rsObj.optString(unnamed.Strings.decode(""));
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(sc);
                    error.setMessage(msg);
                    deliverError(error);
                }
            }catch (Exception e){
                if(LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError err = new ParseError(e);
                // The ParseError takes the original stack trace so logs point at where parsing
                // failed.
                err.setStackTrace(e.getStackTrace());
                deliverError(err);
            }
        }

        @Override
        public String getBodyContentType() {
            return unnamed.Strings.decode("");
        }
    }

}
