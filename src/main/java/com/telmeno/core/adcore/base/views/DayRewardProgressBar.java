/*
 * A horizontal progress bar showing today's amount against a total.
 */
package com.telmeno.core.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 今日奖励进度条
 */
public class DayRewardProgressBar extends ProgressBar {

    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * The max must be set first, because ProgressBar caps progress at the current max. For
     * example, with max 100, total 200 and today 150, this shows 150; setting progress first would
     * cap it at 100.
     */
    public void setProgress(int total, int today) {
        setMax(total);
        setProgress(today);
    }
}
