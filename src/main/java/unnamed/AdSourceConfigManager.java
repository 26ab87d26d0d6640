/*
 * Keeps one shared map from ad source code to its ID config, filled from AdSourceConfigCache. Call
 * init or initialize before getInstance, which throws otherwise. release empties the current map
 * and then reloads it through init.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.loader.cache.AdSourceConfigCache;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigManager {
    private static AdSourceConfigManager instance;

    public static final String TAG = StringDecoder.decode("");
    private Map<String, AdSourceIDConfig> configMap = new HashMap<>();
    private AdSourceConfigManager() {
    }

    /**
     * No lazy creation here: until init or initialize has run, this throws IllegalStateException.
     */
    public static AdSourceConfigManager getInstance() {
        if (instance==null){
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return instance;
    }

    public static void init(){
        initialize(null);
    }

    @Deprecated
    public static void initialize(Context context) {
        if (instance==null){
            instance = new AdSourceConfigManager();
        }
        // Each call swaps in a newly loaded map on the same instance, so calling it again reloads
        // the configs.
        instance.configMap = AdSourceConfigCache.loadConfigs();
        LogUtils.logd(TAG, StringDecoder.decode("") + instance.configMap.toString());
    }
    public static void release() {
        if (instance!=null){
            instance.configMap.clear();
        }
        init();
    }
    /**
     * Returns null both when no map is loaded and when the code has no entry.
     */
    public AdSourceIDConfig getConfig(String adSourceCode) {
        if (configMap==null){
            return null;
        }
        if (!configMap.containsKey(adSourceCode)){
            return null;
        }
        return configMap.get(adSourceCode);
    }
    /**
     * Returns the held map itself, so changes a caller makes show up in later getConfig lookups. A
     * new empty map is returned only when none is loaded.
     */
    public Map<String,AdSourceIDConfig> getConfigs(){
        if (configMap==null){
            return new HashMap<>();
        }
        return configMap;
    }
}
