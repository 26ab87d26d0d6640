/*
 * Interstitial native ad view: initRenderer puts an AdvancedBannerRender with the subclass's style
 * into the banner container, and bindData binds the ad, then drives a five-second countdown
 * through the subclass's TextViewBinder.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.TextViewBinder;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

/**
 * 插屏:广告图按样式渲染,绑定数据后倒计时逐秒更新倒计时文字,结束时为 -1
 */
public abstract class BaseInterstitialRender extends BaseFeedAdView {

    private static final int COUNTDOWN_SECONDS = 5;

    private TextViewBinder countdownBinder;

    public BaseInterstitialRender(Context context, ViewGroup container) {
        super(context, container);
    }

    protected abstract void bindCountdown();

    public abstract TextView getCountdownView();

    protected abstract int getStyle();

    protected void setCountdownBinder(TextViewBinder countdownBinder) {
        this.countdownBinder = countdownBinder;
    }

    @Override
    protected void initRenderer() {
        AdvancedBannerRender render = new AdvancedBannerRender(getBannerContainer());
        render.setImageStyle(getStyle());
        setRenderer(render);
    }

    @Override
    public void bindData(BaseNativeAd<?> ad) {
        super.bindData(ad);
        // bindCountdown must call setCountdownBinder before the next line, which dereferences
        // countdownBinder.
        bindCountdown();
        countdownBinder.updateCountdown(COUNTDOWN_SECONDS);
        // Each bindData call starts its own timer on the calling thread's looper.
        new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 4990 ms left gives (4990 + 999) / 1000 = 5, and 3998 ms left gives 4.
                countdownBinder.updateCountdown((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                countdownBinder.updateCountdown(-1);
            }
        }.start();
    }
}
