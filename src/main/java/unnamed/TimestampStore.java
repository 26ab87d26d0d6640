/*
 * Keeps a timestamp in memory and in shared preferences, and reads preferences again when the
 * in-memory value is stale.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class TimestampStore {
    private final SharePrefenceUtils prefs =
            new SharePrefenceUtils(AdCoreManager.getApplication(), Strings.decode(""));

    /**
     * Starts at 0, so the first getTimestamp call always reads preferences, since the current time
     * minus 0 exceeds 30000.
     */
    private long timestamp;

    public TimestampStore() {
        timestamp = 0;
    }

    public void setTimestamp(long t) {
        prefs.putLong(Strings.decode(""), t);
        timestamp = t;
    }

    public long getTimestamp() {
        // re-read from preferences when the in-memory value is more than 30 seconds old
        if (System.currentTimeMillis() - timestamp > 30000L) {
            // If the stored value is itself over 30 seconds old, every call reads preferences
            // again.
            timestamp = prefs.getLong(Strings.decode(""));
        }
        return timestamp;
    }

    public long getValidityMillis(){
        // Matches the 30000 ms staleness window used in getTimestamp.
        return 30000L;
    }
}
