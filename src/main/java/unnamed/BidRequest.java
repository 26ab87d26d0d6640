/*
 * Plain data holder that fastjson maps to and from a bid request JSON body. Each field's JSON key
 * comes from its JSONField annotation, not from the Java field name. Nested static classes model
 * the impression list, the app, the device with its geo and extension blocks, and a request-level
 * extension block. Fields marked Nullable may be absent, and the class itself does no validation.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BidRequest {
    /**
     * 请求的唯一标识
     */
    @JSONField(
        name = "id"
    )
    public String requestId;

    /**
     * Serialized under the key imp; each entry describes one ad placement being bid on.
     */
    @JSONField(
        name = "imp"
    )
    public List<Impression> impressions;

    //应用信息
    @JSONField(
        name = "app"
    )
    public App app;

    @JSONField(
        name = "device"
    )
    public Device device;

    /**
     * 支持的货币列表
     */
    @JSONField(
        name = "cur"
    )
    public @Nullable List<String> currencies;

    /**
     * Request-level extension object, serialized under ext; see ExtInfo.
     */
    @JSONField(
        name = "ext"
    )
    public ExtInfo extInfo;

    /**
     * One placement in the imp list; its id is separate from the request id on the outer object.
     */
    public static class Impression {
        @JSONField(
            name = "id"
        )
        public String impId;

        /**
         * 底价货币
         */
        @JSONField(
            name = "bidfloorcur"
        )
        public String bidFloorCurrency;

        /**
         * Null when the placement carries no video block.
         */
        @JSONField(
            name = "video"
        )
        public @Nullable Video video;

        /**
         * 广告位 id
         */
        @JSONField(
            name = "tagid"
        )
        public String tagId;

        /**
         * Width and height are primitives, so a Video whose size was never assigned still carries
         * them as 0. The duration bounds are boxed so they can be left null.
         */
        public static class Video {
            /**
             * 广告宽度
             */
            @JSONField(
                name = "w"
            )
            public int width;

            /**
             * 广告高度
             */
            @JSONField(
                name = "h"
            )
            public int height;

            @JSONField(
                name = "minduration"
            )
            public @Nullable Integer minDuration;

            @JSONField(
                name = "maxduration"
            )
            public @Nullable Integer maxDuration;
        }
    }

    /**
     * Identifies the requesting app; only appName is marked optional.
     */
    public static class App {
        @JSONField(
            name = "id"
        )
        public String appId;

        /**
         * 应用包标识
         */
        @JSONField(
            name = "bundle"
        )
        public String bundle;

        /**
         * 应用名称
         */
        @JSONField(
            name = "name"
        )
        public @Nullable String appName;
    }

    public static class Device {
        /**
         * 设备浏览器的用户浏览器代理
         */
        @JSONField(
            name = "ua"
        )
        public String userAgent;

        /**
         * 设备的 IPv4 地址
         */
        @JSONField(
            name = "ip"
        )
        public String ip;

        /**
         * 设备的 IPv6 地址
         */
        @JSONField(
            name = "ipv6"
        )
        public String ipv6;

        /** 宽度 */
        @JSONField(
            name = "w"
        )
        public int width;

        /** 高度 */
        @JSONField(
            name = "h"
        )
        public int height;

        /**
         * A primitive int, so it is 0 when never assigned.
         */
        @JSONField(
            name = "connectiontype"
        )
        public int connectionType;

        /**
         * Optional location block, see Geo.
         */
        @JSONField(
            name = "geo"
        )
        public @Nullable Geo geo;

        /**
         * 广告标识符
         */
        @JSONField(
            name = "ifa"
        )
        public String advertisingId;

        /**
         * 设备制造商，比如 Samsung、HUAWEI
         */
        @JSONField(
            name = "make"
        )
        public @Nullable String make;

        /**
         * 设备型号，比如 P20
         */
        @JSONField(
            name = "model"
        )
        public @Nullable String model;

        /**
         * 设备操作系统的版本
         */
        @JSONField(
            name = "osv"
        )
        public @Nullable String osVersion;

        /**
         * 设备操作系统
         */
        @JSONField(
            name = "os"
        )
        public @Nullable String os = Strings.decode("");

        /**
         * 设备类型
         */
        @JSONField(
            name = "devicetype"
        )
        public @Nullable String deviceType;

        /**语言识别符 */
        @JSONField(
            name = "language"
        )
        public @Nullable String language;

        /**
         * Device extension serialized under ext inside device, holding platform identifiers and
         * the time zone.
         */
        @JSONField(
            name = "ext"
        )
        public DeviceExt deviceExt;

        public static class DeviceExt {
            /** OAID */
            @JSONField(
                name = "oaid"
            )
            public String oaid;

            /** 安卓 ID */
            @JSONField(
                name = "android_id"
            )
            public String androidId;

            /** 时区 */
            @JSONField(
                name = "time_zone"
            )
            public @Nullable String timeZone;
        }

        /**
         * Location block; all three fields are strings, including the coordinates.
         */
        public static class Geo {
            /** 纬度 */
            @JSONField(
                name = "lat"
            )
            public String latitude;
            /** 经度 */
            @JSONField(
                name = "long"
            )
            public String longitude;
            /** 国家 */
            @JSONField(
                name = "country"
            )
            public String country;
        }
    }

    /**
     * These extension flags use boxed Boolean so an unknown state can stay null rather than
     * default to false.
     */
    public static class ExtInfo {
        @Nullable
        @JSONField(
            name = "support_splash_zoomout"
        )
        public Boolean supportSplashZoomout;

        /**
         * Not marked Nullable, unlike the other fields of this block.
         */
        @JSONField(
            name = "buyer_id"
        )
        public String buyerId;

        @Nullable
        @JSONField(
            name = "opensdk_ver"
        )
        public String openSdkVersion;

        @Nullable
        @JSONField(
            name = "wx_installed"
        )
        public Boolean wxInstalled;

        @Nullable
        @JSONField(
            name = "support_h265"
        )
        public Boolean supportH265;
    }
}
