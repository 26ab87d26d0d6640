/*
 * Holds the UserLoginManager created in init; both getters read that one instance, so init must
 * run before either is called.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.UserLoginManager;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

/**
 * 用户服务:持有用户登录
 */
public class IUserService implements IModuleService {

    private UserLoginManager userLoginManager;

    @Override
    public void init(Application application) {
        // Each init call replaces the manager with a new one.
        userLoginManager = new UserLoginManager(application);
    }

    public UserLoginManager getUserLoginManager() {
        return userLoginManager;
    }

    public WxUserLoginResult getWxUserInfo() {
        return userLoginManager.getUserLoginResult();
    }
}
