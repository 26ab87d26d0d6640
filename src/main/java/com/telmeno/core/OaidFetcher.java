/*
 * Obtains the device OAID, caches it in shared preferences and reports the outcome of the first
 * non-silent lookup to SensorsDataTracker. getOaid answers early when an OAID is cached or a
 * server failure is remembered, and then starts one silent background refresh. Otherwise it starts
 * a reported request, unless one is already pending, which lastRequestTime tracks. requestOaid
 * uses MiitHelper for flagged devices or when no app ID is configured, and OaidRequester
 * otherwise. A successful reported lookup goes through saveOaid, which publishes the value, runs
 * the caller's callback and signals DeviceActivator.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AppConfig;
import com.telmeno.core.base.utils.MiitHelper;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.deviceActivate.DeviceActivator;
import com.telmeno.core.privacyAgreement.PrivacyAgreementChecker;
import com.telmeno.core.sensorsdata.SensorsDataTracker;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

public class OaidFetcher {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private static volatile OaidFetcher instance;
    private SharePrefenceUtils prefs;
    private String oaid;
    /**
     * Persisted, so the result event is tracked at most once across launches.
     */
    private boolean reported;
    private boolean initialized = false;
    /**
     * Elapsed-realtime start of the pending reported request, or -1 when none is pending; getOaid
     * uses it to refuse a second request, and reportResult uses it to measure duration.
     */
    static long lastRequestTime = -1L;
    private boolean networkError;

    /**
     * The first caller's Context builds the preferences; contexts passed later are ignored.
     */
    public static OaidFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidFetcher.class) {
                if (instance == null) {
                    instance = new OaidFetcher(context);
                }
            }
        }
        return instance;
    }

    public OaidFetcher(Context c) {
        prefs = new SharePrefenceUtils(c, Strings.decode(""));
        oaid = prefs.getString(Strings.decode(""));
        reported = prefs.getBoolean(Strings.decode(""), false);
        networkError = prefs.getBoolean(Strings.decode(""), false);
    }

    private void reportResult(Context context, int resultCode, String oaid) {
        // Once this duration is measured, resetting lastRequestTime to -1 lets a later getOaid
        // start a new request.
        long duration = SystemClock.elapsedRealtime() - lastRequestTime;
        LogUtils.logw(Strings.decode(""),
                Strings.decode("") + duration
                        + Strings.decode("") + resultCode
                        + Strings.decode("") + oaid);
        lastRequestTime = -1L;
        if (reported) {
            // 只上报一次
            return;
        }
        JSONObject props = new JSONObject();
        try {
            props.put(Strings.decode(""), duration);
            props.put(Strings.decode(""), resultCode == 200);
            // Code 200 records success and the OAID; any other code records an error text, where
            // the listed codes get their own message and any other code keeps the default.
            if (resultCode == 200) {
                props.put(Strings.decode(""), oaid);
            } else {
                String error = Strings.decode("");
                switch (resultCode) {
                    case 1008611:
                        error = Strings.decode("");
                        break;
                    case 1008612:
                        error = Strings.decode("");
                        break;
                    case 1008613:
                        error = Strings.decode("");
                        break;
                    case 1008615:
                        error = Strings.decode("");
                        break;
                    case 500:
                        error = Strings.decode("");
                        break;
                    default:
                        break;
                }
                props.put(Strings.decode(""), error);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataTracker.getInstance().track(Strings.decode(""), props);

        prefs.putBoolean(Strings.decode(""), true);
        reported = true;
        // The error flag is set only for a 500 while Machine.isNetworkOK is true, so a failure
        // while offline does not block later attempts.
        if (resultCode == 500 && Machine.isNetworkOK(context)) {
            networkError = true;
            // 网络正常但服务异常时记下该状态，之后不再等待请求结果
            prefs.putBoolean(Strings.decode(""), true);
        }
    }

    /**
     * True only when the privacy agreement has been neither agreed nor refused and the
     * manufacturer matches one of four names; skipOaid in the app config forces false.
     */
    private boolean isDeviceUnsupported() {

        String manufacturer = Build.MANUFACTURER == null ? Strings.decode("") :
                Build.MANUFACTURER.trim();
        AppConfig appConfig =  AdCoreManager.getAppConfig();
        if (appConfig != null && appConfig.isSkipOaid()) {
            return false;
        }
        if (!(PrivacyAgreementChecker.isAgreed() || PrivacyAgreementChecker.isRefused()) ) {
            return (Strings.decode("")
                    .equalsIgnoreCase(manufacturer) || Strings.decode("")
                    .equalsIgnoreCase(manufacturer)
                    || Strings.decode("")
                    .equalsIgnoreCase(manufacturer)
                    || Strings.decode("")
                    .equalsIgnoreCase(manufacturer));
        } else {
            return false;
        }
    }

    /**
     * The initialized flag limits the silent refresh to one per instance.
     */
    private void requestOaidOnce(Context context) {
        if (initialized)
            return;
        initialized = true;
        requestOaid(context, true, null);
    }


    public void getOaid(Context context, Runnable callback) {
        // A cached OAID is delivered at once; the silent refresh can still update the cache and
        // AdCoreManager for later calls.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtils.logw(Strings.decode(""), Strings.decode("") + oaid);
            saveOaid(oaid, callback);
            requestOaidOnce(context);
            return;
        }
        // After a remembered server failure, the caller's callback is not run; DeviceActivator
        // receives code 4 instead.
        if (networkError) {
            LogUtils.logw(Strings.decode(""),
                    Strings.decode(""));
            DeviceActivator.getInstance().report(4);
            requestOaidOnce(context);
            return;
        }
        // A reported request is already pending, and this call returns without running its
        // callback.
        if (lastRequestTime != -1L) {
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();
        requestOaid(context, false, callback);
    }

    private void requestOaid(final Context context, final boolean silent, final Runnable callback) {
        AppConfig appConfig =  AdCoreManager.getAppConfig();
        if (isDeviceUnsupported() || appConfig == null || TextUtils.isEmpty(appConfig.getAppId())) {
            String manufacturer = Build.MANUFACTURER == null ? Strings.decode("") :
                    Build.MANUFACTURER.trim();

            // These two manufacturer names skip the lookup entirely; if the call is not silent,
            // code 1008611 is reported.
            if (Strings.decode("").equalsIgnoreCase(manufacturer)
                    || Strings.decode("").equalsIgnoreCase(manufacturer)) {
                if (!silent) {
                    reportResult(context, 1008611, "");
                    DeviceActivator.getInstance().report(4);
                }
                return;
            }

            new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnError(int code) {
                    if (!silent) {
                        reportResult(context, code, "");
                        DeviceActivator.getInstance().report(4);
                    }
                }
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    // A silent result only refreshes the cache and AdCoreManager, with no callback
                    // and no tracked event.
                    if (silent) {
                        AdCoreManager.setOaid(oaid);
                        OaidFetcher.this.oaid = oaid;
                        OaidFetcher.this.prefs.putString(Strings.decode(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        saveOaid(oaid, callback);
                    }
                }
            }).getDeviceIds(context);

        } else {
            new OaidRequester(new OaidRequester.Callback() {
                @Override
                public void OnError(int code) {
                    if (!silent) {
                        reportResult(context, code, "");
                        DeviceActivator.getInstance().report(4);
                    }
                }
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    if (silent) {
                        AdCoreManager.setOaid(oaid);
                        OaidFetcher.this.oaid = oaid;
                        OaidFetcher.this.prefs.putString(Strings.decode(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        saveOaid(oaid, callback);
                    }
                }
            }).requestOaid(context, appConfig.getAppId());
        }
    }

    /**
     * Publishes to AdCoreManager before running the callback, then persists the value and signals
     * DeviceActivator with code 3.
     */
    private void saveOaid(String oaid, Runnable callback) {
        AdCoreManager.setOaid(oaid);
        if (callback != null) callback.run();
        prefs.putString(Strings.decode(""), oaid);
        DeviceActivator.getInstance().report(3);
    }

}
