/*
 * Binds a loaded native ad's data onto an inflated banner layout and registers the banner's views
 * with that ad for exposure and click handling. Subclasses supply the layout id and the banner
 * container, and they may override the view getters, which return null by default. bindData fills
 * each view a subclass returns and skips each one it does not, then tags the container and
 * registers it with the ad. The constructor inflates the layout and runs initRenderer, so
 * getLayoutId and getImageView run before subclass constructors finish. Shake hints appear only
 * when setShakeEnabled(true) was called before bindData.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdDataRender;
import com.telmeno.core.adcore.ad.view.banner_render.ImageViewRender;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerRenderer implements AdRequestListener {
    protected ViewGroup bannerContainer;
    protected ViewGroup rootView;
    protected boolean clickable;
    private Context context;
    private int layoutType;
    private boolean shakeEnabled;
    protected AdDataRender renderer;
    boolean flagE = false;
    boolean flagF = false;

    public BannerRenderer(Context context, ViewGroup cover) {
        // Only the application context is kept, but the inflation below uses the caller's context,
        // so the layout is built with that context's theme.
        this.context = context.getApplicationContext();
        // The layout is inflated without being attached to cover, which only supplies the layout
        // params. rootView and bannerContainer start as the same view.
        rootView = bannerContainer = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), cover, false);
        initRenderer();
    }


    private void addShakeLayer() {
        LogUtils.logd(null,Strings.decode(""));
        final ViewGroup bannerContainer = getBannerContainer();
        // The overlay needs the container's measured size and position, which exist only after
        // layout, so the work waits for the next global layout pass.
        bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the overlay is added once, not again on every
                // later layout pass.
                bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup parent = (ViewGroup) bannerContainer.getParent();
                View shakeLayer = LayoutInflater.from(bannerContainer.getContext()).inflate(R.layout.ssdk_layout_shake_layer, parent, false);
                // The layer is added to the container's parent as a sibling with the container's
                // measured width and height. It is then moved to the container's x and y so that
                // it covers the banner exactly.
                parent.addView(shakeLayer, new ViewGroup.LayoutParams(bannerContainer.getMeasuredWidth(), bannerContainer.getMeasuredHeight()));
                shakeLayer.setX(bannerContainer.getX());
                shakeLayer.setY(bannerContainer.getY());
            }
        });
    }

    @Override
    public void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    /**
     * 获取广告内容容器
     */
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        // This is an unchecked cast: the caller's type argument must match the real container
        // class, or a ClassCastException is thrown at the caller's assignment.
        return (T) bannerContainer;
    }

    @Override
    public void bindData(BaseNativeAd<?> data) {
        LogUtils.logi(null, (Strings.decode("")));

        // A null ad leaves every view untouched and registers nothing.
        if (data == null) {
            return;
        }
        TextView title = getTitleTV();
        if (title != null) {
            title.setText(data.getTitle());
        }
        // The ad tag source has a fixed precedence: a nonzero drawable resource id wins, then a
        // non-empty image URL. The tag view is hidden when neither exists.
        if(data.getAdTag()!=0){
            ImageView adIcon = getAdTagIV();
            if(adIcon!=null){
                adIcon.setImageResource(data.getAdTag());
            }
            ViewUtils.show(adIcon);
        }else if(!TextUtils.isEmpty(data.getAdTagUrl())){
            ImageView adIcon = getAdTagIV();
            if(adIcon!=null){
                ImageLoader.getInstance().displayImage(data.getAdTagUrl(),adIcon, ImageOptionUtils.getDefaultOption());
            }
            ViewUtils.show(adIcon);
        }else{
            ViewUtils.hide(getAdTagIV());
        }
        TextView btnView = getBtnTV();
        if (btnView != null) {
            btnView.setText(data.getBtnText());
        }
        TextView descView = getDesTV();
        if (descView != null) {
            descView.setText(data.getDescription());
        }
        // The extra rendering set up in initRenderer runs after the text fields are filled.
        if(renderer!=null){
            renderer.render(data);
        }

        if (shakeEnabled) {
            ViewGroup shankContainer = getShakeContainer();
            // A shake container supplied by a subclass gets the shake layout inflated straight
            // into it. Without one, the floating overlay from addShakeLayer is used only when
            // layoutType equals 51, and any other type gets no shake hint.
            if (shankContainer != null) {
                LayoutInflater.from(shankContainer.getContext()).inflate(R.layout.ssdk_layout_shake_layer, shankContainer, true);
            } else if(this.layoutType == 51) {
                addShakeLayer();
            }
        }
        String iconUrl = null;
        ImageView icon = getIconView();
        if (icon != null) {
            iconUrl = data.getIconUrl();
            // The icon falls back to the ad's first image when there is no icon URL. For example,
            // an ad with an empty icon URL and images [a, b] shows a.
            if (TextUtils.isEmpty(iconUrl)) {
                List<String> img = data.getImageUrlList();
                if (img != null && img.size()>0) {
                    iconUrl = img.get(0);
                }
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the layout does
            // not shift.
            if (iconUrl != null) {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(iconUrl, icon, ImageOptionUtils.getDefaultOption());
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }

        final ViewGroup container = getBannerContainer();
        // These tags store the layout id and this renderer on the container, so code that holds
        // only the view can find them.
        container.setTag(R.id.tag_layout_id, getLayoutId());
        container.setTag(R.id.tag_native_render, this);

        List<View> clickableView = collectClickViews();
        ViewGroup shakeView = getAdContainer();
        // The renderer is attached before registering. The container is then registered twice:
        // once with the ad container as the shake target and once with the list of clickable
        // views.
        data.setRender(this);
        data.registerView(container,shakeView);
        data.registerView(container,clickableView);

    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }

    protected void addIfNotNull(List<View> views, View view) {
        if (view != null) {
            views.add(view);
        }
    }

    /**
     * Gathers the button, the banner container itself, the icon, title, description and extra view
     * in that order, skipping nulls. Because the container is included, a tap anywhere on the
     * banner counts as a click unless a subclass overrides this.
     */
    protected List<View> collectClickViews() {
        List<View> views = new ArrayList<>();
        addIfNotNull(views, getBtnTV());
        addIfNotNull(views, this.getBannerContainer());
        addIfNotNull(views, getIconView());
        addIfNotNull(views, getTitleTV());
        addIfNotNull(views, getDesTV());
        addIfNotNull(views, getExtraClickView());
        return views;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs from the constructor. When a subclass returns an image view, bindData renders that view
     * through an ImageViewRender. A later setRenderer call replaces it.
     */
    protected void initRenderer(){
        ImageView closeView = getImageView();
        if(closeView!=null) {
            AdDataRender closeRenderer = new ImageViewRender(closeView);
            setRenderer(closeRenderer);
        }
    }
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    protected void setRenderer(AdDataRender renderer){
        this.renderer = renderer;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public ImageView getIconView() {
        return null;
    }

    /**
     * This is called from the constructor before subclass fields are set, so it should return a
     * constant.
     */
    protected abstract int getLayoutId();

    public abstract ViewGroup getBannerContainer();

    public TextView getTitleTV() {
        return null;
    }

    public ImageView getAdTagIV() {
        return null;
    }

    public TextView getDesTV() {
        return null;
    }

    public TextView getBtnTV() {
        return null;
    }

    public ImageView getImageView() {
        return null;
    }

    public View getExtraClickView() {
        return null;
    }

    /**
     * 当尝试摇一摇时，可以在此指定摇一摇的图标提示
     */
    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }

}
