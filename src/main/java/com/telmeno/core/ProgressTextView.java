/*
 * Writes an integer progress into the wrapped TextView using a format pattern from Strings.decode,
 * and resets the view when progress is negative.
 */
package com.telmeno.core;

import android.widget.TextView;

import unnamed.ViewUtils;
import unnamed.Strings;

public class ProgressTextView extends TextViewBinder {
    public ProgressTextView(TextView textView) {
        super(textView);
    }

    @Override
    public void updateCountdown(int progress) {
        TextView tv = getTextView();
        if (tv != null) {
            tv.setText(String.format(Strings.decode("FFdL"),progress));
        }
        // The text is set before this check, so a negative value is written first and then the
        // view is reset.
        if(progress < 0) {// error
            ViewUtils.resetView(tv);
        }
    }

}
