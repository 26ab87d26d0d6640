/*
 * Static front end over android.util.Log. Each public method first calls isTagEnabled, which
 * passes only when setDebug(true) has been called and LogManagement does not disable the tag. It
 * then builds a prefixed tag with buildTag and logs at the matching level. logd, logi and logv
 * split messages longer than MAX_LOG_CHAR_COUNT into several Log calls. The error and info
 * variants can also queue the line for a background file append through FileUtil. saveLocal
 * returns a WriteLogger for writing to a separate named file.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

import unnamed.Strings;

public class LogUtils {

    /**
     * Prefix that buildTag looks for, so a tag that already carries it is not prefixed a second
     * time.
     */
    private static final String tagPrefix = Strings.decode("");

    /**
     * Global switch read by isTagEnabled; it starts false, so nothing is logged until
     * setDebug(true) is called.
     */
    private static boolean logEnabled = false;

    /**
     * Chunk size used by logd, logi and logv; no single Log call from those loops receives more
     * than this many characters.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;

    /**
     * A null or empty tag is replaced by a fixed decoded tag. A tag starting with tagPrefix is
     * returned unchanged, and any other tag gets a decoded prefix in front.
     */
    private static String buildTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return Strings.decode("");
        } else {
            if (tag.startsWith(tagPrefix)) {
                return tag;
            } else {
                return Strings.decode("") + tag;
            }
        }
    }


    /**
     * 是否需要禁用某些tag的log
     */
    private static boolean isTagEnabled(String tag) {
        // The raw tag, before buildTag adds its prefix, is what LogManagement is asked about. When
        // the global switch is off, LogManagement is never consulted.
        if (logEnabled) {
            return !LogManagement.getInstance().isDisEnable(tag);
        } else {
            return false;
        }
    }

    public static boolean isLogEnable(){
        return logEnabled;
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, false);
    }

    public static void loge(String tag, String msg, boolean write) {
        if (isTagEnabled(tag)) {
            String tagInner = buildTag(tag);
            // The null check runs after the tag checks, so a null message produces neither a log
            // line nor a file write.
            if (msg == null) {
                return;
            }
            Log.e(tagInner, msg);
            // Only when write is true is the line queued for appending to
            // BaseConstants.Path.LOG_TEST_FILE, ending with CRLF.
            if (write) {
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, Strings.decode("") + tagInner + Strings.decode("") + msg + "\r\n");
            }
        }
    }


    /**
     * 打印错误堆栈信息 Throwable
     */
    public static void loge(String tag, Throwable msg) {
        // A throwable with no message prints its stack trace to standard error instead of Log.
        // Otherwise only the message text goes through loge, with no stack trace and no file
        // write; that inner loge checks the tag again.
        if (isTagEnabled(tag)) {
            String message = msg.getMessage();
            if (message == null) {
                msg.printStackTrace();
            } else {
                loge(tag, message);
            }
        }
    }

    public static void logd(String tag, String msg) {
        if (isTagEnabled(tag)) {
            String tagInner = buildTag(tag);
            if (msg == null) {
                return;
            }
            if (msg.length() > MAX_LOG_CHAR_COUNT) {  // 如果msg打印的时候发现比较长，则分多次打印
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.d(tagInner, msg.substring(0, MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }

            Log.d(tagInner, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (isTagEnabled(tag)) {
            String tagInner = buildTag(tag);
            if (msg == null) {
                return;
            }
            Log.w(tagInner, msg);

        }
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, false);
    }

    /**
     * @param write 写在本地日志文件
     */
    public static void logi(String tag, String msg, boolean write) {
        if (isTagEnabled(tag)) {
            String tagInner = buildTag(tag);
            if (msg == null) {
                return;
            }
            // Same chunking as logd, at info level.
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.i(tagInner, msg.substring(0, MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }

            Log.i(tagInner, msg);
            if (write) {
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, Strings.decode("") + tagInner + Strings.decode("") + msg + "\r\n");
            }
        }
    }

    public static void logv(String tag, String msg) {
        if (isTagEnabled(tag)) {
            String tagInner = buildTag(tag);
            if (msg == null) {
                return;
            }
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.v(tagInner, msg.substring(0, MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }

            Log.v(tagInner, msg);
        }
    }

    /**
     * No chunking here; Log.d appends the stack trace of tr to the message.
     */
    public static void logd(String tag, String msg, Throwable tr) {
        if (isTagEnabled(tag)) {
            String tagInner = buildTag(tag);
            if (msg == null) {
                return;
            }

            Log.d(tagInner, msg, tr);
        }
    }

    //===保存本地日志===
    public static WriteLogger saveLocal(@Nullable String fileName) {
        // Each call creates a new WriteLogger; a null or empty name falls back to a default file
        // name.
        return new WriteLogger(fileName);
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.logEnabled = isDebug;
    }

}
