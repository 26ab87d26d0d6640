// Plain stand-in for the shuzilm device-id service, which can't be had here. It answers
// getOpenAnmsID through the listener with an id made from the app id given to init and the
// device's Android ID, and with no id when it was initialised without an app id.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.handler(null);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.handler(UUID.nameUUIDFromBytes((appId + androidId).getBytes(StandardCharsets.UTF_8)).toString());
    }
}
