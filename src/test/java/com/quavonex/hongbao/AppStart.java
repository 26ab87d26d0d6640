package com.quavonex.hongbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: resolves the manifest's launcher intent, starts that activity
 * in the Application the manifest names and prints what its screen shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("SDK context: " + AdCoreManager.getContext() + ", channel " + AdCoreManager.getChannelId()
                + ", main activity " + AdCoreManager.getParams().getMainActivityClass().getSimpleName());
        System.out.println("SDK services: " + ModuleService.getService(IModuleSceneAdService.class).getClass().getSimpleName()
                + " (prd " + ModuleService.getService(IModuleSceneAdService.class).getPrdId() + "), "
                + ModuleService.getService(IUserService.class).getClass().getSimpleName());
        System.out.println("Started: " + activity.getClass().getName());
        System.out.println(ViewTree.print(activity.getWindow().getDecorView()));
    }
}
