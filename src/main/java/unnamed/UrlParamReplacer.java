/*
 * Sets query parameters on a URL. Keys already present with a non-empty value are rewritten in
 * place by a regex; every other key is appended through Uri.Builder.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class UrlParamReplacer {

    /**
     * Returns the URL unchanged for an empty URL or key. The value is URI-encoded and passed
     * through quoteReplacement so any $ or \ in it stays literal.
     */
    private static String replaceParamValue(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return url.replaceAll(Strings.decode("") + key + Strings.decode(""), Matcher.quoteReplacement(key + Strings.decode("") + Uri.encode(value)));
    }

    public static String appendParams(String url, Map<String, String> params) {
        Uri sourceUri = Uri.parse(url);
        Map<String, String> newParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = sourceUri.getQueryParameter(key);
            // An absent key, or one present with an empty value, goes to the append list. So for
            // "a=" and key a, a second a parameter is added.
            if (TextUtils.isEmpty(value)) {
                newParams.put(key, entry.getValue());
            } else {
                url = replaceParamValue(url, key, entry.getValue());
            }
        }
        // Appended parameters come from a HashMap, so their order in the resulting URL is not
        // fixed.
        if (newParams.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : newParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        return url;
    }
}
