/*
 * Renders an interstitial ad whose layout has a countdown line, a close button, a description and
 * an animated call-to-action button. When their views exist, the constructor starts two endless
 * animations: a background view spins, and the button pulses. bindCountdown wraps the countdown
 * view in a holder. The holder's updateCountdown rewrites the text for each position and hides the
 * view once the position goes negative. The button text, title and logo getters return null, and
 * the pulsing button is handed out as the extra click view.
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
 * 带有倒计时的插屏.
 */
public class CountdownInterstitialRender extends BaseInterstitialRender {
    private TextView adButton;

    public CountdownInterstitialRender(Context context, ViewGroup container) {
        super(context, container);
        View lightBg = rootView.findViewById(R.id.light_bg);
        if (lightBg!=null){
            RotateAnimation rotateAnimation = new RotateAnimation(0,360f, Animation.RELATIVE_TO_SELF
                    ,.5f, Animation.RELATIVE_TO_SELF,.5f);
            // One full turn every 3000 ms. The linear interpolator keeps the speed even, so the
            // turns join without easing.
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            lightBg.startAnimation(rotateAnimation);
        }
        adButton = rootView.findViewById(R.id.ad_btn);
        if (adButton!=null){
            ScaleAnimation animation = new ScaleAnimation(.7f,1.05f,.7f,1.05f,
                    ScaleAnimation.RELATIVE_TO_SELF,.5f,
                    ScaleAnimation.RELATIVE_TO_SELF,.5f);
            // With REVERSE and a 200 ms duration, the button grows from 0.7 to 1.05 of its size
            // and shrinks back around its centre, giving a 400 ms pulse.
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(200);
            adButton.setAnimation(animation);
            animation.start();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_7;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id
                .close_btn);
    }

    @Override
    public ImageView getAdTagIV() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getBtnTV() {
        return null;
    }

    @Override
    public TextView getDesTV() {
        return rootView.findViewById(R.id.ad_des);
    }

    public ImageView getLogoView() {
        return null;
    }

    @Override
    public TextView getTitleTV() {
        return null;
    }

    @NonNull
    @Override
    public View getExtraClickView() {
        // Returns the button found in the constructor, so it is the call-to-action target while
        // getBtnTV gives none.
        return adButton;
    }

    public static class CountdownTextHolder extends TextViewBinder {
        CountdownTextHolder(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int positionMs) {
            final TextView textView = getTextView();
            if (textView!=null) {
                // The position is formatted into a template and passed through Html.fromHtml, so
                // markup in the template styles the number.
                textView.setText(Html.fromHtml(String.format(Strings.decode(""), positionMs)));
            }
            // The text is set first, then hidden for negatives. Zero still shows, while -1 sets
            // the text and hides the view.
            if (positionMs < 0){
                ViewUtils.hide(textView);
            }
        }
    }

    @Override
    protected void bindCountdown() {
        // The holder wraps whatever getCountdownView finds, which is a fresh lookup of
        // countdown_tv.
        setCountdownBinder(new CountdownTextHolder(getCountdownView()));
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    protected int getStyle() {
        return 1;
    }
}
