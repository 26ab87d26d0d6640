/*
 * Exposes methods to page JavaScript through the WebView bridge. Each of these methods posts its
 * work to mainHandler, so view, toast and permission calls happen on the main thread and not on
 * the thread that called the bridge. Every action works on PassCheckActivity.instance, so that
 * activity must exist when the page calls in. Agreement pages, toasts, entering the game, login,
 * logout and feedback are each one bridge call.
 */
package com.quavonex.hongbao.view;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.core.LogoutHelper;
import com.telmeno.core.support.functions.SupportPages;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.quavonex.hongbao.utils.ShareToastUtils;

import unnamed.ConfigManager;

public class JsBridge {

    /**
     * One main-looper handler shared by all bridge methods, including the static one.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private void startLogin() {
        // Passes this bridge into the LoginCallback handed to ConfigManager.
        ConfigManager.getInstance().login(new LoginCallback(this));
    }




    @android.webkit.JavascriptInterface
    public static void xm_jsbridge_openAgreement(String text) {
        mainHandler.post(() -> {
            ShareToastUtils.log("xm_jsbridge_openAgreement:" + text);
            // "1" opens the user agreement and "2" opens the privacy policy; any other text does
            // nothing.
            if (text.equals("1")) {
                SupportPages.openUserAgreement(PassCheckActivity.instance);
            } else if (text.equals("2")) {
                SupportPages.openPrivacyPolicy(PassCheckActivity.instance);
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void xm_jsbridge_showtoast(String msg) {
        ShareToastUtils.log("showToast message: " + msg);
        mainHandler.post(() -> {
            // Empty messages and a missing activity are dropped without showing anything.
            if (PassCheckActivity.instance != null && !TextUtils.isEmpty(msg)) {
                Toast.makeText(PassCheckActivity.instance, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    
    @android.webkit.JavascriptInterface
    public void xm_jsbridge_enterGame() {
        ShareToastUtils.log("run step: xm_jsbridge_enterGame");
        // Calls enterGame on the main thread half a second after the page asks for it.
        mainHandler.postDelayed(() -> PassCheckActivity.instance.enterGame(), 500);
    }

    @android.webkit.JavascriptInterface
    public void xm_jsbridge_login() {
        ShareToastUtils.log("run step: xm_jsbridge_login");
        mainHandler.post(() -> {
            startLogin();
        });
    }

    @android.webkit.JavascriptInterface
    public void xm_jsbridge_logout() {
        mainHandler.post(() -> {
            ShareToastUtils.log("run step: xm_jsbridge_logout");
            LogoutHelper.logout(PassCheckActivity.instance);
        });
    }

    @android.webkit.JavascriptInterface
    public void xm_jsbridge_feedback() {
        mainHandler.post(() -> {
            ShareToastUtils.log("run step: xm_jsbridge_feedback");

            if (PassCheckActivity.instance != null) {
                RxPermissions rxPermissions = new RxPermissions(PassCheckActivity.instance);
                // If the permission is already held, the feedback page opens at once. Otherwise it
                // opens once the request completes, and the granted result is not checked.
                if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                   rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                        //权限申请结果
                        SupportPages.openFeedback(PassCheckActivity.instance);
                    });
                } else {
                    SupportPages.openFeedback(PassCheckActivity.instance);
                }
            }

        });
    }
}
