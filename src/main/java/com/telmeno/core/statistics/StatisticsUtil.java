/*
 * Adds an ad path's entrance and source to outgoing links, either as URL query parameters or
 * inside a nested object of a JSON launch parameter.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

public class StatisticsUtil {

    public static String insertAdPathToUrl(String url, SceneAdPath adPath){
        // Empty or null URLs come back as is; any other URL needs a non-null adPath.
        if (TextUtils.isEmpty(url)){
            return url;
        }
        Uri uriOrigin = Uri.parse(url);
        Uri.Builder builderOrigin = uriOrigin.buildUpon();
        String entrance = adPath.getActivityEntrance();
        // appendQueryParameter encodes the value and adds the pair even if the URL already has
        // that key.
        builderOrigin.appendQueryParameter(Strings.decode(""), entrance);
        String source = adPath.getActivitySource();
        builderOrigin.appendQueryParameter(Strings.decode(""), source);
        uriOrigin = builderOrigin.build();
        return uriOrigin.toString();
    }

    public static String insertAdPathToLaunchJson(String launchParam, SceneAdPath adPath){
        String extrasKey = Strings.decode("");
        try{
            JSONObject ret = new JSONObject(launchParam);
            JSONObject extras = ret.optJSONObject(extrasKey);
            if (extras == null){
                extras = new JSONObject();
            }
            String entrance = adPath.getActivityEntrance();
            extras.put(Strings.decode(""), entrance);
            String source = adPath.getActivitySource();
            extras.put(Strings.decode(""), source);
            // Reattached after filling so a newly created nested object is kept; a JSONException
            // returns launchParam unchanged.
            ret.put(extrasKey, extras);
            return ret.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return launchParam;
    }
}
