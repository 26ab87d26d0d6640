/*
 * Static helpers for building request data. Each host getter asks the scene-ad service for its net
 * mode and returns one decoded base address for that mode. getUrl and getWebUrl join a host with a
 * path, and getUrl also adds a timestamp query value. getPheadJson builds a shared header object
 * from device, app, channel and login fields. The remaining methods wrap a parameter payload under
 * a decoded key, or unwrap it.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

public class NetSeverUtils {
    /**
     * The service is fetched from ModuleService on every call and is not held in a field, so each
     * host getter reads the net mode current at the time of that call.
     */
    private static IModuleSceneAdService getSceneAdService() {
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one makes this fall back to the system
     * Android id. Unlike getPheadJson, this method does not check isDisableAndroidId.
     */
    public static String getAndroidId(Context context) {
        String deviceId = ModuleService.getService(IModuleSceneAdService.class).getMidInfoDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Machine.getAndroidId(context);

        }

        return deviceId;
    }

    /**
     * Only two branches: mode 0 gets the first address, and every other mode gets the second.
     */
    public static String getHuSanHost() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }

    /**
     * Modes 0, 2 and 3 each have their own address, and any other value falls to the last branch.
     * For example, mode 1 or mode 7 both return the final address.
     */
    public static String getHost2() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }

    }

    /**
     * Uses the same four-way mode mapping as getHost2, but with its own set of addresses.
     */
    public static String getBaseHost() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }

    /**
     * Follows the same 0, 2, 3 or other mapping as the getters above.
     */
    public static String getHostXmsensors() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }


    /**
     * Follows the same mode mapping, with a separate set of addresses.
     */
    public static String getHostSdkYingzhong() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }

    /**
     * Follows the same mode mapping, with a separate set of addresses.
     */
    public static String getHost3() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
       } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }

    /**
     * Follows the same mode mapping, with a separate set of addresses.
     */
    public static String getHostCommerceNew() {

        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }

    }

    /**
     * Follows the same mode mapping, with a separate set of addresses.
     */
    public static String getJPush() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }

    /**
     * Follows the same mode mapping. getWebUrl builds on the address returned here.
     */
    public static String getWebHost() {
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        if (moduleSceneAdService.getNetMode() == 0) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 2) {
            return Strings.decode("");
        } else if (moduleSceneAdService.getNetMode() == 3) {
            return Strings.decode("");
        } else {
            return Strings.decode("");
        }
    }

    /**
     * The path is appended as given and no separator is added, so the caller's path must carry any
     * separator the host needs.
     */
    public static String getWebUrl(String path) {
        return getWebHost() + path;
    }

    /**
     * hostType is used as a literal prefix string. It is not a selector, so callers pass the
     * result of one of the host getters.
     */
    public static String getUrl(String hostType, String path, String paramType) {

        StringBuilder baseUrl = new StringBuilder();


        baseUrl.append(hostType);

        baseUrl.append(path);
        baseUrl.append(paramType);

        // 根据是否已有查询参数选择分隔符，再追加时间戳
        if (baseUrl.indexOf(Strings.decode("")) == -1) {
            // The marker is searched for in the whole string built so far, including the host and
            // path, not only in paramType.
            baseUrl.append(Strings.decode(""));
        } else {
            baseUrl.append(Strings.decode(""));
        }

        // The millisecond clock value makes each built URL distinct. For example, two calls 5 ms
        // apart end in values that differ by 5.
        baseUrl.append(Strings.decode("")).append(System.currentTimeMillis());
        return baseUrl.toString();
    }

    /**
     * 构建公共头参数
     */
    public static JSONObject getPheadJson(Context context) {
        // The object is created before the null check, so a null context returns an empty object
        // rather than null.
        JSONObject object = new JSONObject();
        IModuleSceneAdService moduleSceneAdService = getSceneAdService();
        IUserService iUserService = ModuleService.getService(IUserService.class);
        if (context == null) {
            return object;
        }
        try {
            String androidId = "";
            // When this is disabled, a decoded fixed value is used and the device id is never
            // looked up.
            if (moduleSceneAdService.isDisableAndroidId()) {
                androidId = Strings.decode("");
            } else {
                androidId = moduleSceneAdService.getMidInfoDeviceId();

                //为空时通过系统api获取
                if (TextUtils.isEmpty(androidId)) {
                    androidId = Machine.getAndroidId(context);
                }
            }

            // This inner try means a failed encoding only loses these id fields, and the rest of
            // the header is still built. If EncodeUtils.encode throws, the encrypted field has
            // already been put.
            try {
                String androidIdEncryStr = "";

                // An empty id is stored as an empty string instead of being encrypted.
                if (!TextUtils.isEmpty(androidId)) {
                    androidIdEncryStr = AESUtils.encrypt(androidId);
                }
                object.put(Strings.decode(""), androidIdEncryStr);

                //添加编码处理的androidid
                String androidIdEncoded = "";
                if (!TextUtils.isEmpty(androidId)) {
                    androidIdEncoded = EncodeUtils.encode(androidId);
                }
                object.put(Strings.decode(""), androidIdEncoded);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The IMEI has its own try block for the same reason, so a failure here does not stop
            // the fields that follow.
            try {
                String imeiIdEncryStr = "";
                String imei = Machine.getIMEI(context);
                if (!TextUtils.isEmpty(imei)) {
                    imeiIdEncryStr = AESUtils.encrypt(imei);
                }
                object.put(Strings.decode(""), imeiIdEncryStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
            //******************固定数据*********************//
            object.put(Strings.decode(""), Strings.decode(""));
            //******************APP获取数据*********************//
            object.put(Strings.decode(""), moduleSceneAdService.getPrdId());
            object.put(Strings.decode(""), moduleSceneAdService.getActivityChannel());// 活动渠道号
            object.put(Strings.decode(""), moduleSceneAdService.getCurChannel());// 渠道号

            object.put(Strings.decode(""), moduleSceneAdService.getSDKVersionName());
            object.put(Strings.decode(""), moduleSceneAdService.getSDKVersionCode());

            // The version name and code are read for the app's own package, taken from the
            // context.
            object.put(Strings.decode(""), AppUtils.getAppVersionName(context, context.getPackageName()));
            object.put(Strings.decode(""), AppUtils.getAppVersionCode(context, context.getPackageName()));
            object.put(Strings.decode(""), moduleSceneAdService.getAppPversionCode());

            // org.json removes the key when put is given a null value, so a null OAID, or any
            // other null service value, leaves that key out of the object.
            String oaId = moduleSceneAdService.getOaId();
            object.put(Strings.decode(""), oaId);

            //对来源信息做URL编码
            String dcIdStr = moduleSceneAdService.getStartFrom();
            if (!TextUtils.isEmpty(dcIdStr)) {
                // The charset name is decoded. An unsupported name throws
                // UnsupportedEncodingException into the outer catch, which skips every field after
                // this point.
                dcIdStr = URLEncoder.encode(dcIdStr, Strings.decode(""));
            } else {
                dcIdStr = "";
            }
            object.put(Strings.decode(""), dcIdStr);

            //设备信息
            object.put(Strings.decode(""), Build.BRAND);
            object.put(Strings.decode(""), Build.MANUFACTURER);
            object.put(Strings.decode(""), Build.MODEL);
            object.put(Strings.decode(""), Build.VERSION.RELEASE);
            object.put(Strings.decode(""), context.getPackageName());
            // The CD id is added only when it is non-empty. The service getter is called twice.
            if (!TextUtils.isEmpty(moduleSceneAdService.getCdId())) {
                object.put(Strings.decode(""), moduleSceneAdService.getCdId());
            }

            // The user id is added only when the user service exists and holds WeChat login info.
            // Otherwise the key is left out.
            if (iUserService != null) {
                WxUserLoginResult wxUserInfo = iUserService.getWxUserInfo();
                if (wxUserInfo != null) {
                    object.put(Strings.decode(""), wxUserInfo.getUserId());
                }
            }
            object.put(Strings.decode(""), moduleSceneAdService.getShumeiDeviceId());
        } catch (JSONException e) {
            // All three outer catches only log the error. The caller then gets whatever fields
            // were put before the failure.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 将数组包装为参数对象
     */
    public static JSONObject getParamJsonArray(JSONArray paramJsonArray) {
        // Any exception is swallowed, so the caller gets an empty object instead of an error.
        JSONObject object = new JSONObject();
        try {
            object.put(Strings.decode(""), paramJsonArray);
        } catch (Exception e) {
        }

        return object;
    }

    /**
     * 将json对象包装为参数对象，失败时返回原对象
     */
    public static JSONObject getParamJsonObject(JSONObject paramJsonObject) {
        // On success this returns the new wrapper. On failure it returns the input unwrapped, so
        // the caller cannot tell from the result which case happened.
        JSONObject object = new JSONObject();
        try {
            object.put(Strings.decode(""), paramJsonObject);
            paramJsonObject = object;
        } catch (Exception e) {
        }

        return paramJsonObject;
    }

    /**
     * Reverses getParamJsonObject. It returns null for null input, and also when the key is
     * missing or does not hold an object, because optJSONObject returns null in those cases.
     */
    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONObject(Strings.decode(""));
    }
}
