/*
 * Sends the parent's JSON body gzip-compressed with FileUtil.getGZIPBytes and adds one fixed
 * header to the parent's headers. Response unzipping and envelope handling are inherited
 * unchanged.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerValue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, headerValue, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        return FileUtil.getGZIPBytes(super.getBody());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a new map because the parent may return Volley's default header map, which
        // is immutable.
        final Map<String, String> header = new HashMap<>(super.getHeaders());
        header.put(unnamed.Strings.decode(""), unnamed.Strings.decode(""));
        return header;
    }

    /**
     * Same as the first constructor, but passes a custom envelope success code to the parent.
     */
    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String headerValue, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, headerValue, listener, errorListener, successCode);
    }
}
