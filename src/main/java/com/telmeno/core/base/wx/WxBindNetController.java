/*
 * Builds the request that links a Wx account to the logged-in account. It posts a JSON body with
 * the union id, the user info, the package name and the app name. The URL is a fixed path on the
 * host from NetSeverUtils.getHostCommerceNew, and the request goes through BaseNetController's
 * request builder. Results reach the Volley success and error listeners passed in.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.Strings;

public class WxBindNetController extends BaseNetController {

    private static final String urlPath = Strings.decode("");

    protected WxBindNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return Strings.decode("");
    }

    @Override
    protected String getUrl(String urlPath, String apiVersion) {
        // The urlPath parameter hides the static field of the same name, so the path used is
        // whichever one the caller passes.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), urlPath, apiVersion);
    }

    /**
     * 微信号和登陆号的绑定关系
     */
    public void bindWx(String wxUnionId, String weChatInfo, String packageName, String appName, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        JSONObject json = new JSONObject();
        // If a put fails, the error is only printed and the request is still sent with the keys
        // added so far.
        try {
            json.put(Strings.decode(""), wxUnionId);
            json.put(Strings.decode(""), weChatInfo);
            json.put(Strings.decode(""), packageName);
            json.put(Strings.decode(""), appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as POST with the JSON body.
        requestBuilder()
                .Url(getUrl(urlPath))
                .Json(json)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
