/*
 * The common web page with its action bar buttons hidden.
 */
package com.telmeno.core.adcore.web;

import android.os.Bundle;
import android.view.View;

import com.telmeno.core.R;

/**
 * 样式 1 的网页:没有标题栏
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets the layout; before that, findViewById
        // would return null.
        super.onCreate(savedInstanceState);
        findViewById(R.id.action_bar_buttons).setVisibility(View.GONE);
    }
}
