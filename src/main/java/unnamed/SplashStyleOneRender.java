/*
 * Renders a native ad as a splash layout with a three-second circular countdown that clicks the
 * close button when it finishes. A blurred copy of the banner image serves as the background.
 * bindData looks up the views, sets up progressAnimator and calls super.bindData; showBannerLayout
 * then reveals the layout and starts the animator after layout through startEntryAnimator.
 * initRenderer installs a banner renderer whose image callback feeds blurBitmap. cancelAnimator
 * stops the countdown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.CircleProgressView2;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.concurrent.TimeUnit;

public class SplashStyleOneRender extends BaseFeedAdView {

    private CircleProgressView2 progressView;
    private ValueAnimator progressAnimator;
    private ImageView bgImageView;
    private View closeButton;

    public SplashStyleOneRender(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    /**
     * Blurs with RenderScript's intrinsic blur at radius 5 into a new ARGB_8888 bitmap of the same
     * size, then paints a parsed colour over the whole result. Any exception returns null, and the
     * caller then hides the background. The RenderScript context is destroyed in finally on both
     * paths.
     */
    protected Bitmap blurBitmap(Context context, Bitmap bitmap) {
        RenderScript rs = null;
        try {
            // Let's create an empty bitmap with the same size of the bitmap we want to blur
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // Instantiate a new Renderscript
            rs = RenderScript.create(context.getApplicationContext());

            // Create the in/out Allocations with the Renderscript and the in/out bitmaps
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);

            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Set the radius of the blur
            blurScript.setRadius(5f);

            // Perform the Renderscript
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);

            // Copy the final bitmap created by the out Allocation to the outBitmap
            allOut.copyTo(outputBitmap);

            Canvas canvas = new Canvas(outputBitmap);
            // A colour parse failure here also ends in the null return.
            canvas.drawColor(Color.parseColor(Strings.decode("")));

            return outputBitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }


    }

    /**
     * Listeners are removed before cancel because cancelling an Animator also fires
     * onAnimationEnd, which would otherwise click the close button.
     */
    public void cancelAnimator() {
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    protected void startEntryAnimator() {

        if (rootView != null) {
            // Height over width decides the background. For 1080x2400 the ratio is 2.22, which is
            // above 16/9 (1.78), so the background shows. For 1080x1920 the ratio is exactly 1.78,
            // not greater, so it hides.
            float ratio = rootView.getMeasuredHeight() * 1.f / rootView.getMeasuredWidth();
            boolean video = ratio > 16.f / 9;
            if (video) {
                ViewUtils.show(bgImageView);
            } else {
                ViewUtils.hide(bgImageView);
            }
        }

        // The animator exists only after bindData; before that, nothing starts.
        if (progressAnimator != null) {
            progressAnimator.start();
        }

    }

    @Override
    @NonNull
    public View getExtraClickView() {
        return rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }


    @Override
    public int getLayoutId() {
        return R.layout.ssdk_splash_style_layout_1;
    }

    @Override
    public TextView getBtnTV() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public ImageView getImageView() {
        // No separate image view is used; the banner renderer draws the image inside the banner
        // container.
        return null;
    }

    protected void showBannerLayout() {
        ViewGroup bannerContainer = getBannerContainer();

        View layoutContainer = rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
        layoutContainer.setVisibility(View.VISIBLE);

        // The start is posted to a later UI loop pass so the root view has normally been measured
        // by the time the ratio is read.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                startEntryAnimator();
            }
        });

    }

    @Override
    public void bindData(BaseNativeAd<?> nativeAd) {

        progressView = rootView.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = rootView.findViewById(R.id.close_btn);
        bgImageView = rootView.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = progressView.getContext();
        int closeProgressWidth = context.getResources().getDimensionPixelOffset(R.dimen.ssdk_splash_style_close_progress_width);
        progressView.setProcessColor(ContextCompat.getColor(context, R.color.ssdk_splash_style_close_progress_color));
        progressView.setProcessWidth(closeProgressWidth);

        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Insets the close button by half the ring's stroke width on every side. For example,
            // a width of 6 px gives margins of 3 px.
            int margin = (int) ((float) closeProgressWidth / 2);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
            closeButton.setLayoutParams(layoutParams);
        }

        // Animates from 0 to 1 over three seconds, and each update is written straight to the
        // ring's progress.
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressView.setProgress(value);
            }
        });

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Reaching the end of the countdown clicks close programmatically, dismissing the
                // ad as a user tap would.
                closeButton.performClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        progressAnimator.setDuration(TimeUnit.SECONDS.toMillis(3));

        // closeButton and the other views are assigned before super.bindData, so getCloseButton
        // already returns the real button if the base class queries it there.
        super.bindData(nativeAd);
        progressView.setAnimator(progressAnimator);

        showBannerLayout();
    }

    @Override
    public View getCloseButton() {
        return closeButton;
    }

    @Override
    public TextView getTitleTV() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagIV() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDesTV() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    protected void initRenderer() {


        // After the base image handling, the loaded bitmap is blurred into bgImageView. If
        // blurring fails, bgImageView is hidden instead.
        AdvancedBannerRender advancedBannerRender = new AdvancedBannerRender(getBannerContainer()) {

            @Override
            protected void onImageLoaded(Bitmap drawable, ImageView imageBannerView) {
                super.onImageLoaded(drawable, imageBannerView);

                Bitmap bitmap = blurBitmap(imageBannerView.getContext(), drawable);


                if (bitmap != null) {
                    bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bgImageView.setImageBitmap(bitmap);

                } else {
                    ViewUtils.hide(bgImageView);
                }
            }
        };
        advancedBannerRender.setImageStyle(1);

        setRenderer(advancedBannerRender);
    }
}
