/*
 * Wraps one native ad object of type T behind common getters for title, description, icon, images
 * and button text, and relays show, click and show-failure events to an optional AdListener on the
 * UI thread. Subclasses supply the content getters and override the two doRegister hooks to bind
 * views to their SDK. Registering with a single button calls the single-view hook at once and, 200
 * ms later on the main looper, registers again with a one-element list. The list path runs its
 * hook only the first time per instance and clears every pending callback on the handler first.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.ErrorAwareAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNativeAd<T> {
    protected static final String DEFAULT_BTN_TEXT = Strings.decode("");
    protected AdListener mAdListener;

    protected List<String> mImageUrlList;

    /**
     * Bound to the main looper in the constructor, so the delayed re-registration runs on the UI
     * thread; the list overload of registerView removes all of its pending messages.
     */
    protected Handler handler;
    /**
     * Set on the first list registration and never cleared, so any later list registration on this
     * instance only logs a warning.
     */
    private boolean registered;

    protected T mNativeAdObj;
    protected AdRequestListener render;

    public BaseNativeAd(T adItem, @Nullable AdListener listener) {
        this.mNativeAdObj = adItem;
        this.setAdListener(listener);
        handler = new Handler(Looper.getMainLooper());
        registered = false;
    }


    @DrawableRes
    public abstract int getAdTag();

    /**
     * Both tag hooks return null here unless a subclass overrides them.
     */
    public String getAdTagUrl() {
        return null;
    }

    protected ViewGroup getAdTagVG(ViewGroup adRootView) {
        return null;
    }

    /**
     * 获取富媒体view，如视频view。
     */
    public abstract View getAdvancedView();

    public abstract String getBtnText();

    public abstract String getDescription();

    public String getDownloadUrl() {
        return null;
    }

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public String getPackageName() {
        return null;
    }

    public abstract String getSource();

    public abstract String getSourceType();

    public abstract String getTitle();

    public abstract boolean isIsApp();

    public abstract void unRegisterView();

    public @Nullable
    AdListener getAdListener() {
        return mAdListener;
    }

    protected int getRenderTagKey() {
        return R.id.tag_native_render;
    }

    /**
     * Each notify method may be called from any thread; it hops to the UI thread through
     * ThreadUtils, and the dispatch there does nothing when no listener is set.
     */
    public void notifyAdClick() {
        ThreadUtils.runInUIThread(BaseNativeAd.this::dispatchAdClick, false);
    }

    public void notifyAdShow() {
        ThreadUtils.runInUIThread(BaseNativeAd.this::dispatchAdShow, false);
    }
    public void notifyAdShowFailed(ErrorInfo errorInfo) {
        ThreadUtils.runInUIThread(() -> BaseNativeAd.this.dispatchAdShowFailed(errorInfo), false);
    }

    /**
     * Binds at once through the single-view hook, then re-registers the button as a one-element
     * list after 200 ms; if a caller registers a list first, the handler purge in that overload
     * drops this delayed call.
     */
    public void registerView(@NonNull ViewGroup adRootView, @NonNull View clickButton) {
        doRegister(adRootView, clickButton);
        //延迟后再以列表形式注册一次
        handler.postDelayed(() -> BaseNativeAd.this.registerViewLater(clickButton, adRootView), 200);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setRender(AdRequestListener render) {
        this.render = render;
    }

    /**
     * Snapshot of the content getters under decoded keys, with the image list wrapped into a
     * JSONArray. A null title, description, icon or button text leaves its key out, since org.json
     * put with a null value removes the mapping; a JSONException is swallowed and the keys already
     * set are returned.
     */
    public JSONObject toJSONData() {
        JSONObject data = new JSONObject();
        try {
            data.put(Strings.decode(""), getTitle());
            data.put(Strings.decode(""), getDescription());
            data.put(Strings.decode(""), getIconUrl());
            data.put(Strings.decode(""), JSONObject.wrap(getImageUrlList()));
            data.put(Strings.decode(""), getBtnText());
        } catch (JSONException ignored) {
        }

        return data;
    }

    private void dispatchAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    private void dispatchAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    /**
     * Listeners implementing ErrorAwareAdListener receive the ErrorInfo; plain listeners get the
     * no-argument callback, so the error detail does not reach them.
     */
    private void dispatchAdShowFailed(ErrorInfo errorInfo) {
        if (mAdListener != null) {
            if(mAdListener instanceof ErrorAwareAdListener){
                ((ErrorAwareAdListener) mAdListener).onAdShowFailed(errorInfo);
            }else {
                mAdListener.onAdShowFailed();
            }
        }
    }

    /**
     * 注册可点击的view列表，只注册一次
     */
    public void registerView(@NonNull ViewGroup adRootView, @NonNull List<View> clickableViews) {

        // Runs before the once-only check so that the delayed registerViewLater posted by the
        // single-view overload cannot fire after a direct list registration.
        handler.removeCallbacksAndMessages(null);
        if(!registered){
            registered = true;
            doRegister(adRootView, clickableViews);
        }else {
            LogUtils.logw(null,Strings.decode(""));
        }




    }

    /**
     * Runs on the main looper 200 ms after registerView with a single button; it goes through the
     * once-only list overload, so it registers nothing if a list was already registered.
     */
    private void registerViewLater(View clickButton, ViewGroup adRootView) {
        ArrayList<View> views = new ArrayList<>();
        views.add(clickButton);
        registerView(adRootView, views);
        LogUtils.logw(null, Strings.decode(""));
    }

    /**
     * 只传入一个能点击的view的情况。
     */
    protected void doRegister(@NonNull ViewGroup adRootView, @NonNull View clickButton){
    }

    /**
     * 传入一个及以上可点击的view
     */
    protected void doRegister(@NonNull ViewGroup adRootView, @NonNull List<View> clickableViews) {

    }
}
