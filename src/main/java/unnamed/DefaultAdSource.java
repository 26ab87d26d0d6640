/*
 * Minimal ad source that needs no setup. It marks itself initialised in its constructor, allows
 * caching for every ad type, and reports no ad type as video.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.core.AppConfig;

public class DefaultAdSource extends AdSourceBase{

    @Override
    public void init(Context baseContext, AppConfig adConfig) {

    }

    @Override
    public boolean canCache(int adType) {
        return true;
    }

    @Override
    public String getSourceType() {
        return Strings.decode("");
    }

    @Override
    public boolean isVideoAd(int adType) {
        return false;
    }

    public DefaultAdSource() {
        initSucceed();
    }
}
