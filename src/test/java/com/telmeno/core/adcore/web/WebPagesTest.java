/*
 * Opens the web view activities through Robolectric. It checks what each WebView loads and how
 * ActionBarButtonsView turns a parsed button list into views in the action bar. In plain mode
 * every button gets its own view; a click loads the button's javascript URL and hides that
 * button's red point. In more mode a single view opens a popup menu that lists the buttons.
 * Binding again replaces the bar's children and refills the same popup.
 */
package com.telmeno.core.adcore.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.ActionBarButtonsView;
import com.telmeno.core.R;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Type 1 shows its src in R.id.text. Type 2 shows its text in R.id.text2 and is the only
     * button with a red point.
     */
    private static final String BUTTONS = "{\"buttons\": ["
            + "{\"type\": 1, \"src\": \"Rules\", \"javascript\": \"javascript:showRules()\"},"
            + "{\"type\": 2, \"src\": \"\", \"text\": \"Share\", \"javascript\": \"javascript:share()\", \"redPoint\": true}]}";

    /**
     * setup takes the activity through create, start and resume with the URL extra already in its
     * intent.
     */
    private <T extends CommonWebViewActivity> T open(Class<T> page, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(IWebConsts.ParamsKey.URL, url);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void pagesLoadTheUrlTheyAreGiven() {
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "http://127.0.0.1/task");
        assertEquals("http://127.0.0.1/task", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        CommonWebViewActivity style1 = open(CommonWebViewStyle1Activity.class, "http://127.0.0.1/full");
        assertEquals("http://127.0.0.1/full", shadowOf((WebView) style1.findViewById(R.id.webview)).getLastLoadedUrl());
        // The style 1 page keeps the action bar buttons hidden.
        assertEquals(View.GONE, style1.findViewById(R.id.action_bar_buttons).getVisibility());

        // With no URL extra the page loads nothing at all.
        CommonWebViewActivity empty = Robolectric.buildActivity(CommonWebViewActivity.class).setup().get();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void actionBarButtonsShowAndRunTheirScripts() {
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "http://127.0.0.1/task");
        LinearLayout bar = page.findViewById(R.id.action_bar_buttons);
        DWebView webView = page.findViewById(R.id.webview);
        // The view binds to the page's own bar and web view, so its children land in the layout
        // under test.
        ActionBarButtonsView buttonsView = new ActionBarButtonsView(page);

        buttonsView.bind(JSON.parseObject(BUTTONS, ActionBarButtonList.class), bar, webView);
        assertEquals(2, bar.getChildCount());
        assertEquals("Rules", ((TextView) bar.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Share", ((TextView) bar.getChildAt(1).findViewById(R.id.text2)).getText().toString());
        assertEquals(View.VISIBLE, bar.getChildAt(1).findViewById(R.id.redpoint).getVisibility());

        bar.getChildAt(1).performClick();
        // A click runs the script by loading the javascript: URL into the web view.
        assertEquals("javascript:share()", shadowOf((WebView) webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, bar.getChildAt(1).findViewById(R.id.redpoint).getVisibility());

        ActionBarButtonList more = JSON.parseObject(BUTTONS, ActionBarButtonList.class);
        more.setMoreType(true);
        ActionBarButtonsView moreView = new ActionBarButtonsView(page);
        moreView.bind(more, bar, webView);
        // Binding again replaces the bar's children, so the two button views become one more view.
        assertEquals(1, bar.getChildCount());
        View moreRedPoint = bar.getChildAt(0).findViewById(R.id.redpoint);
        assertEquals(View.VISIBLE, moreRedPoint.getVisibility());
        bar.getChildAt(0).performClick();
        // The popup opened by the click is fetched from the shadow application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals("Rules", ((TextView) items.getChildAt(0)).getText().toString());
        // Clicking Rules runs its script but leaves the red point, which comes from Share.
        // Clicking Share clears it.
        items.getChildAt(0).performClick();
        assertEquals("javascript:showRules()", shadowOf((WebView) webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, moreRedPoint.getVisibility());
        items.getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, moreRedPoint.getVisibility());

        ActionBarButtonList help = JSON.parseObject("{\"buttons\": [{\"type\": 1, \"src\": \"Help\"}]}", ActionBarButtonList.class);
        help.setMoreType(true);
        // Rebinding the same view reuses the popup, so the old menu object now lists only Help.
        moreView.bind(help, bar, webView);
        ViewGroup helpItems = (ViewGroup) menu.getContentView();
        assertEquals(1, helpItems.getChildCount());
        assertEquals("Help", ((TextView) helpItems.getChildAt(0)).getText().toString());
    }
}
