/*
 * Parses an action JSON string and, when its name matches the expected launch-dialog action, opens
 * a general dialog through the support service with the given type, payload and ad path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

//打开常用对话框
public class LaunchDialogHandler extends ActionHandler {

    /**
     * Returns true only when the dialog call is made; a wrong name, missing params, bad JSON or
     * any exception all return false.
     */
    @Override
    public boolean handle(Context context, String action) {
        try {
            JSONObject actionJson = new JSONObject(action);
            String actionName = actionJson.optString(Strings.decode(""));
            // The action name must be non-empty and equal the decoded constant; any other action
            // is left for other handlers.
            if (!TextUtils.isEmpty(actionName) && actionName.equals(Strings.decode(""))) {
                JSONObject params = actionJson.optJSONObject(Strings.decode(""));
                if (params != null) {
                    // `optInt` and `optString` return 0 or an empty string for absent keys, so a
                    // partial params object still launches a dialog.
                    int dialogType = params.optInt(Strings.decode(""));
                    String json = params.optString(Strings.decode(""));
                    String path = params.optString(Strings.decode(""));
                    String outputScene = params.optString(Strings.decode(""));
                    SceneAdPath adPath = new SceneAdPath(path, outputScene);
                    // Exceptions from the service call are caught below, which also turns them
                    // into a false result.
                    ModuleService.getService(ISupportService.class).LaunchGeneralDialog(context, dialogType, json, adPath);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a caught exception or when the action does not match.
        return false;
    }
}
