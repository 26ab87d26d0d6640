/*
 * Base for code that writes a changing number into one fixed TextView. Subclasses decide the text
 * in updateCountdown.
 */
package com.telmeno.core;

import android.widget.TextView;

/**
 * 把倒计时或进度写到一个 TextView 上
 */
public abstract class TextViewBinder {

    private final TextView textView;

    public TextViewBinder(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public abstract void updateCountdown(int value);
}
