/*
 * Puts a plain-text clip holding the given string onto the system clipboard. If the service lookup
 * returns null, nothing happens.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板
 */
public class ClipboardUtils {

    public static void copyToClipboard(Context context, String copy) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Strings.decode(""));
        ClipData clip = ClipData.newPlainText(Strings.decode(""), copy);
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
    }
}
