/*
 * Base for route handlers that DefaultRouteHandler tries in order.
 */
package unnamed;

import android.content.Context;

/**
 * 路由动作的处理者:能处理时处理并返回 true
 */
public abstract class ActionHandler {

    public abstract boolean handle(Context context, String action);
}
