/*
 * Keeps one JSONObject in a preferences file opened on the ad core's context: save stores its
 * string form and load parses it back.
 */
package unnamed;

import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedJsonStore {

    private final SharePrefenceUtils prefs = new SharePrefenceUtils(AdCoreManager.getContext(), Strings.decode(""));

    public void save(JSONObject json) {
        prefs.putString(Strings.decode(""), json.toString());
    }

    public JSONObject load() {
        String jsonStr = prefs.getString(Strings.decode(""));
        JSONObject items;
        if (TextUtils.isEmpty(jsonStr)) {
            items = new JSONObject();
        } else {
            try {
                items = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                // Missing or empty stored text gives a new empty object, but text that fails to
                // parse gives null, so callers see two different results.
                items = null;
            }
        }
        return items;
    }
}
