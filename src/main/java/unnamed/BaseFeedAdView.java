/*
 * Adds a close control to the banner renderer. After the base class binds an ad, a subclass can
 * supply a close button. That button is shown and wired so a click detaches the banner from the
 * view tree and tells the ad's listener it closed. The base getCloseButton returns null, so no
 * close handling is installed unless a subclass overrides it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.IAdListener;

public abstract class BaseFeedAdView extends BannerRenderer {
    public BaseFeedAdView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void bindData(final BaseNativeAd<?> ad) {
        // Base binding runs first so the banner views exist before the close button is looked up.
        super.bindData(ad);
        View closeButton = getCloseButton();
        // The ad must be non-null here because the click handler later reads its listener.
        if (ad != null && closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> handleCloseClick(ad, view));
        }
    }

    public View getCloseButton() {
        return null;
    }

    /**
     * The banner is removed before the listener is called, so listeners see it already gone. Each
     * removal swallows its exceptions so that onAdClosed still fires if a removal fails.
     */
    private void handleCloseClick(BaseNativeAd<?> ad, View view) {
        ViewGroup parentBanner = (ViewGroup) bannerContainer.getParent();
        if (parentBanner != null) {
            // certain known wrapper containers are removed together with the banner
            try {
                String parentClassName = parentBanner.getClass().getName();
                // Class names are compared exactly, so subclasses of the listed wrapper containers
                // do not match.
                if (Strings.decode("").equals(parentClassName)
                        || Strings.decode("").equals(parentClassName)
                        || Strings.decode("").equals(parentClassName)
                        || Strings.decode("").equals(parentClassName)) {
                    ViewUtils.removeFromParent(parentBanner);
                }
            } catch (Exception e) {
            }
        }
        try {
            ViewUtils.removeFromParent(bannerContainer);
        } catch (Exception e) {
        }
        IAdListener adListener = ad.getAdListener();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
