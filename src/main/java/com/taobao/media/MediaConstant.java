/*
 * Holds shared string and integer constants for the media player code: source tags, server error
 * codes, definition and network labels, configuration and ABTEST keys, codec names and device
 * levels. The class has no methods; other code reads these fields by name. Most fields are final
 * compile-time constants, which the compiler copies into each class that uses them, so changing a
 * value means rebuilding those classes. Several source tags and keys are not final, so any code
 * can reassign them at run time.
 */
package com.taobao.media;

public class MediaConstant {
    public static final String ORIGIN_PAGE = "full_screen";

    public static final String DW_VIDEO_DETAIL_ACTION = "dw.video.detail.action";

    public static final String BUFFER_CONTROLLER_ENABLE="bufferControllerEnable";

    /**
     * Same value as DEFINITION_DEFAULT and DEFAULT_FROM, so an equals check cannot tell these
     * three apart.
     */
    public static final String PAGE = "default";
    /**
     * 来源
     */
    public static String NATIVE = "NATIVE";
    /**
     * Like NATIVE above, these source tags are not final, so they are not inlined into callers and
     * any class may reassign them; comparisons see whatever value they hold at that moment.
     */
    public static String LABEL_WEEX ="label_weex";
    public static String GOODSLIST_WEEX ="goodslist_weex";
    public static String WEEX ="WEEX";
    public static String H5 ="H5";
    public static String TRACKER_NATIVE = "tracker_native";
    public static String CONTENTTAG_NATIVE = "contenttag_native";
    public static String PLAY_MANAGER_BIZCODES_BLACK_LIST = "playManagerBizCodesBlackList";

    /**
     * The codes are strings, so callers must compare them with equals against string codes; an int
     * such as 1001 never matches "1001".
     */
    public static final String VIDEO_NOT_EXISTS_CODE = "1001";
    public static final String VIDEO_URL_ERROR_CODE = "20002";
    public static final String VIDEO_NOT_AUDIT_CODE = "1003";
    public final static String VIDEO_SENTINEL_CODE = "1004";

    public static final String VIDEO_DETAIL = "http://h5.m.taobao.com/dwvideo/detail.html";


    /**
     * 视频来源 - 淘宝短视频
     */
    public static final String TBVIDEO_SOURCE = "TBVideo";
    public static final String ORIGINBIZ = "tbduanshipin";

    /**
     * 优酷视频源 -视频
     */
    public static final String YOUKU_SOURCE = "YKVideo";

    /**
     * 直播源
     */
    public static final String LBLIVE_SOURCE = "TBLive";
    /**
     * Each value is a plain definition value from below with the suffix "_265"; only ud, hd, sd
     * and ld have such a form.
     */
    public static final String DEFINITION_UD_H265 = "ud_265";
    public static final String DEFINITION_HD_H265 = "hd_265";
    public static final String DEFINITION_SD_H265 = "sd_265";
    public static final String DEFINITION_LD_H265 = "ld_265";

    /**
     * 视频清晰度
     */
    public static final String DEFINITION_UD = "ud";
    public static final String DEFINITION_HD = "hd";
    public static final String DEFINITION_SD = "sd";
    public static final String DEFINITION_LD = "ld";
    /**
     * lld and md have no "_265" form, so code building the suffixed value from these gets a value
     * with no matching constant.
     */
    public static final String DEFINITION_LLD = "lld";
    public static final String DEFINITION_MD = "md";
    public static final String DEFINITION_DEFAULT = "default";
    public static final String DEFINITION_CUSTOM = "custom";

    /**
     * 网络类型
     */
    public static final String NET_WIFI = "WIFI";
    /**
     * Values are uppercase, and equals is case-sensitive, so a lowercase "wifi" would not match
     * NET_WIFI.
     */
    public static final String NET_2G = "2G";
    public static final String NET_3G = "3G";
    public static final String NET_4G = "4G";

    //SDK返回的辅助解码要求的版本
    public static final int SDK_INT_FOR_OUTPUTSURFACE_AVAILABLE = 23;

    public static final String ABTEST_USE_NEWSDK = "useNewSDK";

    public static final String ABTEST_USE_HARDWAREAVC="useAvcHardware";

    public static final String ABTEST_USE_HARDWAREHEVC="useHevcHardware";

    public static final String ABTEST_USE_TBNET="useTBNet";

    public static final String ABTEST_USE_H265="useH265";

    /**
     * The trailing underscore is part of the key, so it differs from "useHeartBeat" and from the
     * other ABTEST keys, none of which end in an underscore.
     */
    public static final String ABTEST_USE_HEARTBEAT="useHeartBeat_";

    public static final String ABTEST_USE_MEASURE = "useMeasure";

    public static final String ABTEST_USE_ABR = "useABR";

    public static final String ABTEST_USE_TAOBAOPLAYER = "useTaoBaoPlayer";

    public static final String ABTEST_USE_HARDWAR = "useHardware";

    public static final String ABTEST_NETSPEED = "useNetSpeed";

    public static final String ABTEST_H5_USE_CACHE_ENABLE = "h5UseCache";

    public static final String ABTEST_NEWPLAY_MANAGER = "useNewPlayManager";

    /**
     * From here to the live low-device entries, ABTEST keys come in MODULE and COMOPONENT pairs;
     * these two values end in "2", so the exact strings must be kept when renaming.
     */
    public static final String ABTEST_PLAYERCORE_MODULE = "playercore_module2";
    public static final String ABTEST_PLAYERCORE_COMOPONENT = "playercore_component2";

    public static final String ABTEST_PROXY_NETWORK_MODULE = "dwinstance_proxynet_module";
    public static final String ABTEST_PROXY_NETWORK_COMOPONENT = "dwinstance_proxynet_component";


    public static final String ABTEST_ABR_MODULE = "mediaplay_abr_module";
    public static final String ABTEST_ABR_COMOPONENT = "mediaplay_abr_component";

    public static final String ABTEST_PROXY_NETSDK_MODULE = "mediaplay_newsdk_module";
    public static final String ABTEST_PROXY_NETSDK_COMOPONENT = "mediaplay_newsdk_component";

    public static final String ABTEST_HEARTBEAT_MODULE = "heartbeat_module";
    public static final String ABTEST_HEARTBEAT_COMOPONENT = "heartbeat_component";


    public static final String ABTEST_AVC_MODULE = "dwinstance_avc_module";
    public static final String ABTEST_AVC_COMOPONENT = "dwinstance_avc_component";

    public static final String ABTEST_HEVC_MODULE = "dwinstance_hevc_module";
    public static final String ABTEST_HEVC_COMOPONENT = "dwinstance_hevc_component";

    public static final String ABTEST_DEVICEMEASURE_MODULE = "dwinstance_devicemeasure_module";
    public static final String ABTEST_DEVICEMEASURE_COMOPONENT = "dwinstance_devicemeasure_component";

    public static final String ABTEST_NETSPEED_MODULE = "netspeed_module";
    public static final String ABTEST_NETSPEED_COMOPONENT = "netspeed_component";

    public static final String ABTEST_NEWPLAY_MODULE = "dwinstance_newplay_module";
    public static final String ABTEST_NEWPLAY_COMOPONENT = "dwinstance_newplay_component";

    /**
     * These two values are camelCase while the other pairs are snake_case, and both differ from
     * ABTEST_H5_USE_CACHE_ENABLE.
     */
    public static final String ABTEST_H5_USE_CACHE_MODULE = "h5UseCacheModule";
    public static final String ABTEST_H5_USE_CACHE_COMOPONENT ="h5UseCacheComponent";

    public static final String ABTEST_LIVE_LOWDEVICE_HARDWARE_MODULE = "live_lowdevice_hardware_module";
    public static final String ABTEST_LIVE_LOWDEVICE_HARDWARE_COMOPONENT = "live_lowdevice_hardware_component";

    public static final String ABTEST_LIVE_LOWDEVICE_H265_MODULE = "live_lowdevice_h265_module";
    public static final String ABTEST_LIVE_LOWDEVICE_H265_COMOPONENT = "live_lowdevice_h265_component";

    /**
     * Evaluates to 15 × 1024 × 1024 = 15,728,640; the product stays well within int range.
     */
    public final static int MAX_BUFFER_SIZE_DEFAULT = 1024 * 1024 * 15;

    /**
     * Distinct ints with HD as the smallest number, so a lower value here means a higher
     * definition, not a lower one.
     */
    public static final int RATE_ADAPTER_HD = 1;
    public static final int RATE_ADAPTER_SD = 2;
    public static final int RATE_ADAPTER_LD = 3;

    /**
     * The field is named HIGHT but its value is "high"; only the value matters in string
     * comparisons.
     */
    public static final String DEVICE_LEVEL_HIGHT = "high";
    public static final String DEVICE_LEVEL_MID = "middle";
    public static final String DEVICE_LEVEL_LOW = "low";


    /**
     * 收藏列表地址
     */
    public static final String COLLECT_URL = "https://favorite.taobao.com/collect_list.htm";

    public static final String ORANGE_DISABLE_PRELOAD_BIZCODE = "disablePreloadBizCodeList";

    public static final String APPKEY = "appKey";

    //orange
    public static final String ORANGE_USE_PIC_MODE_BIZCODE="usePicModeBizCodeList";
    public static final String ORANGE_LAZY_PICK_URL_BIZCODE="lazyVideoPlayBizCodeList";
    public static final String RENDER_END_TIME = "RENDER_END_TIME";
    public static final String RENDER_START_TIME = "RENDER_START_TIME";
    /**
     * Not final, so it can be reassigned at run time and is read live rather than inlined.
     */
    public static  String ABR_ANCHORID_WHITE_LIST = "ABRAnchorIdWhiteList";

    /**
     * Codec names are lowercase; each "_artp" value is a separate string, so an equals check on
     * "h264" does not match "h264_artp".
     */
    public static final String H264 = "h264";
    public static final String H264_ARTP = "h264_artp";

    public static final String H265 = "h265";
    public static final String H265_ARTP = "h265_artp";

    public static final String SOS = "SOS";
    public static final String SNET = "SNet";
    public static final String SRID = "SRid";
    public static final String SBIZCODE = "SBizCode";

    public static final String DEFAULT_FROM = "default";

    public static final String DW_ORANGE_GROUP_NAME = "DWInteractive";
    public static final String TBLIVE_ORANGE_FUSION_MODE = "SensorFusionCalibrate";
    /**
     * Not final, unlike the two keys just above it, so its value can change at run time.
     */
    public static String TBLIVE_ORANGE_SENDSEI = "SendSEI";

    /**
     * Each codec has three keys here: a bizcode black list, a black list and a white list.
     */
    public static final String ORANGE_HARDWARE_H264_BIZCODE_BLACK = "h264HardwareDecodeBlackBizCodeList";
    public static final String ORANGE_HARDWARE_H264_BLACK = "h264HardwareDecodeBlackList";
    public static final String ORANGE_HARDWARE_H264_WHITE = "h264HardwareDecodeWhiteList";

    /**
     * The ForL variants repeat the three keys above with the suffix "ForL".
     */
    public static final String ORANGE_HARDWARE_H264_BIZCODE_BLACK_FOR_L = "h264HardwareDecodeBlackBizCodeListForL";//for android L
    public static final String ORANGE_HARDWARE_H264_BLACK_FOR_L = "h264HardwareDecodeBlackListForL";//for android L
    public static final String ORANGE_HARDWARE_H264_WHITE_FOR_L = "h264HardwareDecodeWhiteListForL";//for android L

    /**
     * The H.265 values end in "2", while their ForL counterparts below do not, so the two sets are
     * not simple suffix variants of each other.
     */
    public static final String ORANGE_HARDWARE_HEVC_BIZCODE_BLACK = "h265HardwareDecodeBlackBizCodeList2";
    public static final String ORANGE_HARDWARE_HEVC_BLACK = "h265HardwareDecodeBlackList2";
    public static final String ORANGE_HARDWARE_HEVC_WHITE = "h265HardwareDecodeWhiteList2";

    public static final String ORANGE_HARDWARE_HEVC_BIZCODE_BLACK_FOR_L = "h265HardwareDecodeBlackBizCodeListForL";//for android L
    public static final String ORANGE_HARDWARE_HEVC_BLACK_FOR_L = "h265HardwareDecodeBlackListForL";
    public static final String ORANGE_HARDWARE_HEVC_WHITE_FOR_L = "h265HardwareDecodeWhiteListForL";//for android L

    public static final String ORANGE_LIVE_HARDWARE_HEVC_BLACK = "liveH265HardwareDecodeBlackList";

    public static final String ORANGE_LOW_DEVICE_FIRST_RENDER_TIME = "lowDeviceFirstRenderTime";
    public static final String ORANGE_LOW_DEVICE_FIRST_VIDEO_COUNT = "lowDeviceFirstVideoCount";
    public static final String ORANGE_LOW_DEVICE_FIRST_AUDIO_COUNT = "lowDeviceFirstAudioCount";

    //show_type
    public static final String SHOW_TYPE_FOLLOEW="follow";
    public static final String SHOW_TYPE_SHOP="shop";

    /**
     * 中国联通免流来源定义 China Unicom Network Flow
     */
    public static final String CHINA_UNICOM_NETFLOW_LASTDATE ="ChinaUnicomNetFlowLastDate";

    /**
     * A separate key from CHINA_UNICOM_NETFLOW_LASTDATE, so the two last-date values are stored
     * and read independently.
     */
    public static final String NON_CHINA_UNICOM_NETFLOW_LASTDATE ="NonChinaUnicomNetFlowLastDate";
}
