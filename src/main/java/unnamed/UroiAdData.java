/*
 * Value object for ad statistics, built field by field through Builder; toString joins all nine
 * fields with separator strings and is what UroiStatsReporter logs.
 */
package unnamed;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

/**
 * 上报给 uroi statistics SDK 的广告数据
 */
public class UroiAdData {

    private String adSlotId;
    private UROIAdEnum.Operate operate;
    private UROIAdEnum.ADN adn;
    private boolean adShow;
    private String adName;
    private String sdkVersion;
    private String adContentMd5;
    private UROIAdEnum.UnionType unionType;
    private String ecpm;

    @Override
    public String toString() {
        // Unset fields print as "null" and adShow as false, so partly built data still prints.
        return adSlotId + Strings.decode("") + operate + Strings.decode("") + adn + Strings.decode("") + adShow
                + Strings.decode("") + adName + Strings.decode("") + sdkVersion + Strings.decode("") + adContentMd5
                + Strings.decode("") + unionType + Strings.decode("") + ecpm;
    }

    /**
     * Builder owns one UroiAdData from the start; setters write into it directly and return the
     * builder for chaining.
     */
    public static class Builder {
        private final UroiAdData data = new UroiAdData();

        public Builder setAdSlotId(String adSlotId) {
            data.adSlotId = adSlotId;
            return this;
        }

        public Builder setOperate(UROIAdEnum.Operate operate) {
            data.operate = operate;
            return this;
        }

        public Builder setAdn(UROIAdEnum.ADN adn) {
            data.adn = adn;
            return this;
        }

        public Builder setAdShow(boolean adShow) {
            data.adShow = adShow;
            return this;
        }

        public Builder setAdName(String adName) {
            data.adName = adName;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            data.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setAdContentMd5(String adContentMd5) {
            data.adContentMd5 = adContentMd5;
            return this;
        }

        public Builder setUnionType(UROIAdEnum.UnionType unionType) {
            data.unionType = unionType;
            return this;
        }

        public Builder setEcpm(String ecpm) {
            data.ecpm = ecpm;
            return this;
        }

        public UroiAdData build() {
            // Returns that same instance rather than a copy, so setters called after build still
            // change it, and repeated build calls return one object.
            return data;
        }
    }
}
