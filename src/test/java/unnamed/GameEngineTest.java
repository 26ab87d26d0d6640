/*
 * Checks how GameEngineMgr gates messages to the game. Nothing reaches UnityPlayer until
 * setGameReady. After that the client-ready callback goes out once with channel and account
 * parameters, and pause and resume are forwarded. Each test starts by nulling the singleton
 * through reflection and emptying UnityPlayer.sentMessages, so state from an earlier test does not
 * carry over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.view.AppViewManager;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

    @Before
    public void freshEngine() throws Exception {
        Field instance = GameEngineMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UnityPlayer.sentMessages.clear();
    }

    private static void awaitAccount() throws InterruptedException {
        // Account setup finishes asynchronously after the activity starts. This polls about five
        // seconds, idling the main looper between sleeps.
        for (int i = 0; i < 250 && !GameEngineMgr.getInstance().isXmAccountReady(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(GameEngineMgr.getInstance().isXmAccountReady());
    }

    @Test
    public void clientReadyGoesToTheGameOrThePassCheckPage() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitAccount();
        assertTrue(GameEngineMgr.getInstance().isXmChannelReady());
        // Nothing is sent yet, even though account and channel are both ready.
        assertEquals(Collections.emptyList(), UnityPlayer.sentMessages);

        GameEngineMgr.getInstance().setGameReady();
        assertEquals(1, UnityPlayer.sentMessages.size());
        String script = UnityPlayer.sentMessages.get(0);
        assertTrue(script, script.startsWith("xm_jsbridge_clientreadyback('") && script.endsWith("')"));
        // 29 is the length of the xm_jsbridge_clientreadyback(' prefix and 2 the length of the
        // closing ').
        JSONObject params = new JSONObject(script.substring(29, script.length() - 2));
        assertEquals("10001", params.getString("channelCode"));
        assertFalse(params.getBoolean("isNatureChannel"));
        assertEquals("qncy", params.getString("gameid"));
        assertEquals("1.0", params.getString("versionCode"));
        assertFalse(params.getString("userId").isEmpty());
        // Marking the game ready also hides the splash container.
        assertEquals(View.GONE, AppViewManager.getInstance().getSplashContainer().getVisibility());

        // With naturedebug at 2 the channel counts as natural. The parameters then go to
        // PassCheckActivity instead of the game, so sentMessages stays at one. The finally block
        // restores 0 so later tests see the default.
        AppConfigDef.naturedebug = 2;
        try {
            GameEngineMgr.getInstance().runClientReadyback();
        } finally {
            AppConfigDef.naturedebug = 0;
        }
        Intent passCheck = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassCheckActivity.class.getName(), passCheck.getComponent().getClassName());
        assertTrue(passCheck.getStringExtra("backString").contains("\"isNatureChannel\":true"));
        assertEquals(1, UnityPlayer.sentMessages.size());
    }

    @Test
    public void pauseAndResumeReachTheGameOnlyOnceItIsReady() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.windowFocusChanged(true);
        controller.pause().resume();
        // Focus, pause and resume before the game is ready send nothing.
        assertEquals(Collections.emptyList(), UnityPlayer.sentMessages);

        GameEngineMgr.getInstance().setGameReady();
        // This drops the client-ready message so that only pause and resume messages remain.
        UnityPlayer.sentMessages.clear();
        controller.pause();
        controller.windowFocusChanged(false).resume().windowFocusChanged(true);
        // The focus loss and regain around resume yield exactly one pause and one resume message.
        assertEquals(Arrays.asList("xm_jsbridge_onpause()", "xm_jsbridge_onresume()"), UnityPlayer.sentMessages);
    }
}
