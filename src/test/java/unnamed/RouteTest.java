/*
 * Feeds route strings to AdRouteHelper, DefaultRouteHandler and four ActionHandler implementations
 * under Robolectric. It checks that a dispatched route records its enter-from in StatisticsManager
 * without starting an activity. It also checks that every handler returns false for each of three
 * inputs, including text that is not JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.telmeno.core.statistics.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aRouteReachesTheDefaultHandlerWhoseHandlersAllDecline() {
        // route keys are hidden (""): the route's extras stand under "" and its enter-from too
        AdRouteHelper.dispatchRoute(app, "{\"\": {\"\": \"push\"}}");
        assertEquals("push", StatisticsManager.pageEnterFrom);
        // The application's shadow records started activities, so null means dispatchRoute opened
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // If any handler throws on the malformed string, the test fails just as it would on a true
        // result.
        String[] routes = {"{\"\": \"web\"}", "{\"\": {\"url\": \"http://127.0.0.1/\"}}", "not json"};
        ActionHandler[] handlers = {new WebPageActionHandler(), new LaunchDialogHandler(),
                new OpenActivityHandler(), new WithdrawActionHandler()};
        for (String route : routes) {
            assertFalse(route, DefaultRouteHandler.handle(app, route));
            for (ActionHandler handler : handlers) {
                // The handler's toString comes before the route, so a failure message names both.
                assertFalse(handler + route, handler.handle(app, route));
            }
        }
    }
}
