/*
 * Draw-style feed ad view that inflates a fixed layout and hands its title, description, icon, tag
 * and button views to the banner renderer. The renderer is an AdvancedBannerRender built over the
 * inner ad container. The button's gradient background and text color come from fields that
 * callers set before the button view is fetched, and getBtnTV applies them on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class DrawFeedStyleView extends BaseFeedAdView {
    /**
     * Two-entry default, because the gradient drawable built in getBtnTV is given the whole array
     * as its color stops.
     */
    private int[] gradientColors = new int[]{-703155, -3656204};
    private int textColor = Color.parseColor(Strings.decode(""));

    public DrawFeedStyleView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ssdk_video_draw_style_layout;
    }

    /**
     * Two or more colors are kept by reference. A single color is duplicated into a flat two-stop
     * gradient, for example {c} becomes {c, c}. Null or empty input keeps the current colors.
     */
    public void setGradientColors(int[] colors) {
        if (colors != null && colors.length > 1) {
            this.gradientColors = colors;
        } else if (colors != null && colors.length == 1) {
            this.gradientColors = new int[]{colors[0], colors[0]};
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getCloseButton() {
        // Returning null means BaseFeedAdView installs no close handling for this view.
        return null;
    }

    @NonNull
    @Override
    public View getExtraClickView() {
        return bannerContainer.findViewById(R.id.click_view);
    }

    @Override
    protected void initRenderer() {
        AdvancedBannerRender advancedBannerRender = new AdvancedBannerRender(getBannerContainer());
        advancedBannerRender.setImageStyle(getImageStyle());
        setRenderer(advancedBannerRender);
    }

    @AdvancedBannerRender.ImageStyle
    protected int getImageStyle() {
        // Style constant passed to AdvancedBannerRender in initRenderer; subclasses can override
        // it to change the image layout.
        return 2;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) bannerContainer.findViewById(R.id.ad_view_container);
    }

    @Override
    public TextView getTitleTV() {
        return bannerContainer.findViewById(R.id.ad_title);
    }

    @Override
    public ImageView getAdTagIV() {
        return bannerContainer.findViewById(R.id.ad_tag);
    }

    public ImageView getLogoView() {
        return null;
    }

    @Override
    public TextView getDesTV() {
        return bannerContainer.findViewById(R.id.ad_des);
    }

    @Override
    public ImageView getIconView() {
        return bannerContainer.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getBtnTV() {
        // Styling is reapplied on every call, so colors changed through the setters appear on the
        // next fetch.
        TextView tv = bannerContainer.findViewById(R.id.ad_btn);
        if (gradientColors != null && gradientColors.length > 1) {
            //按钮背景
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
            // The 22 dp radius is converted to pixels before use.
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(22.0F));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            tv.setBackground(gradientDrawable);
        }
        // Zero counts as unset, so a text color whose int value is 0 is never applied.
        if (textColor != 0) {
            tv.setTextColor(textColor);
        }
        return tv;
    }
}
