/*
 * Null-tolerant view helpers: each method does nothing when given null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child, so views with any other parent or none stay
        // put.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 清空文字
     */
    public static void resetView(TextView view) {
        if (view != null) {
            // A null text is shown as empty.
            view.setText(null);
        }
    }
}
