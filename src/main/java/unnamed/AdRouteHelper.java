/*
 * Sets shared page-routing extras on Intents and dispatches route strings. A static initializer
 * looks up two static methods by reflection, each taking a Context and a String. dispatchRoute
 * first reads an optional nested JSON block from the route string to set the channel package,
 * record the entry source and, if asked, start the main activity. It then offers the raw string to
 * the primary handler, then the fallback handler, then DefaultRouteHandler, stopping at the first
 * that reports it handled the route.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 包含页面跳转公共参数, 统计代码在内的一些逻辑
 */
public class AdRouteHelper {

    /**
     * Stays null when the class or method lookup in the static block throws, and dispatchRoute
     * then skips it.
     */
    private static Method primaryHandler;
    private static Method fallbackHandler;

    static {
        try {
            Class<?> primaryClass =
                Class.forName(Strings.decode(""));
            primaryHandler =
                primaryClass.getMethod(Strings.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
        // Each lookup has its own try, so a failed first lookup does not stop the second from
        // being resolved.
        try {
            Class<?> secondaryNeed = Class.forName(Strings.decode(""));
            fallbackHandler =
                secondaryNeed.getMethod(Strings.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
    }

    public static void putJsonExtra(Intent intent, JSONObject jsonObject) {
        if (intent != null && jsonObject != null) {
            // optString yields an empty string for a missing key, so the extra is still put, only
            // empty.
            String json = jsonObject.optString(Strings.decode(""));
            intent.putExtra(Strings.decode(""), json);
        }
    }

    public static void putExtras(Intent intent, String appId, String systemId) {
        // systemId is added only when appId is non-empty, so an Intent never carries a systemId
        // without an appId.
        if (intent != null && !TextUtils.isEmpty(appId)) {
            intent.putExtra(Strings.decode(""), appId);
            if (!TextUtils.isEmpty(systemId)) {
                intent.putExtra(Strings.decode(""), systemId);
            }
        }
    }


    public static void dispatchRoute(Context context, String params) {


        // Any failure here, such as params that is null or not valid JSON, is swallowed so the
        // handler chain below still runs.
        try {
            JSONObject obj = new JSONObject(params);
            JSONObject temp = obj.optJSONObject(Strings.decode(""));
            if (temp != null) {
                String channelpkg = temp.optString(Strings.decode(""));
                if (!TextUtils.isEmpty(channelpkg)) {
                    AdCoreManager.setChannelPackage(channelpkg);
                }
                StatisticsManager.recordPageEnterFrom(temp.optString(Strings.decode("")));
                boolean needenterActivity = temp.optBoolean(Strings.decode(""), false);
                if (needenterActivity) {
                    // The activity is started only when core params exist and name a main activity
                    // class; otherwise this step is silently skipped.
                    if (AdCoreManager.getParams() != null && AdCoreManager.getParams().getMainActivityClass() != null) {
                        Intent newIntent = new Intent(context, AdCoreManager.getParams().getMainActivityClass());
                        // NEW_TASK is needed because the given context need not be an Activity.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(newIntent);
                    }
                }
            }
        } catch (Exception e) {
        }

        boolean isDone = false;

        try {
            if (primaryHandler != null) {
                // The cast unboxes the result; a null or non-Boolean return throws, and the catch
                // leaves isDone false.
                isDone = (Boolean) primaryHandler.invoke(null, context, params);
            }
        } catch (Exception e) {
        }
        // The fallback runs only when the primary handler is missing, threw or returned false.
        if (!isDone) {
            try {
                if (fallbackHandler != null) {
                    isDone = (Boolean) fallbackHandler.invoke(null, context, params);
                }
            } catch (Exception e) {
            }
        }
        // neither reflective handler took the route
        if (!isDone) {
            DefaultRouteHandler.handle(context, params);
        }
    }

}
