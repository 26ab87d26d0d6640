/*
 * Renders a native feed ad with a title, subtitle, icon, button, shake area and a banner container
 * drawn by AdvancedBannerRender. Each getter looks up its view in rootView by id on every call,
 * with no caching. collectClickViews gathers the non-null ones among these views, plus the app
 * version and author lines, as click targets. The author, version, permission and policy setters
 * do nothing for empty text. The permission and policy setters turn their line into a link that
 * routes to a target built from the given value.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.ArrayList;
import java.util.List;

public class DefaultNativeAdRender extends BaseFeedAdView {


    public DefaultNativeAdRender(Context context, ViewGroup container) {
        super(context,container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }


    @Override
    public ImageView getAdTagIV() {
        return rootView.findViewById(R.id.ad_tag);
    }

    public View getAppAuthorNameView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }

    @Override
    public TextView getBtnTV() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public TextView getDesTV() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    public ImageView getLogoView() {
        return null;
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        return rootView.findViewById(R.id.fl_shake_group);
    }



    @Override
    public TextView getTitleTV() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }


    /**
     * getExtraClickView returns getBtnTV, so the button is passed in twice: once directly and once
     * as the extra view.
     */
    @Override
    protected List<View> collectClickViews() {
        List<View> ret = new ArrayList<>();
        addIfNotNull(ret,getBtnTV());
        addIfNotNull(ret,getBannerContainer());
        addIfNotNull(ret,getIconView());
        addIfNotNull(ret,getTitleTV());
        addIfNotNull(ret,getDesTV());
        addIfNotNull(ret,getExtraClickView());
        addIfNotNull(ret, getAppVersionNameView());
        addIfNotNull(ret, getAppAuthorNameView());
        return ret;
    }

    @NonNull
    @Override
    public View getExtraClickView() {
        return getBtnTV();
    }

    public View getAppVersionNameView() {
        return rootView.findViewById(R.id.sceneadsdk_app_version_name);
    }

    @Override
    protected void initRenderer() {
        // Banner content is drawn into the same container that collectClickViews registers as a
        // click view.
        setRenderer(new AdvancedBannerRender(getBannerContainer()));
    }

    /**
     * 设置app开发者
     */
    public void setAppAuthorName(String appAuthorName) {
        // Needs both the view and non-empty text; otherwise the view keeps whatever text the
        // layout gave it.
        if (getAppAuthorNameView() != null) {
            if (!StringUtils.isEmpty(appAuthorName)) {
                ((TextView) getAppAuthorNameView()).setText(appAuthorName);
            }
        }
    }

    /**
     * 设置apk的权限信息,点击时跳转显示.
     */
    public void setAppPermissions(String permissions) {
        // For empty permissions, the line gets neither text nor a click listener.
        if (!StringUtils.isEmpty(permissions)) {
            // The lookup result is used with no null check, so the layout must contain this id
            // whenever permissions are given.
            TextView textView = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
            textView.setText(Strings.decode(""));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is built at click time from the captured permissions, placed
                    // between a fixed prefix and suffix.
                    AdRouteHelper.dispatchRoute(rootView.getContext(),
                            Strings.decode("") + permissions + Strings.decode(""));
                }
            });
        }
    }

    /**
     * 设置apk的隐私政策,点击时跳转显示.
     */
    public void setAppPolicy(String policy) {
        // Works the same as setAppPermissions, but with the policy line and the policy value.
        if (!StringUtils.isEmpty(policy)) {
            TextView textView = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_app_policy);
            textView.setText(Strings.decode(""));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouteHelper.dispatchRoute(rootView.getContext(),
                            Strings.decode("") + policy + Strings.decode(""));
                }
            });
        }
    }

    /**
     * Same guards as setAppAuthorName: both the view and non-empty text are needed before anything
     * is set.
     */
    public void setAppVersionName(String version) {
        if (getAppVersionNameView() != null) {
            if (!StringUtils.isEmpty(version)) {
                ((TextView) getAppVersionNameView()).setText(version);
            }
        }
    }
}
