/*
 * Lazily creates one shared holder for the app's manager objects, and initAll builds and
 * initialises all five of them in a fixed order. Every getter returns null until initAll has run.
 */
package unnamed;

import com.quavonex.hongbao.utils.ShareToastUtils;

public class AdManagerHolder {
    private static AdManagerHolder instance = null;

    /**
     * Double-checked lazy creation. The outer null test skips the lock once the instance exists,
     * and the inner test under the class lock stops two racing first callers from each
     * constructing a holder.
     */
    public static AdManagerHolder getInstance() {
        if (instance == null) {
            synchronized (AdManagerHolder.class) {
                if (instance == null) {
                    instance = new AdManagerHolder();
                }
            }
        }
        return instance;
    }

    private AdManagerHolder() {

    }

    private ReportManager reportManager;
    private PushManager pushManager;
    private AdPreloadManager adPreloadManager;
    private RewardRule userDataManager;
    private AnalyticsManager analyticsManager;

    public ReportManager getReportManager() {
        return reportManager;
    }

    public AdPreloadManager getAdPreloadManager() {
        return adPreloadManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RewardRule getUserDataManager() {
        return userDataManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    /**
     * 初始化广告SDK
     */
    public void initAll() {
        // Each manager is constructed and then initialised in this order. Calling initAll again
        // replaces every manager with a new instance, so references taken earlier from the getters
        // keep pointing at the old objects.
        analyticsManager=new AnalyticsManager();
        analyticsManager.init();

        userDataManager = new RewardRule();
        userDataManager.initAdMap();



        adPreloadManager = new AdPreloadManager();
        adPreloadManager.init();

        reportManager = new ReportManager();
        reportManager.init();


        pushManager = new PushManager();
        pushManager.init();



        // This line is only reached if none of the init calls above throws.
        ShareToastUtils.log("run step: initAd");

    }
}
