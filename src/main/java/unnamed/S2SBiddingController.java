/*
 * Sends a server-to-server bidding request for one ad slot through the app's secured Volley-based
 * request builder. The caller's listener receives either the parsed S2SResultResponse or an error
 * message. One lazily created instance, built with the core context, is shared through a holder
 * class.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.csjcore.bidding.entry.S2SRequest;
import com.telmeno.core.csjcore.bidding.entry.S2SResultResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public final class S2SBiddingController extends BaseNetController {

    private S2SBiddingController() {
        super(AdCoreManager.getContext());
    }

    /**
     * The holder idiom creates the instance on the first call. Class initialization guarantees it
     * is created only once, even across threads.
     */
    public static S2SBiddingController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        // Returns null; requestBidding builds its own URL through NetSeverUtils.
        return null;
    }

    private static void notifySuccess(ICommonRequestListener listener, JSONObject jsonObject) {
        // fastjson parses the raw reply into S2SResultResponse. A null parse result is reported to
        // the listener as a failure, not as a success.
        S2SResultResponse response = JSON.parseObject(jsonObject.toString(), S2SResultResponse.class);
        if (response == null) {
            listener.onFail(Strings.decode(""));
        } else {
            listener.onSuccess(response);
        }
    }

    private static void notifyFail(ICommonRequestListener listener, VolleyError error) {
        // Only the Volley error's message reaches the listener, and that message may be null.
        listener.onFail(error.getMessage());
    }


    /**
     * Builds a single slot entry by joining the app id, slot id and extra with separator strings,
     * then POSTs the request as JSON to a host3 URL. Results arrive asynchronously through the
     * listener. If building the JSON or the request throws, the exception is swallowed and the
     * listener is never called.
     */
    public final void requestBidding(String sdkToken, String adSlotId, String adSlotExtra, ICommonRequestListener<S2SResultResponse> listener) {
        S2SRequest request = new S2SRequest();
        request.sdkToken = sdkToken;
        request.adsLots = new ArrayList<>();
        request.adsLots.add(Strings.decode("") + AdCoreManager.getAppId() + Strings.decode("") + adSlotId + Strings.decode("") + adSlotExtra);
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), Strings.decode(""), Strings.decode(""));

        try {
            JSONObject json = new JSONObject(JSON.toJSONString(request));
            SecurityNetRequest.requestBuilder(mContext).Url(url).Json(json).Method(Request.Method.POST)
                    .Success(result -> S2SBiddingController.notifySuccess(listener, result))
                    .Fail(error -> S2SBiddingController.notifyFail(listener, error)).build().request();
        } catch (Exception e) {
        }


    }

    private static class InstanceHolder {
        private static final S2SBiddingController INSTANCE = new S2SBiddingController();
    }

}
