/*
 * Ad statistics uploader: each public method turns its arguments into one JSON object through
 * event and posts it with send to a path under the getHostXmsensors host. Click and show events
 * carry the SceneAdRequest fields; video and error events pass null for it and put their own
 * fields into the values map. One instance per process is kept, bound to the application context.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;

import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

/**
 * 广告点击、展示、视频与错误的统计上报
 */
public class AdStatisticController extends BaseNetController {

    private static volatile AdStatisticController instance;

    private AdStatisticController(Context context) {
        super(context);
    }

    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    // The application context is stored so the singleton does not keep an Activity
                    // alive.
                    instance = new AdStatisticController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHostXmsensors();
    }

    @Override
    protected String getFunName() {
        return Strings.decode("");
    }

    public void adClicked(SceneAdRequest adRequest, String node, String adName, int errorCode, Map<String, Object> extra) {
        // The five-argument forms pass a null location map, which event skips.
        adClicked(adRequest, node, adName, errorCode, extra, null);
    }

    public void adClicked(SceneAdRequest adRequest, String node, String adName, int errorCode, Map<String, Object> extra,
                          Map<String, Object> locationMap) {
        send(Strings.decode(""), event(adRequest, node, adName, errorCode, extra, locationMap));
    }

    public void adShowed(SceneAdRequest adRequest, String node, String adName, int errorCode, Map<String, Object> extra) {
        adShowed(adRequest, node, adName, errorCode, extra, null);
    }

    public void adShowed(SceneAdRequest adRequest, String node, String adName, int errorCode, Map<String, Object> extra,
                         Map<String, Object> locationMap) {
        send(Strings.decode(""), event(adRequest, node, adName, errorCode, extra, locationMap));
    }

    public void adVideo(String node, String adName, String reason, int errorCode, Map<String, Object> extra) {
        Map<String, Object> values = new HashMap<>();
        values.put(Strings.decode(""), reason);
        send(Strings.decode(""), event(null, node, adName, errorCode, extra, values));
    }

    public void adErrorStat(int adAction, String adName, String sceneName, String errorMsg, String timeInterval) {
        Map<String, Object> values = new HashMap<>();
        values.put(Strings.decode(""), adAction);
        values.put(Strings.decode(""), sceneName);
        values.put(Strings.decode(""), errorMsg);
        values.put(Strings.decode(""), timeInterval);
        send(Strings.decode(""), event(null, null, adName, 0, null, values));
    }

    private static JSONObject event(SceneAdRequest adRequest, String node, String adName, int errorCode,
                                    Map<String, Object> extra, Map<String, Object> values) {
        // Starts from the entries of extra, or from an empty object when extra is null.
        JSONObject json = new JSONObject(extra == null ? new HashMap<>() : extra);
        try {
            // Order sets precedence: values overwrite extra, the request fields overwrite both,
            // and node, adName and errorCode are written last and win over any same-named key.
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (adRequest != null) {
                json.put(Strings.decode(""), adRequest.getAdProductId());
                json.put(Strings.decode(""), adRequest.getActivityEntrance());
                json.put(Strings.decode(""), adRequest.getActivitySource());
            }
            // put with a null value removes the key, so the null node from adErrorStat leaves no
            // node entry, while its errorCode 0 is still sent.
            json.put(Strings.decode(""), node);
            json.put(Strings.decode(""), adName);
            json.put(Strings.decode(""), errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void send(String path, JSONObject json) {
        // No Fail handler is attached, so upload errors are not seen by callers.
        requestBuilder().Url(getUrl(path)).Json(json).build().request();
    }
}
