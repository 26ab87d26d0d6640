/*
 * Deprecated loader that never requests an ad. Once init is done, it reports error -100 and passes
 * control to the next loader. It also opts out of caching.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import unnamed.AdRequestListener;
import com.telmeno.core.adcore.core.MultiAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class LegacyAdLoader extends AdLoader {


    private final AtomicBoolean hasShown = new AtomicBoolean(false);

    public LegacyAdLoader(Context context, AdSlot2 adSlot, PositionConfigBean
            .PositionConfigItem mResourceBean, AdRequestListener requestListener, MultiAdLoader multiAdLoader,String posId) {
        super(context, adSlot, mResourceBean, requestListener, multiAdLoader,posId);
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    @Override
    protected void doShow(Activity activity) {
        // Showing only makes the container from the ad params visible.
        adParams.getContainer().setVisibility(View.VISIBLE);
    }


    @Override
    public boolean isSupportCache() {
        return false;
    }


    @Override
    protected void loadAfterInit() {
        // Error -100 is reported first, then loadNext moves on, so this loader never delivers an
        // ad.
        reportError(- 100, StringDecoder.decode(""));
        loadNext();
    }
}
