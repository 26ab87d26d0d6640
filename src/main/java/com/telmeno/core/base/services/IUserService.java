package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

/**
 * 用户服务
 */
public class IUserService implements IModuleService {

    @Override
    public void init(Application application) {
    }

    public WxUserLoginResult getWxUserInfo() {
        return null;
    }
}
