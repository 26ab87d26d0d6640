/*
 * Data for a reward module panel: coins, award totals and counts, a recommended module, a quit
 * banner and two text lines. Only the two text lines have setters.
 */
package com.telmeno.core.base.beans;

/**
 * 奖励模块的数据
 */
public class AdModuleExcitationBean {

    private String moduleName;
    private String moduleAction;
    private int userCoin;
    private int totalAward;
    private int todayAward;
    private int totalAwardCount;
    private int usableAwardCount;
    private String recommendModuleName;
    private String recommendModuleBanner;
    private String recommendProtocol;
    private String quitBannerImgUrl;
    private String quitBannerImgName;
    private String textLine1;
    private String textLine2;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public int getTodayAward() {
        return todayAward;
    }

    public int getTotalAwardCount() {
        return totalAwardCount;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getRecommendModuleBanner() {
        return recommendModuleBanner;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }
}
