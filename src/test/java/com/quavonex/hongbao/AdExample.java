/*
 * Robolectric test that prints rather than asserts: it starts AppActivity, renders each ad view
 * into the app's feed, banner and splash containers or a spare dialog frame with a fake native ad
 * pointing at a test image, clicks the feed ad and its close button, and advances the main looper.
 * It then opens CommonWebViewActivity with two action-bar buttons and finally binds three reward
 * panels to one bean and clicks their buttons. Output goes to System.out as view trees and
 * listener messages, so the test passes unless something throws.
 */
package com.quavonex.hongbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.quavonex.hongbao.view.AppViewManager;
import com.quavonex.hongbao.view.NativeAdHolder;
import com.alibaba.fastjson.parser.Feature;
import com.telmeno.core.ActionBarButtonsView;
import com.telmeno.core.CompleteRewardView;
import com.telmeno.core.ModuleActionListener;
import com.telmeno.core.ModuleBaseView;
import com.telmeno.core.NoCompleteRewardView;
import com.telmeno.core.RewardCompleteView;
import com.telmeno.core.R;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.web.CommonWebViewActivity;
import com.telmeno.core.adcore.web.IWebConsts;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.base.beans.AdModuleExcitationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Function;

import unnamed.BannerRenderer;
import unnamed.CountdownInterstitialRender;
import unnamed.DefaultNativeAdRender;
import unnamed.DrawFeedStyleView;
import unnamed.InteractionAdView;
import unnamed.InteractionAdView2;
import unnamed.QqNativeAd;
import unnamed.SplashStyleOneRender;

/**
 * The README example: the SDK's controls on the app's screen, as the missing ad engine and the reward
 * module would show them.
 * Run: mvn -q test -Dtest=AdExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * Builds one fake ad around NativeUnifiedADData; the listener prints the render's name, so the
     * output shows which view forwarded a click or close.
     */
    private static QqNativeAd ad(String name, String image) {
        NativeUnifiedADData data = new NativeUnifiedADData("Lucky Spin", "Win coins every day", image,
                Collections.singletonList(image), 1);
        return new QqNativeAd(data, "pos-1", "slot-1", "feed", new AdListener() {
            @Override
            public void onAdClicked() {
                System.out.println(name + ": the ad listener heard a click");
            }

            @Override
            public void onAdClosed() {
                System.out.println(name + ": the ad listener heard the close");
            }
        });
    }

    private static void show(String name, BannerRenderer render, ViewGroup parent, String image) {
        // The container is attached before bindData so the printed tree shows it inside its
        // parent.
        parent.addView(render.getAdContainer());
        render.bindData(ad(name, image));
        System.out.println("== " + name);
        System.out.println(ViewTree.print(render.getAdContainer()));
    }

    @Test
    public void example() {
        final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String image = AdExample.class.getResource("/ad_image.png").toString().replace("file:/", "file:///");
        AppViewManager views = AppViewManager.getInstance();

        show("NativeAdHolder in the feed container", new NativeAdHolder(activity, views.getFeedContainer()),
                views.getFeedContainer(), image);
        show("DefaultNativeAdRender in the banner container", new DefaultNativeAdRender(activity, views.getBannerContainer()),
                views.getBannerContainer(), image);
        show("SplashStyleOneRender in the splash container", new SplashStyleOneRender(activity, views.getSplashContainer()),
                views.getSplashContainer(), image);
        // The three dialog-style renders share this one frame, so each later container is added
        // beside the earlier ones.
        FrameLayout dialog = new FrameLayout(activity);
        show("CountdownInterstitialRender", new CountdownInterstitialRender(activity, dialog), dialog, image);
        show("InteractionAdView", new InteractionAdView(activity, dialog), dialog, image);
        show("InteractionAdView2", new InteractionAdView2(activity, dialog), dialog, image);
        try {
            // Construction alone is tried; a RuntimeException is printed so the remaining steps
            // still run.
            new DrawFeedStyleView(activity, dialog);
        } catch (RuntimeException e) {
            System.out.println("== DrawFeedStyleView: its text colour is a hidden string: " + e);
        }
        // These ids are looked up inside the feed container filled first; the child count printed
        // after the close shows what the close did.
        views.getFeedContainer().findViewById(com.dramelor.qncy.R.id.cl_banner_container).performClick();
        views.getFeedContainer().findViewById(com.dramelor.qncy.R.id.iv_close).performClick();
        System.out.println("feed container after the close: " + views.getFeedContainer().getChildCount() + " views");
        // Advances the main looper clock six seconds so posted delays and the five-second
        // interstitial countdown complete before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // getVisibility() == 0 compares with View.VISIBLE, whose value is 0.
        System.out.println("splash container after its 3 s progress: " + views.getSplashContainer().getChildCount()
                + " views; interstitial countdown: " + (dialog.findViewById(R.id.countdown_tv).getVisibility() == 0 ? "shown" : "hidden"));

        // The web activity receives a local asset page through the URL extra key from IWebConsts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra(IWebConsts.ParamsKey.URL, "file:///android_asset/passcheck.html");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // The button list is parsed from JSON with fastjson; the second button reuses the test
        // image and sets redPoint, and both carry a javascript action.
        new ActionBarButtonsView(page).bind(JSON.parseObject("{\"buttons\": ["
                        + "{\"type\": 1, \"src\": \"Rules\", \"javascript\": \"javascript:showRules()\"},"
                        + "{\"type\": 2, \"src\": \"" + image + "\", \"text\": \"Share\", \"javascript\": \"javascript:share()\","
                        + " \"redPoint\": true}]}", ActionBarButtonList.class),
                (LinearLayout) page.findViewById(R.id.action_bar_buttons), page.findViewById(R.id.webview));
        System.out.println("== CommonWebViewActivity with two action-bar buttons");
        System.out.println(ViewTree.print(page.getWindow().getDecorView()));

        // Feature.SupportNonPublicField lets fastjson fill non-public fields of the bean;
        // recommendProtocol is itself a JSON string, hence the escaped quotes.
        AdModuleExcitationBean bean = JSON.parseObject("{\"moduleName\": \"Sign in\", \"userCoin\": 1200,"
                + " \"totalAward\": 300, \"todayAward\": 120, \"recommendProtocol\": \"{\\\"type\\\": \\\"lottery\\\"}\","
                + " \"recommendModuleBanner\": \"" + image + "\", \"quitBannerImgUrl\": \"" + image + "\","
                + " \"textLine1\": \"1200 coins\", \"textLine2\": \"+300 today\"}",
                AdModuleExcitationBean.class, Feature.SupportNonPublicField);
        // The same bean feeds all three panels; the ids after it are clicked in the order given.
        panel("CompleteRewardView", parent -> new CompleteRewardView(activity, parent, listener("CompleteRewardView")),
                bean, R.id.continue_btn, R.id.earn_more_btn, R.id.banner, R.id.close_btn);
        panel("NoCompleteRewardView", parent -> new NoCompleteRewardView(activity, parent, listener("NoCompleteRewardView")),
                bean, R.id.continue_play_btn, R.id.close_btn);
        panel("RewardCompleteView", parent -> new RewardCompleteView(activity, parent, listener("RewardCompleteView")),
                bean, R.id.rec_img, R.id.close_btn);
    }

    private static ModuleActionListener listener(String name) {
        // isAutoPop returns false and the other callbacks print the panel's name and action, so
        // each click shows up in the output.
        return new ModuleActionListener() {
            @Override
            public boolean isAutoPop() {
                return false;
            }

            @Override
            public void requestClose() {
                System.out.println(name + ": requestClose");
            }

            @Override
            public void finishPage() {
                System.out.println(name + ": finishPage");
            }

            @Override
            public void handleJump(String protocol) {
                System.out.println(name + ": handleJump " + protocol);
            }
        };
    }

    private static void panel(String name, Function<ViewGroup, ModuleBaseView> create, AdModuleExcitationBean bean,
                              int... buttons) {
        // Each panel gets a fresh parent built on the application context, so panels do not share
        // views.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        create.apply(parent).bindData(bean);
        System.out.println("== " + name);
        System.out.println(ViewTree.print(parent));
        for (int button : buttons) {
            // Every id passed must exist in the panel's layout, or view is null and the click
            // throws.
            View view = parent.findViewById(button);
            System.out.println("click #" + view.getResources().getResourceEntryName(button));
            view.performClick();
        }
    }
}
