/*
 * Handles a JSON action string that names a web-page action. It reads the action name and a param
 * object, copies many param fields into Intent extras with per-field defaults, adds the URL with
 * the scene and page ad path inserted, and starts one of two web view activities chosen by the
 * style value. It returns true only when the activity was started; a non-matching action, a
 * missing param object or any exception, including a parse failure, gives false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.web.CommonWebViewActivity;
import com.telmeno.core.adcore.web.CommonWebViewStyle1Activity;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.statistics.StatisticsUtil;

import org.json.JSONObject;

public class WebPageActionHandler extends ActionHandler {
    @Override
    public boolean handle(Context context, String action) {
        try {
            // Malformed JSON throws here and lands in the catch, so the method returns false.
            JSONObject jsonObject = new JSONObject(action);
            String actionName = jsonObject.optString(Strings.decode(""));
            JSONObject param = jsonObject.optJSONObject(Strings.decode(""));
            // All three conditions must hold; an empty name, another action or no param object
            // falls through to false.
            if (!TextUtils.isEmpty(actionName) && actionName.equals(Strings.decode("")) && param != null) {
                // optInt returns 0 when the key is absent, which selects the non-1 branch below.
                int style = param.optInt(Strings.decode(""));
                Intent webIntent = new Intent();
                webIntent.putExtra(Strings.decode(""), style);
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                String url = param.optString(Strings.decode(""));
                webIntent.putExtra(Strings.decode(""), url);
                // Boolean extras use optBoolean with explicit defaults, so absent keys take those
                // defaults, true here and false on several lines below. String extras read with
                // optString default to an empty string.
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), true));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), false));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), false));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), false));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), false));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), false));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), true));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), false));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optString(Strings.decode("")));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), true));
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode(""), true));
                // The scene and page ids are read once and used both as their own extras and to
                // build the ad path for the URL.
                String sceneId = param.optString(Strings.decode(""));
                String pageId = param.optString(Strings.decode(""));

                webIntent.putExtra(Strings.decode(""), sceneId);
                webIntent.putExtra(Strings.decode(""), pageId);
                // adPathUrl is built from the unmodified url and stored as its own extra.
                String adPathUrl = StatisticsUtil.insertAdPathToUrl(url,new SceneAdPath(sceneId, pageId));
                webIntent.putExtra(Strings.decode(""), adPathUrl);
                // NEW_TASK is needed because context may not be an Activity, and Android requires
                // this flag to start an activity from a non-Activity context.
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // optBoolean without a default yields false for an absent key.
                webIntent.putExtra(Strings.decode(""), param.optBoolean(Strings.decode("")));
                // AdRouteHelper copies further extras from the whole param object.
                AdRouteHelper.putJsonExtra(webIntent, param);
                // the original url, without the ad path
                AdRouteHelper.putExtras(webIntent, Strings.decode(""), url);
                // Style 1 opens CommonWebViewStyle1Activity with two extra flags forced to false.
                // Any other value, including the default 0, opens CommonWebViewActivity.
                if (style == 1) {
                    webIntent.setClass(context, CommonWebViewStyle1Activity.class);
                    webIntent.putExtra(Strings.decode(""), false);
                    webIntent.putExtra(Strings.decode(""), false);
                } else {
                    String callbackId = param.optString(Strings.decode(""));
                    webIntent.setClass(context, CommonWebViewActivity.class);
                }
                context.startActivity(webIntent);
                return true;
            }
        } catch (Exception e) {

            // Errors are printed and swallowed, so the caller only sees false.
            e.printStackTrace();
        }

        return false;

    }
}
