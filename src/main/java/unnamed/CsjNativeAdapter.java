/*
 * Presents an SDK native ad through the BaseNativeAd interface. Getters read title, description,
 * icon, images and button text from the wrapped ad object, and registration hooks its click and
 * show events into notifyAdClick and notifyAdShow. The single-view doRegister checks by reflection
 * whether the base class declares a list variant; if it does not, it wraps the view in a list and
 * calls the list overload. That overload also attaches a download listener built from the loader
 * passed to the constructor.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.R;

import java.util.ArrayList;
import java.util.List;

public class CsjNativeAdapter extends BaseNativeAd<TTNativeAd> {
    /**
     * Used only to build the download listener during registration.
     */
    private AdLoader adLoader;

    public CsjNativeAdapter(TTNativeAd nativeAd, AdListener outAdListener, AdLoader loader) {
        super(nativeAd, outAdListener);
        adLoader = loader;
    }


    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View mClickView) {
        // falls back to the list variant when the base class does not declare it
        boolean listMethodFound = false;
         // When the lookup succeeds, this method registers nothing itself and does not call the
         // list overload.
         try { BaseNativeAd.class.getDeclaredMethod(Strings.decode(""), ViewGroup.class, List.class);
            listMethodFound = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if(!listMethodFound){
            LogUtils.logw(null, Strings.decode(""));
            ArrayList<View> views = new ArrayList<>();
            views.add(mClickView);
            doRegister(container, views);
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }

    @Override
    public String getBtnText() {
        String text= mNativeAdObj.getButtonText();
        // A null or empty button text is replaced with a fixed default.
        if(TextUtils.isEmpty(text)){
            text = Strings.decode("");
        }
        return text;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        // Null is returned when the ad has no icon.
        String url = null;
       TTImage ttImage =  mNativeAdObj.getIcon();
       if(ttImage !=null){
           url = ttImage.getImageUrl();
       }
        return url;

    }

    @Override
    public List<String> getImageUrlList() {
        // The URL list is built once and cached in mImageUrlList. Later calls return that same
        // list, which is empty when the ad has no images.
        if(mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<TTImage> list = ((TTNativeAd)mNativeAdObj).getImageList();
            if (list != null) {
                for (TTImage image : list) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public String getSourceType() {
        return Strings.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }


    @Override
    public boolean isIsApp() {
        // True only for the download interaction type.
        return mNativeAdObj.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void unRegisterView() {
        // Exceptions thrown by destroy are caught and ignored.
        try {
            mNativeAdObj.destroy();
        }catch (Exception e){
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> mClickViews){
        // Nothing is registered for a null ad or an empty click-view list.
        if (mNativeAdObj != null && mClickViews != null && mClickViews.size() > 0) {
            // With no container, the first click view is used when it is a ViewGroup, and
            // otherwise its parent; if neither applies, container stays null.
            if(container == null){
                View view = mClickViews.get(0);
                if(view instanceof ViewGroup){
                    container = (ViewGroup) view;
                }else if(view.getParent() != null){
                    container = (ViewGroup)view.getParent();
                }
            }
            // Separate copies are passed as click views and creative views, so the caller's list
            // itself is not handed to the SDK.
            List<View> clickViews = new ArrayList<>(mClickViews);
            List<View> creativeViews = new ArrayList<>(mClickViews);

            mNativeAdObj.setDownloadListener(new ExpressDownloadListener(adLoader));
            ((TTNativeAd)mNativeAdObj).registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                // Normal clicks and creative clicks both report through notifyAdClick.
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    notifyAdClick();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    notifyAdClick();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    notifyAdShow();
                }
            });
        }
    }
}
