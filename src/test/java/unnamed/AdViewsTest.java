/*
 * Builds a QqNativeAd from a NativeUnifiedADData with a bundled image and binds it to three
 * renderers. The tests check title and description text, image loading, closing, clicks and an
 * interstitial countdown. The shared AdListener records clicks and closes in events. registerView
 * is checked to wrap the root in a single NativeAdContainer even when it is called twice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.quavonex.hongbao.view.NativeAdHolder;
import com.telmeno.core.adcore.core.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Records clicks and closes in order, so each test can compare the whole sequence.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    private QqNativeAd ad() {
        String image = getClass().getResource("/ad_image.png").toString().replace("file:/", "file:///");
        NativeUnifiedADData data = new NativeUnifiedADData("Lucky Spin", "Win coins every day", image,
                Collections.singletonList(image), 1);
        return new QqNativeAd(data, "pos-1", "slot-1", "feed", listener);
    }

    @Test
    public void aRendererShowsTheAdAndItsCloseButtonRemovesIt() throws Exception {
        FrameLayout parent = new FrameLayout(app);
        NativeAdHolder holder = new NativeAdHolder(app, parent);
        // The container goes into parent first, so a close can be seen as parent losing its child.
        parent.addView(holder.getAdContainer());
        holder.bindData(ad());

        assertEquals("Lucky Spin", ((TextView) parent.findViewById(com.dramelor.qncy.R.id.tv_title)).getText().toString());
        assertEquals("Win coins every day", ((TextView) parent.findViewById(com.dramelor.qncy.R.id.tv_desc)).getText().toString());
        ImageView image = parent.findViewById(com.dramelor.qncy.R.id.iv_ad_img);
        // The image loads asynchronously. The loop polls up to 100 times, 20 ms apart, idling the
        // main looper so the loaded drawable can be set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // The close button removes the container from parent and reports closed exactly once.
        holder.getCloseButton().performClick();
        assertEquals(0, parent.getChildCount());
        assertEquals(Collections.singletonList("closed"), events);
    }

    @Test
    public void aClickOnTheClickViewReachesTheAdListener() {
        FrameLayout parent = new FrameLayout(app);
        DefaultNativeAdRender render = new DefaultNativeAdRender(app, parent);
        parent.addView(render.getAdContainer());
        render.bindData(ad());
        render.getExtraClickView().performClick();
        assertEquals(Collections.singletonList("clicked"), events);
    }

    @Test
    public void anInterstitialCountdownTicksUntilItEnds() {
        FrameLayout parent = new FrameLayout(app);
        CountdownInterstitialRender render = new CountdownInterstitialRender(app, parent);
        parent.addView(render.getAdContainer());
        render.bindData(ad());
        TextView countdown = render.getCountdownView();
        // The countdown is still showing after 3 s of virtual time and gone after 6 s, so it ends
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, countdown.getVisibility());
    }

    @Test
    public void qqNativeAdRegistersItsViewsOnceAndSurvivesNoClickViews() {
        QqNativeAd ad = ad();
        FrameLayout root = new FrameLayout(app);
        List<View> views = Arrays.asList(new View(app), new View(app));
        ad.registerView(root, views);
        // A second registration must not add a second container, so root keeps one child.
        ad.registerView(root, views);
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof NativeAdContainer);

        FrameLayout empty = new FrameLayout(app);
        // An empty click-view list still wraps the root in a container.
        ad().registerView(empty, new ArrayList<>());
        assertEquals(1, empty.getChildCount());
    }
}
