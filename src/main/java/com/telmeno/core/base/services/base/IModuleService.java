/*
 * Contract for module services, each set up through init with the Application.
 */
package com.telmeno.core.base.services.base;

import android.app.Application;

/**
 * 模块服务
 */
public interface IModuleService {
    void init(Application application);
}
