/*
 * Formats timestamps with one SimpleDateFormat per pattern per thread, so threads do not share a
 * formatter instance. formatDate picks the pattern and falls back to an empty string on failure.
 * getFormatter keeps one ThreadLocal for each pattern in a map guarded by the class lock.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatCache {
    public static final String FALLBACK_TEXT = Strings.decode("");
    public static final String DEFAULT_PATTERN = Strings.decode("");
    

    /**
     * Empty or null patterns use DEFAULT_PATTERN; a pattern that cannot build a formatter, or a
     * formatting error, gives an empty string.
     */
    public static String formatDate(long timestamp, String pattern) {
        SimpleDateFormat formatter = getFormatter(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault());
        if (formatter == null) {
            return "";
        }
        try {
            return formatter.format(timestamp);
        } catch (IllegalArgumentException e) {
        }
        return "";
    }

    private static Map<String, ThreadLocal<SimpleDateFormat>> formatterCache = new HashMap<>();

    /**
     * The cache is keyed by pattern only, so the locale captured on the first call for a pattern
     * is the one every thread uses for it.
     */
    private static synchronized SimpleDateFormat getFormatter(String pattern, Locale specificLocale) {
        ThreadLocal<SimpleDateFormat> cachedFormatter = formatterCache.get(pattern);
        if (cachedFormatter == null) {
            cachedFormatter = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat generated = null;
                    try {
                        if (specificLocale == null) {
                            generated = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            generated = new SimpleDateFormat(pattern, specificLocale);
                        }
                    } catch (Exception e) {
                    }
                    return generated;
                }
            };
            // The ThreadLocal is kept only if this thread could build a formatter, so an invalid
            // pattern is never cached and is retried on each call.
            if (cachedFormatter.get() != null) {
                formatterCache.put(pattern, cachedFormatter);
            }
        }
        return cachedFormatter.get();
    }
}
