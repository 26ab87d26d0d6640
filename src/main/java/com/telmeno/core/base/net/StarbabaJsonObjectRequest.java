/*
 * Volley JSON object request whose response bytes are unzipped with FileUtil.getUnZipString and
 * parsed, then unwrapped as an envelope. A status equal to successCode passes the inner data
 * object to the listener, and any other status becomes a StarbabaServerError carrying the code and
 * message. An optional header value, with one key removed when it is JSON, replaces the default
 * headers. StarbabaJsonObjectGzipRequest builds on this.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarbabaJsonObjectRequest extends JsonObjectRequest {


    /**
     * Known envelope status codes. Only STATUS_SUCCESS is used here, as the default success code.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SERVER_HANDLE_ERROR = -1;
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;
    public static final int STATUS_OVERDUE = -3;
    public static final int STATUS_REGISTER = -4;

    private int successCode = STATUS_SUCCESS;

    private String headerValue;
    /**
     * Creates a new request.
     *
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param jsonRequest A {@link org.json.JSONObject} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerValue,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Delegates with success code 0.
        this(method, url, jsonRequest, headerValue, listener, errorListener, 0);
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-empty value replaces all default headers with this single header.
        if(!TextUtils.isEmpty(headerValue)){
            Map<String, String> header = new HashMap<>();
            header.put(unnamed.Strings.decode(""), headerValue);
            return header;
        }

        return super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {

            //解压拿Json
            String strJson = FileUtil.getUnZipString(response.data);
            JSONObject jsonObject = new JSONObject(strJson);
            return Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception je) {
            // A failed unzip or invalid JSON becomes a ParseError, which Volley routes to the
            // error listener.
            return Response.error(new ParseError(je));
        }
    }

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String headerValue,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headerValue = headerValue;
        // When the value is JSON containing a certain key, that key is removed before sending, and
        // a parse failure keeps the original text.
        if(!TextUtils.isEmpty(headerValue)) {
            try{
                JSONObject actPaObj = new JSONObject(headerValue);
                if(actPaObj.has(unnamed.Strings.decode(""))){
                    actPaObj.remove(unnamed.Strings.decode(""));
                    this.headerValue = actPaObj.toString();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        this.successCode = successCode;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        LogUtils.logi(unnamed.Strings.decode(""), unnamed.Strings.decode("") + response);
        try {
            // A missing status reads as 0 and so counts as success under the default code.
            int sc = response.optInt(unnamed.Strings.decode(""));
            if(sc == successCode) {
                // optJSONObject returns null when data is missing or not an object, so the
                // listener can get null.
                super.deliverResponse(response.optJSONObject(unnamed.Strings.decode("")));
            } else {
                String msg = response.optString(unnamed.Strings.decode(""));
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
            err.setStackTrace(e.getStackTrace());
            // The error keeps the original stack trace.
            deliverError(err);
        }
    }

    @Override
    public String getBodyContentType() {
        return  unnamed.Strings.decode("");
    }

}
