/*
 * Calls static helpers directly under Robolectric with fixed input and compares the output. The
 * helpers cover URL parameter appending, date formatting and its empty result on a rejected
 * pattern, clipboard copying, channel lookups, statistics key mapping and string decryption
 * returning null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void urlParamReplacerAppendsMissingParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", "7");
        // With no uid in the query, the pair is appended after a=1 using '&'.
        assertEquals("http://127.0.0.1/p?a=1&uid=7", UrlParamReplacer.appendParams("http://127.0.0.1/p?a=1", params));
        // an existing param goes through the hidden pattern: every "uid" gains the value
        assertEquals("http://127.0.0.1/p?uid8=7", UrlParamReplacer.appendParams("http://127.0.0.1/p?uid=7",
                Collections.singletonMap("uid", "8")));
    }

    @Test
    public void dateFormatCacheFormatsAndRefusesABadPattern() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.JUNE is month index 5, which the yyyy-MM-dd pattern prints as 06.
        calendar.set(2024, Calendar.JUNE, 15, 12, 0);
        assertEquals("2024-06-15", DateFormatCache.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd"));
        // The pattern contains the letter q, and the helper must return an empty string rather
        // than throw.
        assertEquals("", DateFormatCache.formatDate(calendar.getTimeInMillis(), "not a pattern q"));
    }

    @Test
    public void clipboardServiceNameIsHiddenSoNothingIsCopied() {
        Context app = RuntimeEnvironment.getApplication();
        ClipboardUtils.copyToClipboard(app, "invite code");
        // The test reads the clipboard service afterwards, and no primary clip means
        // copyToClipboard stored nothing.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void placeholderUtilsUsesTheAppsChannel() {
        assertEquals("qncy", PlaceholderUtils.getChannelId());
        assertFalse(PlaceholderUtils.isSpecialChannel());
        assertEquals("", PlaceholderUtils.replacePlaceholder(""));
    }

    @Test
    public void statisticsKeyMapperMarksUnmappedKeys() {
        // An unmapped key comes back followed by a decoded suffix, so the expected value is built
        // with the same Strings.decode call.
        assertEquals("coin" + Strings.decode("HA=="), StatisticsKeyMapper.mapKey("coin"));
    }

    @Test
    public void stringDecryptorsHiddenKeyDecryptsNothing() {
        assertNull(StringDecryptor.decrypt("aGVsbG8="));
    }
}
