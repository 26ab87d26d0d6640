/*
 * Implements IModuleService with an init that takes the Application and does nothing.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

public class IWeChatService implements IModuleService {

    @Override
    public void init(Application application) {
    }
}
