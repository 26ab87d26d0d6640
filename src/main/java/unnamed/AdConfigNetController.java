/*
 * Builds a bid request from the app, the screen, the device and a buyer id, and POSTs it as JSON
 * to a URL built from NetSeverUtils.getHost3(). The body is one video impression sized to the app
 * screen, plus app, device, geo and ext sections. fastjson turns the BidRequest into a string,
 * which is re-parsed into an org.json JSONObject for SecurityNetRequest. A successful reply is
 * mapped to AdConfigResponse and passed to the listener, and a Volley error is passed on as its
 * message. The single instance is made on the first getInstance() call, so
 * AdCoreManager.getContext() must return a usable context by then.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.utils.device.Machine;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigNetController  extends BaseNetController {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, on the first
     * getInstance() call, and the JVM's class-initialisation rules make that happen once.
     */
    private static class InstanceHolder {
        private static final AdConfigNetController INSTANCE = new AdConfigNetController();
    }

    public static AdConfigNetController getInstance() {
        return AdConfigNetController.InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance() is the only way to reach the controller; the base class gets the
     * context AdCoreManager holds when the instance is first built.
     */
    private AdConfigNetController() {
        super(AdCoreManager.getContext());

    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * The org.json response is turned back into text so fastjson can bind it to AdConfigResponse;
     * a parse exception thrown here is not caught in this method.
     */
    private static void onRequestSuccess(ICommonRequestListener listener, JSONObject response) {
        AdConfigResponse result = JSON.parseObject(response.toString(), AdConfigResponse.class);
        listener.onSuccess(result);
    }

    /**
     * Only the message reaches the listener; a VolleyError without a message passes null to
     * onFail.
     */
    private static void onRequestError(ICommonRequestListener listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }


    /**
     * Each call builds a new request object, so calls do not share state. The oaid argument
     * becomes extInfo.buyerId, while deviceExt.oaid is read separately from
     * AdCoreManager.getParams().
     */
    public final void requestConfig(String appId, String adUnitId, String oaid, ICommonRequestListener<AdConfigResponse> listener) {

        BidRequest bidRequest = new BidRequest();
        BidRequest.Impression impression = new BidRequest.Impression();
        impression.bidFloorCurrency = Strings.decode("");
        BidRequest.Impression.Video video = new BidRequest.Impression.Video();

        // Video dimensions come from the app screen area as ScreenUtils reports it at call time,
        // so rotation or window changes between calls change the request.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        impression.video = video;

        impression.tagId = adUnitId;


        // The request always carries exactly one impression, tagged with the ad unit id.
        ArrayList<BidRequest.Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        bidRequest.impressions = impressions;


        BidRequest.App app = new BidRequest.App();
        app.appId = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.appName = AppUtils.getAppName();

        bidRequest.app = app;

        BidRequest.Device device = new BidRequest.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();

        // Network types map to numeric connection codes: ethernet 1, wifi 2, 2G 4, 3G 5, 4G 6. Any
        // other type, such as no network or an unknown type, falls through to 0.
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        if(netType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 1;
        }else if(netType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 2;
        }else if(netType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 4;
        }else if(netType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 5;
        }else if(netType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 6;
        }else {
            device.connectionType = 0;
        }

        device.advertisingId = Machine.getIMEI(AdCoreManager.getContext());

        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = Strings.decode("");
        device.geo = geo;

        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = Strings.decode("");
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceType = Strings.decode("");
        device.language = Strings.decode("");

        // Device identifiers are split: advertisingId above comes from Machine.getIMEI, and this
        // ext object carries the configured oaid and the Android id.
        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        deviceExt.oaid = AdCoreManager.getParams().getOaid();
        deviceExt.androidId = NetSeverUtils.getAndroidId(AdCoreManager.getContext());
        device.deviceExt = deviceExt;
        bidRequest.device = device;

        BidRequest.ExtInfo extInfo = new BidRequest.ExtInfo();
        extInfo.buyerId = oaid;
        bidRequest.extInfo = extInfo;

        // The endpoint is the third host combined with two path parts passed to
        // NetSeverUtils.getUrl.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), Strings.decode(""), Strings.decode(""));

        try {

            // If re-parsing the fastjson output throws JSONException, the empty catch below drops
            // it. In that case no request is sent and the listener gets neither onSuccess nor
            // onFail.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(bidRequest));
            // The success and fail lambdas capture the listener, so the caller's listener stays
            // referenced until the request calls back.
            SecurityNetRequest netRequest = SecurityNetRequest.requestBuilder(mContext).Url(url)
                    .Json(jsonObject).Method(Request.Method.POST)
                    .Success(response -> onRequestSuccess(listener, response))
                    .Fail(error -> onRequestError(listener, error)).build();

            netRequest.request();

        } catch (JSONException e) {

        }

    }
}
