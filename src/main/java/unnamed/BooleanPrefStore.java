/*
 * Stores one boolean flag under a fixed key in a preferences file obtained from the core context;
 * saveFlag writes it and loadFlag reads it back.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

/**
 * 封装 SharedPreferences - Boolean 的读写
 *
 */
public class BooleanPrefStore {

    private final SharePrefenceUtils prefs = new SharePrefenceUtils(AdCoreManager.getContext(),
            Strings.decode(""));


    /**
     * 将boolean写入本地配置
     *
     * @param flag boolean
     */
    public void saveFlag(boolean flag) {
        prefs.putBoolean(Strings.decode(""), flag);
    }

    /**
     * 从本地配置读出之前保存的flag
     *
     * @return 之前保存的flag
     */
    public boolean loadFlag() {
        // Returns true until saveFlag has stored a value.
        return prefs.getBoolean(Strings.decode(""),true);
    }

}
