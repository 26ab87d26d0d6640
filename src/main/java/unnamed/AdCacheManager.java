/*
 * Holds one process-wide instance, created lazily by getInstance, along with per-key maps of ad
 * loaders and load times, a request set and queue, a read-write lock and a cache timeout; of
 * these, the shown code only creates the instance and changes the timeout.
 */
package unnamed;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCacheManager {
    private static volatile AdCacheManager instance;
    private ConcurrentMap<String, AdLoader> loaderCache = new ConcurrentHashMap<>();
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    /**
     * The timeout is static, so it is shared by every instance. It defaults to 45 minutes, which
     * is 2,700,000 ms.
     */
    private static long cacheTimeout = TimeUnit.MINUTES.toMillis(45);
    private static final String cacheKey = Strings.decode("");
    private volatile Set<SceneAdRequest> requestSet = new HashSet<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Queue<SceneAdRequest> requestQueue = new LinkedBlockingQueue<>();
    private AdCacheManager() {

    }

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check inside the lock stops two racing threads from both constructing one. The
     * volatile field makes the fully built object visible to other threads.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Converts minutes to milliseconds, so 10 becomes 600,000. Because the field is static, the
     * new value applies process-wide, and zero or negative input is stored as is.
     */
    public void setCacheTimeout(int minutes){
        cacheTimeout = TimeUnit.MINUTES.toMillis(minutes);
    }

}
