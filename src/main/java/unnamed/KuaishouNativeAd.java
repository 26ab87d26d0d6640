/*
 * Adapts a Kuaishou `KsNativeAd` to the `BaseNativeAd` contract so shared ad code can read its
 * text, images and video and register clicks. The single-view `doRegister` checks by reflection
 * whether the base class declares a list-based registration method. Only when the lookup fails
 * does it wrap the view in a one-item list and call the list overload here. That overload binds
 * the views through the Kuaishou SDK and forwards its click and show events to `notifyAdClick` and
 * `notifyAdShow`. The image URL list is built lazily once and cached in `mImageUrlList`.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdWorkerCallback;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.R;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends BaseNativeAd<KsNativeAd> {


    public KuaishouNativeAd(KsNativeAd nativeAdObj, AdWorkerCallback callback) {
        super(nativeAdObj, callback);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull View view) {
        // Set to true only when `getDeclaredMethod` finds a matching `(ViewGroup, List)` method on
        // `BaseNativeAd`.
        boolean hasMethod = false;
        String methodName = Strings.decode("");
        try {
            //父类没有列表形式的注册方法时,改用列表注册
            BaseNativeAd.class.getDeclaredMethod(methodName, ViewGroup.class, List.class);
            // When the lookup succeeds, this method registers nothing itself.
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The fallback registers the given view as the only click view.
        if (!hasMethod) {
            LogUtils.logw(null, Strings.decode(""));
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(view);
            doRegister(viewGroup, clickViews);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // Does nothing without an ad object or at least one click view.
        if (mNativeAdObj != null && clickViews != null && clickViews.size() > 0) {
            // With no container, the first click view is used if it is a ViewGroup. Otherwise its
            // parent is cast to ViewGroup. If it has no parent, the container stays null.
            if (container == null) {
                View click = clickViews.get(0);
                if (click instanceof ViewGroup) {
                    container = (ViewGroup) click;
                } else {
                    if (click.getParent() != null) {
                        container = (ViewGroup) click.getParent();
                    }
                }
            }
            // SDK click and impression callbacks become the base class's click and show
            // notifications; the download-dialog hooks are left empty.
            mNativeAdObj.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    notifyAdClick();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    notifyAdShow();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // Returning false leaves the download dialog to the SDK's default handling.
                    return false;
                }
            });
        }
    }

    @Override
    public String getSourceType() {
        return Strings.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public String getBtnText() {
        String btnText = mNativeAdObj.getActionDescription();
        // An empty action description is replaced by a decoded default label.
        if (TextUtils.isEmpty(btnText)) {
            btnText = Strings.decode("");
        }
        return btnText;
    }

    @Override
    public List<String> getImageUrlList() {
        // Built on the first call only; later calls return the same cached list, even if the ad's
        // images change.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<KsImage> list = ((KsNativeAd) mNativeAdObj).getImageList();
            if (list != null) {
                for (KsImage image : list) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAdSource();
    }

    @Override
    public boolean isIsApp() {
        // Counted as an app ad only when the SDK interaction type equals 1.
        return mNativeAdObj.getInteractionType() == 1;
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public View getAdvancedView() {
        // A fresh config is made on each call, so every returned video view starts muted.
        KSAdVideoPlayConfigImpl config = new KSAdVideoPlayConfigImpl();
        config.setVideoSoundEnable(false);
        View videoView = mNativeAdObj.getVideoView(AdCoreManager.getContext(), config);
        return videoView;
    }
}
