/*
 * Drives the web-page bridge against a live PassCheckActivity, which is rebuilt before each test
 * with SCRIPT as its "backString" extra. Each bridge call is followed by idling the main looper so
 * work the bridge posts has run before the checks. Results are read from Robolectric shadows: the
 * toasts shown, the page's queue of started intents, and the messages the game player collected.
 */
package com.quavonex.hongbao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.GameEngineMgr;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * The page is expected to hand exactly this text to the game on entering it.
     */
    private static final String SCRIPT = "xm_jsbridge_clientreadyback('{}')";
    private PassCheckActivity page;
    /**
     * Some bridge methods are called on this instance and two are static; neither form is given
     * the page, yet the intents they cause are started from it.
     */
    private final JsBridge bridge = new JsBridge();

    @Before
    public void openThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassCheckActivity.class).putExtra("backString", SCRIPT);
        page = Robolectric.buildActivity(PassCheckActivity.class, intent).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextPageUrl() {
        Intent next = shadowOf(page).getNextStartedActivity();
        // Fails if the next started activity is not the web page, and throws if none was started.
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void showToastShowsOnlyAMessage() {
        bridge.xm_jsbridge_showtoast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        bridge.xm_jsbridge_showtoast("");
        idle();
        // The count stays at one, so an empty message shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void agreementsOpenTheirPages() {
        JsBridge.xm_jsbridge_openAgreement("1");
        idle();
        // Both agreements open the web page; the expected url is empty for each.
        assertEquals("", nextPageUrl());
        JsBridge.xm_jsbridge_openAgreement("2");
        idle();
        assertEquals("", nextPageUrl());
    }

    @Test
    public void loginReportsItsOutcomeAndLogoutRuns() throws Exception {
        bridge.xm_jsbridge_login();
        idle();
        // The expected outcome is failure, shown as this toast text.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        bridge.xm_jsbridge_logout();
        // Logout only has to run without throwing; nothing is checked.
        idle();
    }

    @Test
    public void feedbackOpensWithThePermissionGrantedOrAfterAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.xm_jsbridge_feedback();
        idle();
        // With the permission granted, the page opens at once without asking.
        assertEquals("", nextPageUrl());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.xm_jsbridge_feedback();
        idle();
        Intent ask = shadowOf(page).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The request runs through a headless fragment tagged "RxPermissions"; calling its result
        // method directly delivers the answer the system dialog would give.
        Fragment request = page.getFragmentManager().findFragmentByTag("RxPermissions");
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The page still opens after the permission is denied.
        assertEquals("", nextPageUrl());
    }

    @Test
    public void enterGameSendsTheScriptAndClosesThePage() {
        // The game must be marked ready first, and old messages are cleared so index 0 is the one
        // this call sends.
        GameEngineMgr.getInstance().setGameReady();
        UnityPlayer.sentMessages.clear();
        bridge.xm_jsbridge_enterGame();
        // 500 ms of simulated time allows for delayed sending and closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SCRIPT, UnityPlayer.sentMessages.get(0));
        assertTrue(page.isFinishing());
    }
}
