package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

/**
 * 支持功能服务
 */
public class ISupportService implements IModuleService {

    @Override
    public void init(Application application) {
    }
}
