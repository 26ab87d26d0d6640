package com.quavonex.hongbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GameEngineMgr;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: resolves the manifest's launcher intent, starts that activity
 * in the Application the manifest names and prints what its screen shows.
 * Then it does the game's part (the engine is ready) and prints what the game was sent, or the pass-check
 * page started for a natural channel (-Dnaturedebug=2).
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppConfigDef.naturedebug = Integer.getInteger("naturedebug", 0);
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

        // the game's part, as the Unity game does it: the engine says it is ready
        GameEngineMgr.getInstance().setGameReady();
        for (int i = 0; i < 250 && !GameEngineMgr.getInstance().isXmAccountReady(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Natural channel: " + AppGlobalData.isNatureChannel + ", channel " + AppGlobalData.channelCode);
        System.out.println("Sent to the game: " + UnityPlayer.sentMessages);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next.getComponent().getClassName() + " with " + next.getStringExtra("backString"));
            Activity page = Robolectric.buildActivity(PassCheckActivity.class, next).setup().get();
            System.out.println(ViewTree.print(page.getWindow().getDecorView()));
        }
    }
}
