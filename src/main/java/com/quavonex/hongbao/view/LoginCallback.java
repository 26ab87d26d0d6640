/*
 * Receives the Volley login result. On success it saves the user into AppGlobalData; on either
 * outcome it shows a toast through the given JsBridge.
 */
package com.quavonex.hongbao.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavonex.hongbao.data.AppGlobalData;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;

/**
 * 登录结果,通过 JsBridge 告知页面
 */
public class LoginCallback implements Response.Listener<WxUserLoginResult>, Response.ErrorListener {

    private final JsBridge jsBridge;

    public LoginCallback(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void onResponse(WxUserLoginResult result) {
        AppGlobalData.xmWXUserLoginResult = result;
        AppGlobalData.xmUserId = result.getUserId();
        jsBridge.xm_jsbridge_showtoast("登录成功");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error details are not shown; the page only gets a fixed failure toast.
        jsBridge.xm_jsbridge_showtoast("登录失败");
    }
}
