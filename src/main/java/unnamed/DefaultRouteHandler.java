/*
 * Tries a fixed list of ActionHandlers in array order; the first that returns true ends the
 * search, and false means none handled the action.
 */
package unnamed;

import android.content.Context;

/**
 * 默认路由:依次交给各处理者,直到有一个处理
 */
public class DefaultRouteHandler {

    private static final ActionHandler[] handlers = {
            new WebPageActionHandler(),
            new LaunchDialogHandler(),
            new OpenActivityHandler(),
            new WithdrawActionHandler()
    };

    public static boolean handle(Context context, String params) {
        for (ActionHandler handler : handlers) {
            if (handler.handle(context, params)) {
                return true;
            }
        }
        return false;
    }
}
