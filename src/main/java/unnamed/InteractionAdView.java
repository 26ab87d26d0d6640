/*
 * Interstitial render for one layout style that animates its views and puts the ad's button text
 * on the button. The constructor finds the light background and the action button in rootView and
 * starts endless animations on each. bindData trims the ad's button text into the button, and
 * bindCountdown installs a binder that writes the remaining seconds as HTML and hides the
 * countdown once the value goes negative.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.TextViewBinder;

/**
 * 按钮在0.7倍与1.05倍之间往复缩放，背景光圈持续旋转
 */

public class InteractionAdView extends BaseInterstitialRender {
    /**
     * Looked up once in the constructor and returned both as the extra click view and as the
     * button text view; it is null when the layout has no ad_btn.
     */
    private TextView adButton;

    public InteractionAdView(Context context, ViewGroup container) {
        super(context, container);

        View light = rootView.findViewById(R.id.light_bg);
        if (light != null) {
            // Spins the light a full 360 degrees about its own centre every 3000 ms at constant
            // speed, repeating forever.
            RotateAnimation rorateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rorateAnim.setDuration(3000);
            rorateAnim.setRepeatCount(Animation.INFINITE);
            rorateAnim.setInterpolator(new LinearInterpolator());
            light.startAnimation(rorateAnim);
        }

        adButton = rootView.findViewById(R.id.ad_btn);
        if (adButton != null) {
            // Scales the button about its centre between 70% and 105%; with REVERSE repeat each
            // grow or shrink takes 200 ms, so one full pulse lasts 400 ms.
            Animation anim = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(200);
            // setAnimation only attaches the animation to the view; the start call after it
            // schedules it to begin.
            adButton.setAnimation(anim);
            anim.start();

        }

    }

    @Override
    protected void bindCountdown() {
        // The countdown TextView may be null when the layout lacks countdown_tv; the binder checks
        // for that before writing.
        setCountdownBinder(new InteractionAdView.CountdownTextListener(getCountdownView()));
    }

    @Override
    public @NonNull
    View getExtraClickView() {
        return adButton;
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_5;
    }

    @Override
    public TextView getBtnTV() {
        return adButton;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public void bindData(BaseNativeAd<?> adItem) {
        // Runs the base binding first; null text or text of two characters or fewer leaves the
        // button unchanged here.
        super.bindData(adItem);
        String btnText = adItem.getBtnText();
        if (adButton != null) {
            if ( btnText != null) {
                if (btnText.length() > 2) {
                    // Applies a decoded regex replacement, then drops one trailing newline: if the
                    // result is "Get it\n", lastIndexOf finds the newline at 6, which equals
                    // length 7 minus one, so the button shows "Get it"; a newline elsewhere is
                    // kept.
                    String finalText = adItem.getBtnText().replaceAll(Strings.decode(""), Strings.decode(""));
                    int index = finalText.lastIndexOf("\n");
                    if (index == finalText.length() - 1) {
                        finalText = finalText.substring(0, finalText.length() - 1);
                    }
                    adButton.setText(finalText);
                }

            }
        }
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagIV() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getDesTV() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    protected int getStyle() {
        return 1;
    }

    public ImageView getLogoView() {
        return null;
    }

    public static class CountdownTextListener extends TextViewBinder {
        CountdownTextListener(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int seconds) {
            TextView textView = getTextView();
            if (textView != null) {
                // The text is written through a decoded HTML format before the sign check, so at
                // -1 the formatted value is set and the view is then hidden.
                textView.setText(Html.fromHtml(String.format(Strings.decode(""), seconds)));
            }
            if (seconds < 0) {
                ViewUtils.hide(textView);
            }
        }
    }
}
