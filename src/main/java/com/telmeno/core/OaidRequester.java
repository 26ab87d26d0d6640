/*
 * Fetches an OAID through the cn.shuzilm Main API and reports it to a Callback, with a
 * three-second timeout. requestOaid arms a main-thread timeout that calls OnError(500). It then
 * initialises and configures the library and, 200 ms later, asks for the id on a worker thread.
 * The listener cancels the timeout and reports either the id or OnError(-1).
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.Strings;

public class OaidRequester {
    public interface Callback{
        void OnOAIDAvalid(@NonNull String oaid);
        void OnError(int code);
    }
    private Runnable timeoutRunnable;

    private Handler timeoutHandler;

    private Callback callback;
    public OaidRequester(Callback callback){
        this.callback = callback;
    }

    private void fail() {
        if(callback == null) {
            return;
        }
        callback.OnError(500);
        LogUtils.loge(null, Strings.decode(""));
        // Nulling the callback after the timeout makes a late id be dropped rather than reported.
        callback = null;
    }

    public void requestOaid(Context context, String appId) {
        // reports an error if no id arrives within 3 seconds
        timeoutHandler = new Handler(Looper.getMainLooper());
        // The runnable is kept so the listener can remove it once an answer arrives.
        timeoutHandler.postDelayed(timeoutRunnable = () -> fail(), 3000);
        Main.init(context, appId);
        Main.setConfig(Strings.decode(""), Strings.decode(""));
        Main.setConfig(Strings.decode(""), Strings.decode(""));
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String id) {
                        // This stops the timeout only if it has not fired yet; after it has fired,
                        // removeCallbacks has no effect.
                        if(timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            timeoutRunnable = null;
                            timeoutHandler = null;
                        }
                        // An empty id or any of three fixed values counts as a failure and goes to
                        // OnError(-1).
                        if (TextUtils.isEmpty(id) || Strings.decode("").equals(id) ||
                                Strings.decode("").equals(id) || Strings.decode("").equals(id)) {
                            LogUtils.loge(null, Strings.decode("") + id);
                            if(callback != null){
                                callback.OnError(-1);
                            }
                        } else {
                            LogUtils.loge(null, Strings.decode("") + id);
                            if(callback != null){
                                callback.OnOAIDAvalid(id);
                            }
                        }
                    }
                });

            }
        }, 200);
    }
}
