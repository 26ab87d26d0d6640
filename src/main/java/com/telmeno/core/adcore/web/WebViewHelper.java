/*
 * Loads a URL into a DWebView and does nothing when the view is null.
 */
package com.telmeno.core.adcore.web;

import wendu.dsbridge.DWebView;

public class WebViewHelper {

    public static void loadUrl(DWebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
