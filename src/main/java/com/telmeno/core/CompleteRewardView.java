/*
 * Shows the panel for a daily reward module that is complete. It fills award, coin and title texts
 * and a banner image from an AdModuleExcitationBean, and routes button clicks to a
 * ModuleActionListener. Views are looked up once in the constructor, so bindData can refresh the
 * same panel repeatedly. Continue and close only request closing. The banner and the earn-more
 * button open the recommended module's jump protocol, then close and finish the page. Continue,
 * banner and earn-more clicks also send a statistics event built from the bound bean; close sends
 * none.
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

import unnamed.PlaceholderUtils;
import unnamed.Strings;

public class CompleteRewardView extends ModuleBaseView implements View.OnClickListener {
    private final TextView totalAwardCoinText;
    private final TextView totalCoinText;
    private final ImageView bannerImage;
    private AdModuleExcitationBean moduleBean;
    private final TextView titleText;

    /**
     * The banner, the three buttons and the title are used without null checks, unlike the two
     * coin texts that bindData checks.
     */
    public CompleteRewardView(Context context, ViewGroup rootView, ModuleActionListener listener) {
        super(context, rootView, listener);
        totalAwardCoinText = (TextView) findView(R.id.total_award_coin_tv);
        totalCoinText = (TextView) findView(R.id.total_coin_tv);
        bannerImage = (ImageView) findView(R.id.banner);
        bannerImage.setOnClickListener(this);
        findView(R.id.continue_btn).setOnClickListener(this);
        findView(R.id.earn_more_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
        titleText = (TextView) findView(R.id.title);
    }

    /**
     * A null bean is ignored and the earlier bean is kept, so later clicks still report the
     * previous module. The two coin texts pass the channel id and the number in opposite orders,
     * so each format string's placeholders must follow its own order.
     */
    @Override
    public void bindData(AdModuleExcitationBean bean) {
        if (bean == null) {
            return;
        }
        moduleBean = bean;
        if (totalAwardCoinText != null) {
            totalAwardCoinText.setText(String.format(Strings.decode(""), bean.getTotalAward(), PlaceholderUtils.getChannelId()));
        }
        if (bannerImage != null) {
            ImageLoader.getInstance().displayImage(bean.getRecommendModuleBanner(),
                    bannerImage, ImageOptionUtils.getDefaultOption());
        }
        if (totalCoinText != null) {
            totalCoinText.setText(String.format(Strings.decode(""), PlaceholderUtils.getChannelId(), bean.getUserCoin()));
        }
        // Here moduleBean equals the non-null bean, so the title always receives the module name.
        titleText.setText(String.format(Strings.decode(""), moduleBean != null ? bean.getModuleName() : ""));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }


    @Override
    public void onClick(View v) {
        // Continue reports only when both a listener and a bound bean exist.
        int id = v.getId();
        if (id == R.id.continue_btn) {
            if (actionListener != null) {
                actionListener.requestClose();
                if (moduleBean != null) {
                    HashMap<String, String> map = new HashMap<>();
                    String moduleName = moduleBean.getModuleName();

                    map.put(Strings.decode(""), moduleName);
                    map.put(Strings.decode(""), Strings.decode(""));
                    // The chosen value follows whether the listener reports an automatic pop-up.
                    map.put(Strings.decode(""), Strings.decode(actionListener.isAutoPop() ? "" : ""));
                    map.put(Strings.decode(""), Strings.decode(""));
                    StatisticsManager.getIns(v.getContext()).doStatistics(Strings.decode(""), map);
                }
            }
        } else if (id == R.id.earn_more_btn) {
            handleRecommendClick(v.getContext(), Strings.decode(""));
        } else if (id == R.id.banner) {
            handleRecommendClick(v.getContext(), Strings.decode(""));
        } else if (id == R.id.close_btn) {
            if (actionListener != null) {
                actionListener.requestClose();
            }
        }
    }

    /**
     * The jump runs only when the bean has a non-empty recommend protocol, but requestClose and
     * finishPage run whenever a listener exists, so a missing protocol simply dismisses the page.
     * The jump is issued before closing and finishing. The event carries the passed click type,
     * which separates banner clicks from earn-more clicks, plus the recommended module name.
     */
    private void handleRecommendClick(Context context, String clickType) {
        if (actionListener != null) {
            String recommendJumpProtocol = null;
            if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol())) {
                recommendJumpProtocol = moduleBean.getRecommendProtocol();
                actionListener.handleJump(recommendJumpProtocol);
            }
            actionListener.requestClose();
            actionListener.finishPage();
            if (moduleBean != null) {
                HashMap<String, String> map = new HashMap<>();
                String moduleName = moduleBean.getModuleName();
                map.put(Strings.decode(""), moduleName);
                map.put(Strings.decode(""), Strings.decode(""));
                map.put(Strings.decode(""), Strings.decode(actionListener.isAutoPop() ? "" : ""));
                map.put(Strings.decode(""), clickType);
                String recommendModuleName = moduleBean.getRecommendModuleName();
                map.put(Strings.decode(""), recommendModuleName);
                StatisticsManager.getIns(context).doStatistics(Strings.decode(""), map);
            }
        }
    }
}
