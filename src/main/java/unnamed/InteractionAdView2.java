/*
 * Renders an interstitial ad layout on top of BaseInterstitialRender. The constructor finds a
 * light view and the bottom button in the inflated root and starts two endless animations, while
 * the overrides give the base class the views it fills, found by id. bindData rewrites the button
 * text after the base binding, and a nested binder formats the text for each countdown update.
 */
package unnamed;

import android.content.Context;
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

public class InteractionAdView2 extends BaseInterstitialRender {

    private final TextView bottomButton;

    public InteractionAdView2(Context context, ViewGroup container) {
        super(context, container);

        // rootView is available here because the super constructor runs first. The button is kept
        // in a field because several getters return it.
        bottomButton = rootView.findViewById(R.id.bottom_btn);
        View foLight = rootView.findViewById(R.id.fo_light);

        // Spins the light view a full turn around its centre every 6 seconds. A repeat count of -1
        // means infinite, and the linear interpolator keeps the speed even across repeats.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(6000);
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        foLight.startAnimation(mRotateAnimation);

        // Pulses the button between 90% and 105% of its size around its centre. REVERSE with
        // infinite repeats makes one 200 ms pass grow and the next shrink.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        // setAnimation alone does not run the animation, so start is called right after.
        bottomButton.setAnimation(animation);
        animation.start();
    }

    @Override
    protected void bindCountdown() {
        // Countdown updates go to the text view returned by getCountdownView.
        setCountdownBinder(new CountdownViewHolder(getCountdownView()));
    }

    @Override
    @NonNull
    public View getExtraClickView() {
        return bottomButton;
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_9;
    }

    @Override
    public TextView getBtnTV() {
        return bottomButton;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public void bindData(BaseNativeAd<?> nativeAd) {
        super.bindData(nativeAd);
        String btnText = nativeAd.getBtnText();
        // Text of two characters or fewer is left as the base class set it; only longer text is
        // processed here.
        if (bottomButton != null && btnText != null && btnText.length() > 2) {
            // Reads the button text from the ad again rather than reusing btnText, then applies a
            // decoded pattern replacement.
            btnText = nativeAd.getBtnText().replaceAll(Strings.decode(""), Strings.decode(""));
            // Drops one trailing newline; for example "Go\n" becomes "Go".
            if (btnText.lastIndexOf("\n") == btnText.length() - 1) {
                btnText = btnText.substring(0, btnText.length() - 1);
            }
            bottomButton.setText(btnText);
        }
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagIV() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDesTV() {
        return rootView.findViewById(R.id.sub_title);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.icon);
    }

    /**
     * Returns null, so this layout offers no logo view.
     */
    public ImageView getLogoView() {
        return null;
    }

    /**
     * Also null; this layout has no extra view.
     */
    public TextView getExtraView() {
        return null;
    }

    @Override
    protected int getStyle() {
        // Style code reported to the base class.
        return 1;
    }

    public static class CountdownViewHolder extends TextViewBinder {

        CountdownViewHolder(TextView view) {
            super(view);
        }

        @Override
        public void updateCountdown(int secondsUntilFinished) {
            TextView countdownText = getTextView();
            if (countdownText != null) {
                // Positive seconds are shown through a decoded format string. Zero or negative
                // replaces the text with a decoded constant.
                if (secondsUntilFinished > 0) {
                    countdownText.setText(String.format(Strings.decode(""), secondsUntilFinished));
                } else {
                    countdownText.setText(Strings.decode(""));
                }
            }
        }
    }
}
