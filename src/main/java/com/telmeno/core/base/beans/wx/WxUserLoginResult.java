/*
 * User data returned by login, with getters and setters. LoginCallback reads userId and stores the
 * whole object in AppGlobalData.
 */
package com.telmeno.core.base.beans.wx;

/**
 * 登录接口返回的用户信息
 */
public class WxUserLoginResult {

    private String userId;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;
    private long ctime;
    private long currentTimeStamp;
    private String currentCity;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }


    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }
}
