/*
 * Smoke tests for the simpler screens. Each of six filler activities must set exactly one root
 * view in android.R.id.content. WebActivity must load its "url" extra into the WebView and show an
 * action bar. The two toast helpers must put their text into custom toast layouts, which the test
 * reads through ShadowToast.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramelor.qncy.R;
import com.dramelor.qncy.bdplna0.Hfgqta0Activity;
import com.dramelor.qncy.dqxhbc2.Phkjca0Activity;
import com.dramelor.qncy.helihc2.Biuxea0Activity;
import com.dramelor.qncy.kllaba0.Teiela0Activity;
import com.dramelor.qncy.ogsykb1.Sakaya0Activity;
import com.dramelor.qncy.qajzkb1.Bvqwua0Activity;
import com.quavonex.hongbao.view.DialogToast;
import com.quavonex.hongbao.view.VideoToast;
import com.quavonex.hongbao.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachFillerActivityShowsItsLayout() {
        // The class name is the assertion message, so a failure names the screen that set no root
        // or more than one.
        for (Class<? extends Activity> type : Arrays.asList(Hfgqta0Activity.class, Phkjca0Activity.class,
                Biuxea0Activity.class, Teiela0Activity.class, Sakaya0Activity.class, Bvqwua0Activity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(type.getName(), 1, content.getChildCount());
        }
    }

    @Test
    public void webActivityLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1/page");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web);
        // The shadow records what was passed to loadUrl, so the address never has to answer.
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
        assertNotNull(activity.getSupportActionBar());

        // Built with no extras: the test expects no load call at all, not a load of null or of an
        // empty address.
        WebActivity empty = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void toastsShowTheirText() {
        Context context = RuntimeEnvironment.getApplication();
        DialogToast.show(context, "<b>100</b> coins", "Reward");
        // Both views are found inside the custom view of the last toast shown; a plain text toast
        // would have no such views and the lookups would fail.
        TextView title = ShadowToast.getLatestToast().getView().findViewById(R.id.title);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Reward", title.getText().toString());
        // The arguments are message first, then title. The message is HTML, so the bold tags are
        // parsed away and "<b>100</b> coins" shows as "100 coins".
        assertEquals("100 coins", message.getText().toString());

        // This replaces the latest toast, and its layout uses the same message id.
        VideoToast.show(context, "Watch to the end");
        message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Watch to the end", message.getText().toString());
    }
}
