/*
 * Shows a daily reward report panel with a title, coin and reward lines, and an optional
 * promotional image. bindData fills the views from an AdModuleExcitationBean. It uses the bean's
 * custom text lines once when present, and otherwise formatted text built from the bean's coin
 * figures and the channel id. Clicking close asks the listener to close the panel. Clicking the
 * image follows the bean's recommend protocol, closes the panel, and records a statistics event.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.PlaceholderUtils;
import unnamed.Strings;

/**
 * 今日奖励报告界面
 */
public class RewardCompleteView extends ModuleBaseView implements View.OnClickListener {

    private final TextView titleView;
    private final TextView coinView;
    private final TextView rewardView;
    private final ImageView recImageView;
    /**
     * The last bound bean; it stays null until bindData receives a non-null bean, and click
     * handling checks for that.
     */
    private AdModuleExcitationBean moduleBean;

    public RewardCompleteView(Context context, ViewGroup parent, ModuleActionListener listener) {
        super(context, parent, listener);

        titleView = (TextView) findView(R.id.title);
        coinView = (TextView) findView(R.id.my_coin);
        rewardView = (TextView) findView(R.id.today_reward);
        findView(R.id.close_btn).setOnClickListener(this);
        recImageView = (ImageView) findView(R.id.rec_img);
        recImageView.setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean is ignored, and the views keep their earlier content.
        if (bean == null) {
            return;
        }
        moduleBean = bean;
        titleView.setText(String.format(Strings.decode(""),moduleBean.getModuleName()));
        if (TextUtils.isEmpty(moduleBean.getTextLine1())) {
            coinView.setText(String.format(Strings.decode(""), PlaceholderUtils.getChannelId(), bean.getUserCoin()));
            rewardView.setText(String.format(Strings.decode(""), bean.getTotalAward(), PlaceholderUtils.getChannelId()));
        } else {
            coinView.setText(moduleBean.getTextLine1());
            // In ARGB, 0xffffffff is opaque white.
            coinView.setTextColor(0xffffffff);
            if (!TextUtils.isEmpty(moduleBean.getTextLine2())) {
                rewardView.setText(moduleBean.getTextLine2());
            }
            //确保仅使用一次
            moduleBean.setTextLine1("");
            moduleBean.setTextLine2("");
        }

        // The banner loads only for a non-empty URL; otherwise the image view keeps its current
        // drawable.
        if (!TextUtils.isEmpty(bean.getQuitBannerImgUrl())) {
            ImageLoader.getInstance().displayImage(bean.getQuitBannerImgUrl(), recImageView, ImageOptionUtils.getDefaultOption());
        }

    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {//关闭按钮
            if (actionListener != null) {
                actionListener.requestClose();
            }
        } else if (id == R.id.rec_img) {//引流图片
            jumpAndReport(v.getContext(), Strings.decode(""));
        }
    }


    /**
     * Without a listener nothing happens: no jump and no statistics. With a listener, the jump
     * runs only for a non-empty recommend protocol, and close is always requested. The statistics
     * event is sent only when a bean has been bound.
     */
    private void jumpAndReport(Context context, String label) {
        if (actionListener != null) {
            if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol())) {
                actionListener.handleJump(moduleBean.getRecommendProtocol());
            }
            actionListener.requestClose();

            if (moduleBean != null) {
                Map<String, String> parameters = new HashMap<>();
                String currentModuleName = moduleBean.getModuleName();
                parameters.put(Strings.decode(""), currentModuleName);
                parameters.put(Strings.decode(""), Strings.decode(""));
                // Picks one of two page-nature values by whether the listener reports an automatic
                // pop-up.
                String pageNature = Strings.decode(actionListener.isAutoPop() ? "" : "");
                parameters.put(Strings.decode(""),pageNature);
                parameters.put(Strings.decode(""), label);
                String recommendModuleName = moduleBean.getRecommendModuleName();
                parameters.put(Strings.decode(""), recommendModuleName);
                String recommendImageName = moduleBean.getQuitBannerImgName();
                parameters.put(Strings.decode(""), recommendImageName);

                // The statistics call uses the clicked view's context.
                StatisticsManager.getIns(context)
                        .doStatistics(Strings.decode(""), parameters);
            }
        }
    }

}
