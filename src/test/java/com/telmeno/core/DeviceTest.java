/*
 * Exercises the core's device helpers under Robolectric. It covers logging with the debug switch,
 * writing a named log file, version lookups, the OAID requester's success and error callbacks, and
 * the download installer's failure toast. Several of these finish on other threads, so the tests
 * wait. waitForFile rereads a file every 50 ms, the download test sleeps while idling the main
 * looper, and the OAID test waits on latches its callbacks release.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the file's UTF-8 text once it contains expected, or null after 100 tries of 50 ms
     * (about five seconds); a null then fails the caller's assert.
     */
    private static String waitForFile(File file, String expected) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (text.contains(expected)) {
                    return text;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void logsAreWrittenOnlyWhenDebugIsOn() throws Exception {
        LogUtils.setDebug(false);
        LogUtils.logi("quiet", "not shown", true);
        // ShadowLog records every android.util.Log call, so an empty list shows logi never reached
        // Log.
        assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty());

        LogUtils.setDebug(true);
        LogUtils.logi("loud", "shown", true);
        // Counting only INFO entries with this message keeps other logs from affecting the count
        // of exactly one.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> "shown".equals(l.msg) && l.type == Log.INFO).count());
        // the log file's name is hidden: its path is the storage root, a folder, where no line can be written

        LogUtils.saveLocal("record.log").writeContent("written");
        // The file lands in the app's external files folder and may be written later, so the poll
        // waits for the text.
        assertTrue(waitForFile(new File(app.getExternalFilesDir(""), "record.log"), "written") != null);
        // The switch is set through a static call, so it is turned off again rather than left on
        // for later tests.
        LogUtils.setDebug(false);
    }

    @Test
    public void deviceHelpersOnKnownInput() {
        // the digest algorithm's name is hidden: MD5Encode gives its input back
        assertEquals("abc", Md5Utils.MD5Encode("abc"));
        // The expected values are the version name and code of the package under test.
        assertEquals("1.0", Machine.buildVersion(app));
        assertEquals(1, AppUtils.getAppVersionCode(app, app.getPackageName()));
        // An unknown package yields an empty string rather than an exception.
        assertEquals("", AppUtils.getAppVersionName(app, "no.such.package"));
    }

    @Test
    public void oaidRequesterDeliversAnIdOrAnError() throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        // A count of one is enough, since whichever callback fires first releases the wait.
        CountDownLatch answered = new CountDownLatch(1);
        OaidRequester.Callback callback = new OaidRequester.Callback() {
            @Override
            public void OnOAIDAvalid(String oaid) {
                id.set(oaid);
                answered.countDown();
            }

            @Override
            public void OnError(int code) {
                error.set(code);
                answered.countDown();
            }
        };
        new OaidRequester(callback).requestOaid(app, "10211");
        // Idling runs callbacks posted to the main thread; the latch then waits up to five real
        // seconds for callbacks from other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // Only the id's length is checked; if the error callback fired instead, id is still null
        // and this line throws.
        assertEquals(36, id.get().length());

        CountDownLatch refused = new CountDownLatch(1);
        new OaidRequester(new OaidRequester.Callback() {
            @Override
            public void OnOAIDAvalid(String oaid) {
            }

            @Override
            public void OnError(int code) {
                error.set(code);
                refused.countDown();
            }
        }).requestOaid(app, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(refused.await(5, TimeUnit.SECONDS));
        // error is shared with the first request, and only this refusal's code, -1, is expected
        // after it.
        assertEquals(-1, error.get());
    }

    @Test
    public void downloadInstallerToastsWhenTheDownloadCannotStart() throws Exception {
        DownloadInstaller.getInstance(app).downloadAsync("Game", "http://127.0.0.1/game.apk", "com.game", true);
        // Polls for up to about five seconds until any toast appears, idling the main looper so a
        // toast posted from a worker thread can show.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the download service's hidden name leaves no DownloadManager, so the request fails
        assertEquals("Game", ShadowToast.getTextOfLatestToast());
    }
}
