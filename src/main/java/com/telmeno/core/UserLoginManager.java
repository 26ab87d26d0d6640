/*
 * Keeps the signed-in user's login result and wraps the CommerceNetController calls that fetch or
 * update it. requestLogin either serves the cached WxUserLoginResult or fetches one. Callers that
 * arrive while a fetch is pending join shared listener lists, which are notified and cleared when
 * the outcome arrives. WeChat login and user-info calls replace the cached result on success.
 * ctime and server time are persisted in an MMKV store, and a zero value never overwrites a saved
 * one. The bind flags expose the WeChat and Ali binding state to callers.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.deviceActivate.DeviceActivator;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.Strings;

/**
 * 用户登录逻辑管理
 */
public class UserLoginManager {

    private static final String mmkvId = Strings.decode("");
    private static final String ctimeKey = Strings.decode("");
    private static final String serverTimeKey = Strings.decode("");
    private final CommerceNetController apiClient;
    /**
     * CopyOnWriteArrayList lets callers add themselves while onLoginSucceeded or onLoginFailed
     * iterates, because each iteration walks a snapshot.
     */
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    private final List<Response.ErrorListener> errorListeners;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * Zero means unset, and getEffectiveTime then falls back to ctime.
     */
    private long serverTime;
    private long ctime;
    private WxUserLoginResult userLoginResult;

    public UserLoginManager(Context context) {
        apiClient = new CommerceNetController(context);
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();
        // Both saved times are read back here, so getEffectiveTime has a value before any network
        // call.
        MMKV mmkv = MMKVUtils.mmkvWithID(Strings.decode(""));
        ctime = mmkv.decodeLong(Strings.decode(""));
        serverTime = mmkv.decodeLong(Strings.decode(""));
    }

    private static void logAndNotifyError(Response.ErrorListener callback, VolleyError error) {
        String logMsg = Strings.decode("") + error.getMessage();
        LogUtils.loge(Strings.decode(""), logMsg);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }

    /**
     * The listener argument is unused. Nothing is logged or delivered when callback is null.
     */
    private static void handleLoginError(Response.Listener listener, Response.ErrorListener callback, VolleyError error) {
        if (callback != null) {
            String logMsg = Strings.decode("") + error.getMessage();
            LogUtils.logw(Strings.decode(""), logMsg);
            callback.onErrorResponse(error);
        }
    }

    private static void logError(VolleyError error) {
        String logMsg = Strings.decode("") + error.getMessage();
        LogUtils.loge(Strings.decode(""), logMsg);
    }

    /**
     * The response is parsed but not cached, so userLoginResult and the flags stay as they were.
     */
    private static void deliverResponse(Response.Listener listener, JSONObject object) {
        if (listener != null) {
            listener.onResponse(JSON.parseObject(object.toString(), WxUserLoginResult.class));
        }
    }

    private void setCtime(long time) {
        // Zero counts as missing, so a response without ctime keeps the stored value.
        if (time == 0) {
            return;
        }
        ctime = time;
        MMKV mmkv = MMKVUtils.mmkvWithID(mmkvId);
        mmkv.encode(ctimeKey, ctime);
    }

    private void handleLoginResponse(Response.Listener listener, JSONObject object) {
        String logMsg = Strings.decode("") + object;
        LogUtils.logi(Strings.decode(""), logMsg);
        userLoginResult = JSON.parseObject(object.toString(), WxUserLoginResult.class);
        // bindWeixinFlag is only ever raised here, never cleared. The listener may receive null if
        // parsing yields nothing.
        setCtime(userLoginResult != null ? userLoginResult.getCtime() : 0);
        if (userLoginResult != null && userLoginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (listener != null) {
            listener.onResponse(userLoginResult);
        }
    }

    private void onLoginFailed(VolleyError error) {
        // Both lists are cleared after notifying, so the next requestLogin starts a fresh fetch
        // instead of waiting on this finished one.
        DeviceActivator.getInstance().setLoginState(false);
        for (Response.ErrorListener callback : errorListeners) {
            if (callback != null) {
                callback.onErrorResponse(error);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    private void onLoginSucceeded(JSONObject object) {
        userLoginResult = JSON.parseObject(object.toString(), WxUserLoginResult.class);
        // If parsing yields null, listeners still get null and the cache stays empty, so the next
        // requestLogin fetches again.
        if (userLoginResult != null) {
            DeviceActivator.getInstance().setLoginState(true);
            bindWeixinFlag = userLoginResult.isBindWeixinFlag();
            bindAliFlag = userLoginResult.isBindAliFlag();
            TimeCompat.updateCurrentTime(userLoginResult.getCurrentTimeStamp());
            setCtime(userLoginResult.getCtime());
        }
        for (Response.Listener<WxUserLoginResult> listener : successListeners) {
            if (listener != null) {
                listener.onResponse(userLoginResult);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    public long getEffectiveTime() {
        // For example, serverTime 0 with ctime 500 gives 500; any positive serverTime wins.
        return serverTime > 0 ? serverTime : ctime;
    }

    public void setServerTime(long time) {
        if (time == 0) {
            return;
        }
        serverTime = time;
        MMKV mmkv = MMKVUtils.mmkvWithID(mmkvId);
        mmkv.encode(serverTimeKey, serverTime);
    }

    public void requestLogin(Response.Listener<WxUserLoginResult> success, Response.ErrorListener fail) {
        // A cached result is delivered at once; fail is never called on this path.
        if (userLoginResult != null) {
            if (success != null) {
                success.onResponse(userLoginResult);
            }
            return;
        }

        // Empty lists mean no fetch is pending, so this caller starts one. A first caller passing
        // both callbacks as null leaves the lists empty, so the next caller starts another fetch.
        if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            if (success != null) {
                successListeners.add(success);
            }
            if (fail != null) {
                errorListeners.add(fail);
            }
            apiClient.fetchConfig(
                    response -> UserLoginManager.this.onLoginSucceeded(response),
                    error -> UserLoginManager.this.onLoginFailed(error)
            );
        } else {
            // A fetch is already pending, so this caller joins the lists and is served by that
            // same response.
            if (success != null) {
                successListeners.add(success);
            }
            if (fail != null) {
                errorListeners.add(fail);
            }
            LogUtils.logi(null, Strings.decode(""));
        }
    }

    public void loginWithWx(WxLoginResult wxLoginResult,
                            Response.Listener<WxUserLoginResult> success,
                            Response.ErrorListener fail) {
        // A null result fails at once with a VolleyError and makes no request.
        if (wxLoginResult == null) {
            if (fail != null) {
                fail.onErrorResponse(new VolleyError(Strings.decode("")));
            }
            return;
        }

        WxLoginResult.UserInfo userInfo = wxLoginResult.getUserInfo();
        // Missing user info sends an empty nickname and avatar.
        String nickName = (userInfo != null) ? userInfo.getNickName() : "";
        String headImgUrl = (userInfo != null) ? userInfo.getIconUrl() : "";

        // This does not use requestLogin's lists: only this call's callbacks hear the outcome, and
        // a success is cached through handleLoginResponse.
        apiClient.submitInfo(
                headImgUrl,
                nickName,
                wxLoginResult.getOpenId(),
                wxLoginResult.getUnionId(),
                object -> UserLoginManager.this.handleLoginResponse(success, object),
                error -> logAndNotifyError(fail, error)
        );
    }

    public void bindAliUser(String aliUserId){
        // A local update only: it changes the cached result and flag without any request. It is
        // ignored when the id is empty or no login result is cached.
        if (!TextUtils.isEmpty(aliUserId)){
            if (userLoginResult != null) {
                userLoginResult.setAliUserId(aliUserId);
                userLoginResult.setBindAliFlag(true);
                bindAliFlag = true;
            }
        }
    }

    public void postUserParam(String param, Response.Listener<JSONObject> success,Response.ErrorListener errorListener) {
        // errorListener must be non-null, because it is called without a check when no login
        // result is cached.
        if (userLoginResult == null){
            errorListener.onErrorResponse(new VolleyError(Strings.decode("")));
            return;
        }
        HashMap<String, String> map = new HashMap<String,String>();
        map.put(Strings.decode(""), param);
        apiClient.submitBatch(map, success, errorListener);
    }

    /**
     * Builds and sends the same request as postUserParam.
     */
    public void postUserParamWithCallback(String param, Response.Listener<JSONObject> success,Response.ErrorListener errorListener) {
        if (userLoginResult == null){
            errorListener.onErrorResponse(new VolleyError(Strings.decode("")));
            return;
        }
        HashMap<String, String> map = new HashMap<String,String>();
        map.put(Strings.decode(""), param);
        apiClient.submitBatch(map, success, errorListener);
    }


    public void fetchUserInfo(String headImg, String nickName, String openId, String unionid) {
        // Skipped once WeChat binding is known. A success only updates the cache, errors are only
        // logged, and no caller callback runs.
        if (bindWeixinFlag){
            LogUtils.logi(Strings.decode(""), Strings.decode(""));
            return;
        }
        apiClient.submitInfo(
                headImg,
                nickName,
                openId,
                unionid,
                object -> UserLoginManager.this.handleCachedResponse(object),
                error -> logError(error)
        );
    }


    /**
     * Updates the cache and flags like handleLoginResponse, but has no listener to notify.
     */
    private void handleCachedResponse(JSONObject object) {
        String logMsg = Strings.decode("") + object;
        LogUtils.logi(Strings.decode(""), logMsg);
        userLoginResult = JSON.parseObject(object.toString(), WxUserLoginResult.class);
        setCtime(userLoginResult != null ? userLoginResult.getCtime() : 0);
        if (userLoginResult != null && userLoginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
    }

    public long getCtime() {
        return ctime;
    }

    public void requestUserInfo(Response.Listener<WxUserLoginResult> success, Response.ErrorListener fail) {
        // The result goes only to success and leaves userLoginResult and the flags unchanged.
        apiClient.fetchList(
                response -> deliverResponse(success, response),
                error -> handleLoginError(success, fail, error)
        );
    }

    public WxUserLoginResult getUserLoginResult() {
        return userLoginResult;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }
}
