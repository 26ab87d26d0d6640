/*
 * Opens the common SDK web page in a DWebView. The page URL comes from the starting intent.
 */
package com.telmeno.core.adcore.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmeno.core.R;

import wendu.dsbridge.DWebView;

/**
 * SDK 的网页:加载启动参数中的 url,标题栏放置操作按钮
 */
public class CommonWebViewActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssdk_common_webview);
        DWebView webView = findViewById(R.id.webview);
        // JavaScript is turned on before any load, so page scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(IWebConsts.ParamsKey.URL);
        // A missing or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            WebViewHelper.loadUrl(webView, url);
        }
    }
}
