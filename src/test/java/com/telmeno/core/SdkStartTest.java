/*
 * Checks the state the SDK is in once Robolectric has created the test application. AdCoreManager
 * is expected to hold the application context, the main activity class and the channel id.
 * ModuleService is expected to hand out the scene ad service and six other service interfaces. The
 * test calls no start method itself, so all of these values come from the application's own
 * startup.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.services.IAliSdkService;
import com.telmeno.core.base.services.IInnerBuyService;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.IWeChatService;
import com.telmeno.core.base.services.ModuleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void theStartInitialisesTheSdk() {
        assertSame(RuntimeEnvironment.getApplication(), AdCoreManager.getContext());
        assertEquals(AppActivity.class, AdCoreManager.getParams().getMainActivityClass());
        assertEquals("10001", AdCoreManager.getChannelId());

        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        assertNotNull(adService.getApplication());
        // asSubclass narrows each Class to the IModuleService bound that getService needs. The
        // type's name is passed as the failure message, so a missing service names itself.
        for (Class<?> type : new Class<?>[]{ISdkConfigService.class, IUserService.class, ISupportService.class,
                IWeChatService.class, IAliSdkService.class, IInnerBuyService.class}) {
            assertNotNull(type.getName(), ModuleService.getService(type.asSubclass(
                    com.telmeno.core.base.services.base.IModuleService.class)));
        }
    }
}
