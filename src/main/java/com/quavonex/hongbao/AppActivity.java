/*
 * Hosts the Unity game and is the app's main activity. On creation it stores itself and the
 * application context in static fields, then puts a UnityPlayer into the layout's container. It
 * hands the same container to AppViewManager, fills AppGlobalData from the package, device and
 * AppConfigDef, and then starts GameEngineMgr and ConfigManager. Each later lifecycle and focus
 * change is passed on to GameEngineMgr.
 */
package com.quavonex.hongbao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dramelor.qncy.R;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.view.AppViewManager;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.unity3d.player.UnityPlayer;

import unnamed.ConfigManager;
import unnamed.GameEngineMgr;

/**
 * 游戏宿主
 */
public class AppActivity extends Activity {

    /**
     * Both instance and activity point at the latest created AppActivity; neither is cleared here
     * when it is destroyed.
     */
    public static AppActivity instance;
    public static AppActivity activity;
    public static Context appContext;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        appContext = getApplicationContext();

        // The layout must be set before findViewById, or container would be null.
        setContentView(R.layout.activity_main);
        FrameLayout container = findViewById(R.id.fl_container);
        mUnityPlayer = new UnityPlayer(this);
        container.addView(mUnityPlayer);
        // Runs after the player is added, so any views added here to the FrameLayout are drawn
        // above the game.
        AppViewManager.getInstance().initView(container);

        // AppGlobalData is filled before GameEngineMgr starts, so it is set by the time any code
        // started below reads it.
        AppGlobalData.packageName = getPackageName();
        AppGlobalData.versionName = Machine.buildVersion(this);
        AppGlobalData.xmDeviceId = NetSeverUtils.getAndroidId(this);
        // Copied once at creation; a later change to AppConfigDef.channelId does not reach
        // channelCode.
        AppGlobalData.channelCode = AppConfigDef.channelId;
        AppGlobalData.isNatureChannel = AppConfigDef.natureChannel;

        // The player must be passed to GameEngineMgr before the timer and readiness calls that
        // follow.
        GameEngineMgr.getInstance().init(mUnityPlayer);
        GameEngineMgr.getInstance().startCheckTimer();
        GameEngineMgr.getInstance().setXmChannelReady();
        ConfigManager.getInstance().refreshXmAccount();
        ConfigManager.getInstance().fetchConfig(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEngineMgr.getInstance().setActivityVisible(true);
        GameEngineMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEngineMgr.getInstance().setActivityVisible(false);
        GameEngineMgr.getInstance().onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus is gained, onResume is sent again, so the engine can get onResume twice:
        // once from the activity's onResume and once from focus.
        GameEngineMgr.getInstance().setWindowFocused(hasFocus);
        if (hasFocus) {
            GameEngineMgr.getInstance().onResume();
        }
    }
}
