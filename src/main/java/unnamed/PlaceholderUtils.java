/*
 * Replaces a placeholder pattern in strings and text views with a channel name worked out once and
 * cached in a static field. The name comes from the config when it has one, otherwise from a
 * comparison on the raw channel id.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.telmeno.core.adcore.core.AdCoreManager;

/***
 * 在统一的地方处理特定占位符，如渠道号填充等
 */
public class PlaceholderUtils {
    public static final String PLACEHOLDER = Strings.decode("");
    public static final String DEFAULT_CHANNEL = Strings.decode("");
    /**
     * Public and mutable; once it is non-empty it short-circuits later getChannelId calls.
     */
    public static String cachedChannelId = null;

    public static String getChannelId() {
        // An empty cached value does not count, so the lookup runs again until a non-empty result
        // is stored.
        if (!TextUtils.isEmpty(cachedChannelId)) return cachedChannelId;

        String channelId = AdCoreManager.getChannelId();
        String ret =  Strings.decode("");
        String channel = AdCoreManager.getConfig() != null ? AdCoreManager.getConfig().getChannelName() : "";
        // A configured channel name wins over the id-based choice.
        if (!TextUtils.isEmpty(channel)) {
            ret = channel;
        } else if (Strings.decode("").equals(channelId)) {
            ret = Strings.decode("");
        }
        cachedChannelId = ret;
        return ret;
    }

    public static boolean isSpecialChannel() {
        boolean isSpecialChannel = false;
        try {
            // Ids 14000 to 14499 inclusive count. 14250 gives true, 14500 gives false, and a
            // non-numeric id is caught and leaves false.
            int channelId = Integer.valueOf(AdCoreManager.getChannelId());

            if (14000 <= channelId && channelId <= 14499)
                isSpecialChannel = true;
        } catch (NumberFormatException e) {
        }
        return isSpecialChannel;
    }

    public static String replacePlaceholder(String htmlString) {
        if (TextUtils.isEmpty(htmlString)) return htmlString;

        String channelId = getChannelId();
        // replaceAll treats PLACEHOLDER as a regular expression and the channel id as a
        // replacement string.
        return htmlString.replaceAll(PLACEHOLDER, channelId);
    }

    public static void replacePlaceholderInView(TextView textView) {
        if (textView == null) return;

        CharSequence charSequence = textView.getText();
        // Only plain String text is rewritten; styled text such as a Spanned is left untouched.
        if (charSequence instanceof String) {
            String button_text = (String) charSequence;

            String channelId = getChannelId();
            button_text = button_text.replaceAll(PLACEHOLDER, channelId);
            textView.setText(button_text);
        }
    }

}
