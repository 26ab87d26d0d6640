/*
 * Shows the panel for a module whose daily reward is not yet complete. It renders play time,
 * remaining count, coin total, title and a progress bar from an AdModuleExcitationBean, and either
 * button requests closing. The play-time and remaining-time texts are formatted with a Chinese
 * locale and passed through Html.fromHtml. Only the continue button sends a statistics event, and
 * only when a bean has been bound.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

import unnamed.PlaceholderUtils;
import unnamed.Strings;

public class NoCompleteRewardView extends ModuleBaseView implements View.OnClickListener {
    private TextView playTimeText;
    private DayRewardProgressBar rewardProgress;
    private final TextView remainingTimeText;
    private final TextView totalCoinText;
    private final TextView titleText;
    private AdModuleExcitationBean moduleBean;

    public NoCompleteRewardView(Context context, ViewGroup rootView, ModuleActionListener listener) {
        super(context,rootView, listener);
        playTimeText = (TextView) findView(R.id.play_time_tv);
        rewardProgress = (DayRewardProgressBar) findView(R.id.reward_progress);
        remainingTimeText = (TextView) findView(R.id.remaing_time_tv);
        totalCoinText = (TextView) findView(R.id.total_coin_tv);
        titleText = (TextView) findView(R.id.title);
        findView(R.id.continue_play_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // The bean is stored before the null check, so a null bean clears the earlier one and
        // later continue clicks skip reporting.
        moduleBean = bean;
        if (bean == null) {
            return;
        }
        if(playTimeText != null) {
            // The arguments are module action, total award count, total award and channel id, in
            // that order, so the format's placeholders must follow it.
            playTimeText.setText(Html.fromHtml(String.format(Locale.CHINESE, Strings.decode(""),
                        moduleBean.getModuleAction(), moduleBean.getTotalAwardCount(), moduleBean.getTotalAward(), PlaceholderUtils.getChannelId())));
            }
        if(remainingTimeText!=null) {
            remainingTimeText.setText(Html.fromHtml(String.format(Locale.CHINESE, Strings.decode(""),
                        moduleBean.getUsableAwardCount())));
            }
        if (totalCoinText != null) {
            totalCoinText.setText(String.format(Strings.decode(""), PlaceholderUtils.getChannelId(), moduleBean.getUserCoin()));
            }
            if (rewardProgress != null) {
                // The bar receives the total award and today's award, in that order.
                rewardProgress.setProgress(moduleBean.getTotalAward(), moduleBean.getTodayAward());
            }
            // The title is set without a null check, unlike the other texts.
            titleText.setText(String.format(Strings.decode(""),moduleBean.getModuleName()));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_no_complete_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue requests closing first. The event below is sent whenever a bean exists, even
        // with no listener.
        if (id == R.id.continue_play_btn) {
            if (actionListener != null) {
                actionListener.requestClose();
            }
            if(moduleBean!=null) {
                HashMap<String, String> map = new HashMap<>();

                String moduleName = moduleBean.getModuleName();
                map.put(Strings.decode(""), moduleName);
                map.put(Strings.decode(""), Strings.decode(""));
                map.put(Strings.decode(""), Strings.decode(""));
                map.put(Strings.decode(""), Strings.decode(""));
                StatisticsManager.getIns(v.getContext()).doStatistics(Strings.decode(""), map);
            }
        } else if (id == R.id.close_btn) {
            if (actionListener != null) {
                actionListener.requestClose();
            }
        }

    }


}
