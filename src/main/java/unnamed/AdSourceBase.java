/*
 * Defines the common base for an ad source. Subclasses supply the source type and initialisation.
 * The base tracks readiness in a volatile flag that initSucceed and initFailed set and isReady
 * reads, so a read on another thread sees the latest result. The version hooks default to 0 and
 * null, and the activity-start hook does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.core.AppConfig;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * 广告源的基类。
 */
public abstract class AdSourceBase {

    protected boolean needHandleActivityStart = true;

    public abstract String getSourceType();

    /**
     * 让广告源进行初始化操作。
     */
    public abstract void init(Context context, AppConfig config);

    public void initWhenActivityStart(Activity activity) {
    }

    public String getRealSourceType(){
        return getSourceType();
    }

    @Deprecated
    public boolean canCache(int posVideoResouces) {
        return true;
    }

    public int getVersionCode() {
        return 0;
    }

    public String getVersionName() {
        return null;
    }

    @Deprecated
    public boolean isVideoAd(int posType) {
        return false;
    }

    protected void initFailed() {
        ready = false;
    }

    public void initSucceed() {
        ready = true;
    }

    public void personalEnable(boolean personalEnable) {
        LogUtils.logw(null, this.getSourceType() + Strings.decode(""));
    }

    public void setRealSourceType(String rel) {

    }

    /**
     * Starts false, so a source reports not ready until initSucceed has run.
     */
    private volatile boolean ready;

    public boolean isReady(){
        return ready;
    }

}
