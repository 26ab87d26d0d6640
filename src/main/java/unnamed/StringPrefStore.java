package unnamed;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

/**
 * 封装 SharedPreferences - String 的读写
 *
 */
public class StringPrefStore {

    private final SharePrefenceUtils prefs = new SharePrefenceUtils(AdCoreManager.getContext(),
            Strings.decode(""));

    /**
     * 将 String 写入本地配置
     *
     * @param extras String
     */
    public void saveString(String extras) {
        prefs.putString(Strings.decode(""), extras);
    }

    /**
     * 从本地配置读出之前保存的 String
     *
     * @return 之前保存的String
     */
    public String loadString() {
        return prefs.getString(Strings.decode(""));
    }

}
