package com.quavonex.hongbao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dramelor.qncy.R;
import com.quavonex.hongbao.view.AppViewManager;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏宿主
 */
public class AppActivity extends Activity {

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

        setContentView(R.layout.activity_main);
        FrameLayout container = findViewById(R.id.fl_container);
        mUnityPlayer = new UnityPlayer(this);
        container.addView(mUnityPlayer);
        AppViewManager.getInstance().initView(container);
    }
}
