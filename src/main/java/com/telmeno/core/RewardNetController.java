/*
 * Wraps three reward requests. submitReward posts a task type, a name and an optional count.
 * fetchRewardInfo sends a GET with an empty JSON body. updateReward sends a task type, a remaining
 * time and an app name with PUT. Each builds its URL from a decoded path through the inherited
 * getUrl and passes the Volley listeners through unchanged. Any exception while building or
 * sending is logged and swallowed, so a failure before sending reaches neither listener.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.Strings;

public class RewardNetController extends BaseNetController {
    private final String tag = getClass().getSimpleName();

    public RewardNetController(Context context) {
        super(context);
    }

    public void submitReward(final int taskType, final int taskCount, String taskName, Response.Listener<JSONObject> success,
                             Response.ErrorListener error) {
        String requestUrl = getUrl(Strings.decode(""));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(Strings.decode(""), taskType);
            // A count of zero or less is left out, so the body carries no count field at all.
            if (taskCount > 0) {
                jsonBody.put(Strings.decode(""), taskCount);
            }
            jsonBody.put(Strings.decode(""), taskName);
            // Building happens inside the try, so an error while filling the body stops the
            // request from being sent, unlike CommerceNetController, which still sends it.
            requestBuilder()
                    .Url(requestUrl)
                    .Json(jsonBody)
                    .Success(success)
                    .Fail(error)
                    .Method(Request.Method.POST)
                    .build().request();
        } catch (Exception e) {
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    public void fetchRewardInfo(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String requestUrl = getUrl(Strings.decode(""));
        JSONObject jsonBody = new JSONObject();
        try {

            requestBuilder()
                    .Url(requestUrl)
                    .Json(jsonBody)
                    .Success(success)
                    .Fail(error)
                    .Method(Request.Method.GET)
                    .build().request();
        } catch (Exception e) {
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }

    }

    public void updateReward(int taskType, int remainTime, String apkName, Response.Listener<JSONObject> success,
                             Response.ErrorListener error) {
        String requestUrl = getUrl(Strings.decode(""));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(Strings.decode(""), taskType);
            jsonBody.put(Strings.decode(""), remainTime);
            jsonBody.put(Strings.decode(""), apkName);

            // PUT is used here, while submitReward posts and fetchRewardInfo uses GET.
            requestBuilder()
                    .Url(requestUrl)
                    .Json(jsonBody)
                    .Success(success)
                    .Fail(error)
                    .Method(Request.Method.PUT)
                    .build().request();
        } catch (Exception e) {
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    /**
     * Supplies this controller's function name to BaseNetController.
     */
    @Override
    protected String getFunName() {
        return Strings.decode("");
    }

}
