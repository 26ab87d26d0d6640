/*
 * Holds one ad click (its time, the clicked app's package name and a tracking string) in a form
 * Gson can serialize, and tells whether the click is three days old or more.
 */
package com.telmeno.core;

import com.google.gson.annotations.SerializedName;

import unnamed.Strings;

/**
 * 广告点击记录
 */

public class AdClickRecord {


    /**
     * 点击时间
     */
    @SerializedName("clickTime")
    private long clickTime;


    /**
     * 广告应用包名
     */
    @SerializedName("adAppPackageName")
    private String packageName;


    private String trackingData;

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTrackingData(String trackingData) {
        this.trackingData = trackingData;
    }

    public String getTrackingData() {
        return trackingData;
    }

    /**
     * A click counts as expired once 3 * 24 * 3600 * 1000 = 259,200,000 ms (three days) or more
     * have passed since clickTime; this product still fits in an int.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - clickTime >= 3 * 24 * 3600 * 1000;
    }

    @Override
    public String toString() {
        return Strings.decode("") + packageName + '\''
                + Strings.decode("") + clickTime +
                "}";
    }

}
