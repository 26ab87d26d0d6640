/*
 * Plugs the native_ad_style_layout into BaseFeedAdView and tells the base which child views hold
 * the ad image, title, description, ad tag, close button and banner area. Each getter looks its
 * view up by id in rootView on every call and keeps no reference of its own.
 */
package com.quavonex.hongbao.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dramelor.qncy.R;

import unnamed.BaseFeedAdView;

public class NativeAdHolder extends BaseFeedAdView {

    private Context context;

    public NativeAdHolder(Context context, ViewGroup container) {
        super(context, container);
        context = context;
    }

    @NonNull
    @Override
    public View getExtraClickView() {
        // The ad image also serves as the extra clickable view; because this is marked NonNull,
        // the layout must contain iv_ad_img.
        return getImageView();
    }

    @Override
    public TextView getDesTV() {
        // Delegates to findDescView, which is public so the description view can also be read
        // outside the overridden getter.
        return findDescView();
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.iv_ad_img);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.cl_banner_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.iv_close);
    }

    @Override
    public TextView getTitleTV() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public ImageView getAdTagIV() {
        return rootView.findViewById(R.id.iv_ad_tag);
    }

    public TextView findDescView() {
        return rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.native_ad_style_layout;
    }
}
