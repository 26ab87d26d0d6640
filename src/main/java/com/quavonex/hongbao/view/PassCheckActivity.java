/*
 * Shows a local verification page in a WebView and exposes a JsBridge object to it. The activity
 * keeps the "backString" extra from its starting intent. enterGame forwards that string to the
 * game and closes the page.
 */
package com.quavonex.hongbao.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dramelor.qncy.R;
import com.quavonex.hongbao.def.AppConfigDef;

import unnamed.GameEngineMgr;

/**
 * 自然量用户的验证注册页面,页面通过 JsBridge 进入游戏
 */
public class PassCheckActivity extends Activity {

    /**
     * Points at the newest PassCheckActivity and is cleared in onDestroy.
     */
    public static PassCheckActivity instance;

    private String backString;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // This is null when the intent has no such extra, and is then passed on to the game
        // unchanged.
        backString = getIntent().getStringExtra("backString");
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // The object is reachable from page scripts under the name "JsBridge". It is added before
        // loadUrl, so the page can use it from its first load.
        webView.addJavascriptInterface(new JsBridge(), "JsBridge");
        webView.loadUrl(AppConfigDef.passCheckUrl);
    }

    public void enterGame() {
        GameEngineMgr.getInstance().sendMessageToGame(backString);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this activity, so destroying an older page does not
        // clear a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
