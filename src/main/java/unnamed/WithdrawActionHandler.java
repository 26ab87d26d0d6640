/*
 * Handles a JSON action string whose action name matches the withdraw action: it looks up the
 * support service through ModuleService and launches that service's withdraw screen.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class WithdrawActionHandler extends ActionHandler {
    @Override
    public boolean handle(Context activity, String action) {
        try {
            JSONObject jsonObject = new JSONObject(action);
            String actionName = jsonObject.optString(Strings.decode(""));
            // Returns true only after the launch call. An empty or different name, bad JSON, or an
            // exception from the lookup or the launch gives false; a null service also reaches the
            // catch, as a NullPointerException.
            if (!TextUtils.isEmpty(actionName)) {
                if(actionName.equals(Strings.decode(""))){
                    ISupportService service = ModuleService.getService(ISupportService.class);
                    service.launchWithdrawActivity(activity);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
}
