/*
 * Sends commerce event reports to the server as JSON POST requests, using the shared request
 * builder of BaseNetController. A single lazily created instance is reached through getInstance.
 * Its constructor reads the AdCoreManager context on first use, so that context must be ready
 * before the first call. Success and failure are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {
    protected CommerceNetController() {
        super(AdCoreManager.getContext());
    }

    public static CommerceNetController getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void reportEvent(String sourceType, String locationId, String eventType) {
        String url = getUrl(Strings.decode(""));
        try {
            JSONObject json = new JSONObject();
            json.put(Strings.decode(""), sourceType);
            // locationId is left out of the body when it is null or empty, rather than sent as an
            // empty value.
            if (!TextUtils.isEmpty(locationId)) {
                json.put(Strings.decode(""), locationId);
            }
            json.put(Strings.decode(""), eventType);
            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(response -> {
                        LogUtils.logd(Strings.decode(""),Strings.decode(""));
                    })
                    .Fail(error -> {
                        String errorInfo = Strings.decode("") + error.getMessage();
                        LogUtils.logd(Strings.decode(""), errorInfo);
                    })
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // A JSON or request-building error is printed and swallowed, so callers get no signal
            // that the report was not sent.
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl(String requestPath) {
        // The full URL joins the commerce host, this controller's function name and the given
        // path.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), requestPath);
    }

    @Override
    protected String getFunName() {
        return Strings.decode("");
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * makes sure the instance is created once without locking.
     */
    private static class SingletonHolder {
        private final static CommerceNetController INSTANCE =  new CommerceNetController();
    }
}
