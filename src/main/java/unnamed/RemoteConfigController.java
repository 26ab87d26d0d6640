/*
 * Posts a config request to a remote endpoint and passes the parsed BiddingResponse to the
 * caller's listener. requestConfig wraps the key and a single ConfigItem in a ConfigRequest,
 * serialises it with fastjson, and sends it as a POST through SecurityNetRequest to a URL from
 * getUrl on the getHost host. The success and failure callbacks go to handleSuccess and
 * handleError.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigController extends BaseNetController {

    protected RemoteConfigController() {
        super(AdCoreManager.getContext());
    }

    /**
     * Holder idiom: INSTANCE is created by JVM class initialisation on the first getInstance call,
     * which makes creation thread safe. AdCoreManager must already have a context at that moment.
     */
    private static class InstanceHolder {
        private static final RemoteConfigController INSTANCE = new RemoteConfigController();
    }

    public static RemoteConfigController getInstance() {

        return InstanceHolder.INSTANCE;
    }

    private static void handleError(ICommonRequestListener<BiddingResponse> listener, VolleyError volleyError) {
        listener.onFail(volleyError.getMessage());
    }

    private static void handleSuccess(ICommonRequestListener<BiddingResponse> listener, JSONObject response) {
        // The org.json response is turned back into text so fastjson can map it onto
        // BiddingResponse.
        BiddingResponse r = JSON.parseObject(response.toString(), BiddingResponse.class);
        listener.onSuccess(r);
    }

    public final void requestConfig(String configKey, String configItem, ICommonRequestListener<BiddingResponse> listener) {
        try {
            String url = getUrl(Strings.decode(""));
            ConfigRequest request = new ConfigRequest();
            request.a = configKey;
            ConfigRequest.ConfigItem item = new ConfigRequest.ConfigItem();
            item.a = configItem;
            ArrayList<ConfigRequest.ConfigItem> list = new ArrayList<>();
            list.add(item);
            request.b = list;
            // The fastjson text is converted into an org.json JSONObject because the request
            // builder takes one. A JSONException at this step is reported through onFail instead
            // of being thrown.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(request));
            SecurityNetRequest roiRequest = (SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(jsonObject)
                    .Method(Request.Method.POST)
                    .Success(response -> handleSuccess(listener, response))
                    .Fail(volleyError -> handleError(listener, volleyError))
                    .build();
            roiRequest.request();
        } catch (JSONException e) {
            listener.onFail(e.getMessage());
        }
    }

    @Override
    protected String getHost() {
        // Overrides the base host with the third configured host.
        return NetSeverUtils.getHost3();
    }

    @Override
    protected String getFunName() {
        return Strings.decode("");
    }
}
