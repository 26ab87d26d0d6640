/*
 * The result of a WeChat authorization: the open and union ids and a nested user profile with a
 * nickname and an icon URL. Each field can only be read through its getter.
 */
package com.telmeno.core.base.beans.wx;

/**
 * 微信授权登录的结果
 */
public class WxLoginResult {

    private String openId;
    private String unionId;
    private UserInfo userInfo;

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private String nickName;
        private String iconUrl;

        public String getNickName() {
            return nickName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
