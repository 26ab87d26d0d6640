/*
 * Chooses and drives reward video ad units, caching one RewardVideoAdUnit per ad id in adMap.
 * selectBestAd reads two high-price ad ids from the JSON config, compares each id's unit price
 * with the given id's, and preloads the highest. Load and show requests create units on demand and
 * report creation failures back to the game as an error callback message. initAdMap must run
 * before any method that touches adMap, since the map starts null. The remaining fields are plain
 * values exposed through getters and setters.
 */
package unnamed;

import android.text.TextUtils;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardRule {

    private Map<String, RewardVideoAdUnit> adMap;
    private String videoAdId;
    private float ecpm;
    private String userId;
    private String placementId;
    private String sceneId;

    /**
     * Returns 0 for an empty id or for a unit that is missing or not valid. A non-empty id creates
     * and caches a unit as a side effect of this price check.
     */
    private double getAdEcpm(String adId) {
        double ecpm = 0;
        if (!TextUtils.isEmpty(adId) && getOrCreateAd(adId) != null && getOrCreateAd(adId).isValid()) {
            ecpm = getOrCreateAd(adId).getPriceInfo().getPrice();
        } else {
            return 0;
        }


        return ecpm;

    }

    /**
     * Looks up the cached unit and creates one on a miss. A null result from create is not cached,
     * so the next call tries again.
     */
    private RewardVideoAdUnit getOrCreateAd(String adId) {
        RewardVideoAdUnit ad = adMap.get(adId);
        if (ad == null) {

            ad = RewardVideoAdUnit.create(AppActivity.appContext, adId);
            if (ad != null) {
                adMap.put(adId, ad);
            }

        }
        return ad;
    }


    public void selectBestAd(String adId) {
        // Each config entry holds JSON text whose code field is the ad id. A missing or malformed
        // entry leaves that id empty, which getAdEcpm prices at 0.
        JSONObject jsonObject = ConfigManager.getInstance().getJsonConfig(null);
        String highPriceAdID = "";
        String highA6PriceAdID = "";
        try {
            highPriceAdID = new JSONObject(jsonObject.getString("rewardads_high")).getString("code");
        } catch (JSONException e) {
            LogUtil.logError(e.getMessage());
        }
        try {
            highA6PriceAdID = new JSONObject(jsonObject.getString("rewardads_high_A6")).getString("code");
        } catch (JSONException e) {
            LogUtil.logError(e.getMessage());
        }


        LogUtil.logInfo("highPriceAdID:" + highPriceAdID + ", highA6PriceAdID:" + highA6PriceAdID);

        double normalVideoEcpm = getAdEcpm(adId);
        double highEcpm = getAdEcpm(highPriceAdID);
        double highA6Ecpm = getAdEcpm(highA6PriceAdID);
        LogUtil.logInfo("normalVideoEcpm:" + normalVideoEcpm + ", highEcpm:" + highEcpm + ", highA6Ecpm:" + highA6Ecpm);
        // Ties go to the given id first, then to the plain high id. For example, normal 2.0, high
        // 5.0 and A6 3.0 preload the high id; when no unit is valid, all three are 0 and the given
        // id is preloaded.
        if (normalVideoEcpm >= highEcpm && normalVideoEcpm >= highA6Ecpm) {

            if (getOrCreateAd(adId) != null) {
                getOrCreateAd(adId).preload(adId);
            }

        } else if (highEcpm >= normalVideoEcpm && highEcpm >= highA6Ecpm) {

            getOrCreateAd(highPriceAdID).preload(highPriceAdID);

        } else if (highA6Ecpm >= normalVideoEcpm && highA6Ecpm >= highEcpm) {

            getOrCreateAd(highA6PriceAdID).preload(highA6PriceAdID);

        } else {

            getOrCreateAd(adId).preload(adId);

        }


    }

    public String getHighA6AdId() {
        JSONObject jsonObject = ConfigManager.getInstance().getJsonConfig(null);
        String highPriceAdID = "";
        try {
            highPriceAdID = new JSONObject(jsonObject.getString("rewardads_high_A6")).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return highPriceAdID;
    }

    public String getUserId() {
        return userId;
    }

    public float getEcpm() {
        return ecpm;
    }

    public String getHighAdId() {
        JSONObject jsonObject = ConfigManager.getInstance().getJsonConfig(null);
        String highPriceAdID = "";
        try {
            highPriceAdID = new JSONObject(jsonObject.getString("rewardads_high")).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return highPriceAdID;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getVideoAdId() {
        return videoAdId;
    }

    /**
     * Defaults to 30 when the config lacks the key or its value cannot be read as an int.
     */
    public Integer getVideoReloadTime() {
        try {
            if (ConfigManager.getInstance().getJsonConfig(null).has("videoReloadTime")) {
                return ConfigManager.getInstance().getJsonConfig(null).getInt("videoReloadTime");
            } else {
                return 30;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 30;
        }
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        // Units whose toJson returns null are left out of the array.
        for (String k : adMap.keySet()) {
            JSONObject jsonObject = adMap.get(k).toJson();
            if (jsonObject != null) {
                array.put(jsonObject);
            }
        }
        return array;
    }

    public void initAdMap() {
        this.adMap = new HashMap<>();
    }

    public void loadRewardVideoAd(String adId) {
        RewardVideoAdUnit ad = getOrCreateAd(adId);
        if (ad == null) {
            LogUtil.logError("RewardRule::loadRewardVideoAd->创建广告失败！！" + adId);
            // On creation failure, instead of loading, the game is sent a callback call string
            // that carries the ad id and an error argument.
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_showrewardvideoback_" + adId + "('error')");
        } else {
            ad.loadAd(adId);
        }

    }

    public void showRewardVideoAd(String adId, boolean muted, double ecpm, int showLimit, String placementId, String userId) {
        RewardVideoAdUnit ad = getOrCreateAd(adId);
        if (ad == null) {
            LogUtil.logError("RewardRule::showRewardedVideoAd->创建广告失败！！" + adId);
            GameEngineMgr.getInstance().sendMessageToGame("xm_jsbridge_showrewardvideoback_" + adId + "('error')");

        } else {
            // Settings are applied to the unit before show, and the show is reported to the push
            // manager right after show is called.
            ad.setEcpm(ecpm);
            ad.setMuted(muted);
            ad.setShowLimit(showLimit);
            ad.setUserId(userId);
            ad.setPlacementId(placementId);
            ad.show(adId);

            AdManagerMgr.getInstance().getPushManager().reportShow(null);

        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setVideoAdId(String videoAdId) {
        this.videoAdId = videoAdId;
    }
}
