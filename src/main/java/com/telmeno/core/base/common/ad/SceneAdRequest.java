/*
 * An ad request for one product id, which takes its entrance and source from a SceneAdPath.
 */
package com.telmeno.core.base.common.ad;

/**
 * 一次广告请求:产品位与来源路径
 */
public class SceneAdRequest extends SceneAdPath {

    private final String adProductId;

    public SceneAdRequest(String adProductId, SceneAdPath adPath) {
        // adPath must not be null; its two values are copied in, so later requests do not depend
        // on it.
        super(adPath.getActivityEntrance(), adPath.getActivitySource());
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
