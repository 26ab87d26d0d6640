/*
 * Sends the Wx login outcome back to a web CompletionHandlerWrapper as JSON of a WxBindResult. On
 * failure it logs the error and sends a code -1 result itself. On success it hands the user info
 * to WxBindManager for binding, then serializes and sends the result the manager returns. With a
 * null callback, nothing is sent.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.Strings;

/**
 * @Description: 微信登录结果的默认回调
 */
public class DefaultWxLoginListener implements IWxLoginResultCallback{
    private final CompletionHandlerWrapper callback;

    public DefaultWxLoginListener(CompletionHandlerWrapper callback){
        this.callback = callback;
    }
    private void sendResult(WxBindResult wxBindResult) {
        if (callback != null) {
            callback.complete(JSON.toJSONString(wxBindResult));
        }
    }
    @Override
    public void onLoginFail(String errorMsg) {
        // A null tag makes LogUtils fall back to its fixed default tag.
        LogUtils.loge(null, Strings.decode("") + errorMsg);
        if (callback != null) {
            WxBindResult wxBindResult = new WxBindResult();
            wxBindResult.setSuccess(false);
            wxBindResult.setCode(-1);
            wxBindResult.setMsg(errorMsg);
            wxBindResult.setData(null);
            callback.complete(JSON.toJSONString(wxBindResult));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo wxUserInfo) {
        // Success is ignored when the ad service has no Wx login callback or when wxUserInfo is
        // null; in both cases the web callback never completes.
        if (ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() == null) {
            return;
        }
        if (wxUserInfo == null) {
            return;
        }
        // sendResult runs whenever WxBindManager reports back, and that may be on a different
        // thread.
        WxBindManager.getInstance().bindWeChatInfoToAccount(wxUserInfo,wxBindResult -> sendResult(wxBindResult));
    }
}
