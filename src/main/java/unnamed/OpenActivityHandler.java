/*
 * Handles an action whose JSON params name a target. When that value equals a fixed decoded
 * string, it starts the host's configured target activity in a new task and reports the action as
 * handled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCoreManager;

import org.json.JSONObject;

public class OpenActivityHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String params) {
        try{
            // Malformed JSON or any other exception is swallowed and the method returns false.
            JSONObject json = new JSONObject(params);
            String klass = json.optString(Strings.decode(""));
            if(!TextUtils.isEmpty(klass) && klass.equals(Strings.decode(""))){
                if(AdCoreManager.getParams() != null && AdCoreManager.getParams().getTargetActivityClass() != null){
                    Intent winActivity = new Intent(context, AdCoreManager.getParams().getTargetActivityClass());
                    // NEW_TASK allows the start from a context that may not be an Activity.
                    winActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(winActivity);
                }
                // Returns true for a matching target even when no target activity class is
                // configured.
                return true;
            }
        } catch (Exception e){

        }
        return false;
    }
}
