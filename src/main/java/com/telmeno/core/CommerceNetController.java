/*
 * Sends POST requests to four endpoints on the commerce host, using the request builder inherited
 * from BaseNetController. Each public method resolves its URL through the overridden getUrl, which
 * joins the commerce host, the function name from getFunName and one of the path constants. It
 * then attaches a JSON body, if any, and passes the Volley success and error listeners through
 * unchanged. All methods return void, so results arrive asynchronously through those listeners.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

public class CommerceNetController extends BaseNetController {
    private static final String reportPath = Strings.decode("");
    private static final String listPath = Strings.decode("");
    private static final String configPath = Strings.decode("");
    private static final String batchPath = Strings.decode("");

    public CommerceNetController(Context context) {
        super(context);
    }

    /**
     * Requests the config path with a null JSON body; the response reaches only the given
     * listeners.
     */
    public void fetchConfig(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = getUrl(configPath);
        requestBuilder()
                .Url(url)
                .Json(null)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }

    public void submitInfo(String eventType, String scene, String detail, String extra,
                           Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = getUrl(reportPath);
        JSONObject jsonBody = new JSONObject();
        // A failing put is printed and swallowed, and the request below is still sent with
        // whichever fields were already added.
        try {
            jsonBody.put(Strings.decode(""), eventType);
            jsonBody.put(Strings.decode(""), scene);
            jsonBody.put(Strings.decode(""), detail);
            jsonBody.put(Strings.decode(""), extra);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder()
                .Url(url)
                .Json(jsonBody)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }

    /**
     * Turns each map entry into a two-field JSON object and posts them together as one JSON array,
     * in the map's iteration order. For example, a map with two entries yields an array of two
     * objects. An empty map posts an empty array, and a null map throws before any request is
     * built.
     */
    public void submitBatch(Map<String, String> items, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = getUrl(batchPath);
        JSONArray arr = new JSONArray();
        Iterator<Map.Entry<String, String>> iter = items.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            JSONObject obj = new JSONObject();
            try {
                obj.put(Strings.decode(""), entry.getKey());
                obj.put(Strings.decode(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is appended even if a put above failed, so the array length always equals
            // the number of map entries.
            arr.put(obj);
        }
        requestBuilder()
                .Url(url)
                .JsonArray(arr)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }

    /**
     * Works the same way as fetchConfig but targets the list path.
     */
    public void fetchList(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = getUrl(listPath);
        requestBuilder()
                .Url(url)
                .Json(null)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }

    /**
     * Every endpoint of this class resolves against the commerce host and this controller's
     * function name.
     */
    @Override
    protected String getUrl(String endpoint) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), endpoint);
    }

    @Override
    protected String getFunName() {
        return Strings.decode("");
    }
}
