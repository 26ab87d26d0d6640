// Plain stand-in for the bytedance uroi statistics SDK's enums (the SDK is not in the app):
// the constants StatisticsManager uses.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {

    public enum Operate {ad_show, ad_click}

    public enum ADN {bytedance_pangle, gdt, baidu, other}

    public enum UnionType {unknown_price, waterfall_target}
}
