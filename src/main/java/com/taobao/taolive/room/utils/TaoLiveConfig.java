/*
 * Reads the live room's remote switches, numbers and URLs from a keyed config store and turns them
 * into typed values for callers. Every method first checks the static $ipChange field: when it
 * holds an IpChange, the call is forwarded to ipc$dispatch with the method's signature string and
 * arguments, and the result is cast back. Only otherwise does the method's own body run. A typical
 * body asks TLiveAdapter's live config for one key in a shared group, passes a default string, and
 * parses the result with StringUtil. A few methods also consult the current VideoInfo from
 * TBLiveGlobals, Build device fields, the AB test adapter or CPU data. The class keeps no cached
 * state except the core count and peak CPU frequency used by isSupportH265, so a changed remote
 * value is read again on the next call.
 */
package com.taobao.taolive.room.utils;

import android.os.Build;
import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Every member is static, so callers use the class directly and no instance state exists.
 */
public class TaoLiveConfig {

    /**
     * When this holds an IpChange, every method below forwards to it and skips its own body; when
     * it is null, the instanceof test fails and the local logic runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Group name passed to getString by every lookup here except getPickConfig, which reads from
     * its own pick group.
     */
    public static final String TBLIVE_ORANGE_GROUP = "tblive";
    private static final String TBLIVE_ORANGE_ENABLE_LINKLIVE = "UseLinkLiveNew";
    private static final String TBLIVE_ORANGE_SHOW_TBTV_MENU_BUTTON = "TBTV_MenuButton";
    private static final String TBLIVE_ORANGE_LIVE_PLAY_ERROR_TEXT = "LivePlayErrorText";
    private static final String TBLIVE_ORANGE_LIVE_PLAY_ERROR_REDIRECT_URL = "LivePlayErrorH5Url";
    private static final String TBLIVE_ORANGE_LIVE_DEGRADE_URL = "LiveDegradeInfoH5Url";
    private static final String TBLIVE_ORANGE_ENABLE_LINKLIVE_SEI_DETECT = "EnableLinkLiveSEIDetect";
    private static final String TBLIVE_ORANGE_MILLION_BABY_QUESTION_TIME_COUNT = "MillionBabyQuestionTime";
    private static final String TBLIVE_ORANGE_MILLION_BABY_CDN_COUNT = "MillionBabyCdnTime";
    private static final String TBLIVE_ORANGE_MILLION_BABY_SUBMIT_DELAY_TIME = "MillionBabySubmitDelay";
    private static final String TBLIVE_ORANGE_MILLION_BABY_REVIVE_DELAY_TIME = "MillionBabyReviveDelay";
    private static final String TBLIVE_ORANGE_MILLION_BABY_LATE_GIF = "MillionBabyLateGif";
    private static final String TBLIVE_ORANGE_MILLION_BABY_REVIVE_GIF = "MillionBabyReviveGif";
    private static final String TBLIVE_ORANGE_ENABLE_VR360LIVE = "EnableVR360Live";
    private static final String TBLIVE_ORANGE_ENABLE_SLICE_DANMU = "SliceDanmuEnable";
    private static final String TBLIVE_ORANGE_ENABLE_SLICE_PAGING = "SlicePagingEnable";
    private static final String TBLIVE_ORANGE_ENABLE_BLUR = "EnableBlur";
    /**
     * Stored as a "disable" switch; enableSEIDetect inverts the parsed value, so an absent or
     * "false" setting leaves detection on.
     */
    private static final String TBLIVE_ORANGE_DISABLE_SEI_DETECT = "DisableSEIDetect";
    private static final String TBLIVE_ORANGE_ENABLE_SEARCH_ROOM_NUM = "EnableSearchRoomNum";
    private static final String TBLIVE_ORANGE_H5_MAX_LOAD_TIME = "H5MaxLoadTime";
    private static final String TBLIVE_ORANGE_STATIC_MAX_LOAD_TIME = "StaticMaxLoadTime";
    private static final String TBLIVE_UPDOWN_SWITCH_PAGE_SIZE = "NewSwitchRequestPageSize";
    private static final String TBLIVE_UPDOWN_SWITCH_REQUEST_INTERVAL = "UpDownRequestInterval";
    private static final String TBLIVE_UPDOWN_SWITCH_ENABLE_REALTIME_RECOMMEND = "EnableRtRecommend";

    /**
     * Key for the int read by getTBTVSwitchIdDelay, which defaults to "10".
     */
    private static final String TBLIVE_TBTVSwitchIdDelay = "TBTVSwitchIdDelay";

    private static final String TBLIVE_FollowHitImg = "FollowHitImg";
    private static final String TBLIVE_TIME_FOR_SHOW_FOLLOW_HIT = "TimeForShowFollowHit";
    private static final String TBLIVE_TIME_FOR_HIDE_FOLLOW_HIT = "TimeForHideFollowHit";

    private static final String TBLIVE_UPDOWN_FEEDLIST_SIZE = "SwitchRoomTppFeedCount";
    private static final String TBLIVE_LIVE_HOME_PAGE_URL = "LiveHomePageUrl";
    private static final String TBLIVE_WRITE_TLOG = "writeTLog";
    private static final String TBLIVE_ORANGE_FREEDATA_SWITCH = "ChinaUnicomNetflowSwitch";

    // 百万小红包H5分享页地址
    private static final String TAOLIVE_ROOM_MILLION_SHARE_URL = "MillionBabyShareUrl";
    // 百万小红包weex分享页地址
    private static final String TAOLIVE_ROOM_MILLION_SHARE_WEEX_URL = "MillionBabyShareWeexUrl";
    private static final String TAOLIVE_ROOM_MILLION_DEGRADE_NATIVE = "MillionBabyDegradeNative";
    private static final String TBLIVE_ORANGE_MILLION_BABY_USER_CNT_TYPE = "MillionBabyUserCountType";
    // 视频录制
    private static final String TBLIVE_ORANGE_TAOLIVE_ANCHOR_RECORD_TAOPAI_URL = "AnchorRecordTaopaiUrl";
    // 新品牌直播
    private static final String TBLIVE_ORANGE_SHOW_NEW_BRAND_LIVE = "showNewBrandLive";
    private static final String TBLIVE_HIDE_BUBBLE_TIP = "HideBubbleTip";

    // 12 12拍卖会
    private static final String TBLIVE_ORANGE_PICK_GROUP = "20181212pick_android";
    // 降级12 12
    private static final String TBLIVE_ORANGE_DEGRADE_PICK = "Degrade1212Pick";
    // 展示12 12
    private static final String TBLIVE_ORANGE_SHOW_PICK = "Show1212Pick";
    // 派对降级id
    private static final String TBLIVE_ORANGE_PARTY_DEGRADE_ID = "partyDegradeId";
    // 派对降级地址
    private static final String TBLIVE_ORANGE_PARTY_DEGRADE_URL = "partyDegradeUrl";
    // 自定义播放异常raw信息
    private static final String TBLIVE_ORANGE_PARTY_PLAY_ERROR_TEXT = "PartyPlayErrorText";
    // 自定义播放异常跳转地址
    private static final String TBLIVE_ORANGE_PARTY_PLAY_ERROR_REDIRECT_URL = "PartyPlayErrorH5Url";
    private static final String TBLIVE_ORANGE_PERFORMANCE_LIVEROOM_START = "PerformanceLiveRoomStart";
    private static final String TBLIVE_ORANGE_PERFORMANCE_LIVEROOM_MONITOR = "PerformanceLiveRoomMonitor";

    // DynamicRender降级开关
    private static final String TBLIVE_ORANGE_DEGRADE_DYNAMIC_RENDER = "DegradeDynamicRender";
    private static final String TBLIVE_ORANGE_ENABLE_LOW_DEVICE_CHECK = "enableLowDeviceCheck";
    private static final String TBLIVE_HOLDER_PM = "enableHolderPM";
    private static final String TBLIVE_SHOW_NICK_MAX_LENGTH = "ShowNickMaxLength";

    // 禁用派对播放器的机型
    private static final String TBLIVE_ORANGE_PARTY_PLAYER_DEGRADE_DEVICE = "MachineForDisableCreatePlayer"; // 机型，"a;b"用";"隔开
    private static final String TBLIVE_ORANGE_PARTY_PLAYER_DEGRADE_LIVE_ID = "LiveIdForDisableCreatePlayer"; // 禁用派对播放器的liveid
    private static final String TBLIVE_ORANGE_PARTY_PLAYER_DEGRADE_OS = "OSForDisableCreatePlayer"; // 禁用派对播放器的系统版本"os1;os2"

    private static final String TBLIVE_HIDE_SEARCH = "HideSearch";
    private static final String TBLIVE_SHOW_BLACK_BOARD = "ShowBlackBoard";
    private static final String TBLIVE_ORANGE_ENABLE_NATIVE_FANS_LEVEL = "enableNativeFansLevel";
    private static final String TBLIVE_ORANGE_DISABLE_CHANGE_LANDSCAPE_BTN = "TBLiveDisableChangeLandscapeBtn";

    // 直播场景中使用WEEX列表页面
    private static final String TBLIVE_ORANGE_USE_WEEX_ITEM_LIST = "ShopWeex";
    // 交易通道直播发送商品详情
    private static final String TBLIVE_ORANGE_SEND_GO_DETAIL_MESSAGE = "SendGoDetailMessage";
    // 直播间点赞时间间隔
    private static final String TBLIVE_ORANGE_LIKE_DELAY_TIME = "LikeDelayTime";
    private static final String TBLIVE_ORANGE_PK_LIKE_DELAY_TIME = "pkLikeDelayTime";
    // 礼物开关
    private static final String TBLIVE_ORANGE_SHOW_GIFT = "EnableNewLiveGift";
    //新连麦相关信息
    private static final String TBLIVE_LINKLIVE_SUPPORT_DEVICE_V2 = "LinkLiveSupportDeviceV2"; // 支持连麦的机型, 格式："a;b"用";"隔开

    public static final String FUNCTION_RECOMMEND_LIVE_API_KEY = "recommend_live_api";
    public static final String FUNCTION_RECOMMEND_LIVE_API_DEFAULT = "mtop.com.etao.live.recommend.list";
    public static final String FUNCTION_VERTICAL_SCROLL_KEY = "upDownScroll";
    /**
     * Function name checked by openLiveShop through TLiveAdapter.isSupportFunction rather than
     * through the config store.
     */
    public static final String FUNCTION_SWIPE_SCROLL_KEY = "swipeScroll";

    private static final String TBLIVE_COMPONENET_LIST_HOST = "ComponentListUrlHost";
    private static final String TBLIVE_ENABLE_RECOMMEND_LIVES_API = "EnableRecommendLivesAPI";
    private static final String TBLIVE_ENABLE_STATIC_FOR_REPLAY = "enableStaticForReplay";
    private static final String TBLIVE_ENABLE_PK_ANIM = "EnablePkAnim";
    private static final String TBLIVE_ENABLE_PK = "EnableBBPk";
    private static final String TBLIVE_PlaybackRequestMessInfo = "PlaybackRequestMessInfo";
    private static final String TBLIVE_REPLAY_PLAY_RATE = "EnablePlayRate";
    private static final String TBLIVE_ENABLE_BACK_TO_LIVE_TIMETHIST = "EnableBackToLiveForTimeShift";
    private static final String TBLIVE_ENABLE_ITEM_QUERY_PARAMS = "enableItemQueryParams";
    private static final String TBLIVE_ENABLE_PREPARE_DOWNLOAD_DOODLE = "enablePrepareDownloadDoodle";
    private static final String TBLIVE_DOODLE_AUTHKEY = "Orange_AliNNKit_Doodle_AuthKey";
    private static final String TBLIVE_ENABLE_AB_INTERCEPT = "EnableABIntercept";

    private static final String TBLIVE_ENABLE_LINK_HEADER = "EnableLinkLiveHeaderOpen";

    private static final String TBLIVE_PK_USER_ICON = "pkUserIcon";

    private static final String TBLIVE_ORANGE_REC_PRE_COUNT = "preLoadRecCount";
    private static final String TBLIVE_ORANGE_UPDATE_REC = "updateRec";

    private static final String TBLIVE_ORANGE_USE_DIALOG_POP_FOR_GOODS_LIST = "UseDialogPopForGoodsList";

    private static final String TBLIVE_ROOM_APASS_COMMENT_ICON = "ApassCommentIcon";
    private static final String TBLIVE_ROOM_APASS_COMEIN_ICON = "ApassComeInIcon";
    private static final String TBLIVE_ROOM_VIP_COMMENT_ICON = "VipCommentIcon";
    private static final String TBLIVE_ROOM_VIP_COMEIN_ICON = "VipComeInIcon";
    private static final String TBLIVE_ORANGE_DIABLE_PUBLISH_COMMENT = "DisablePublishComment";
    private static final String TBLIVE_ORANGE_SHOW_SPONSOR = "ShowSponsor";
    private static final String TBLIVE_ORANGE_SHORT_VIDEO = "HideShortVideo";
    private static final String TBLIVE_ORANGE_JOIN_APPLY = "JoinApplyNew";
    private static final String TBLIVE_ORANGE_FAKE_FAVOR = "HideFakeFavor";
    private static final String TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE = "AutoHideShowcase";
    /**
     * Fallback key that autoHideShowcase reads only when the primary showcase key yields a value
     * of zero or less.
     */
    private static final String TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE_eleven = "AutoHideShowcase_Live";
    /**
     * Read by getAutoHideBulkTime with a default of "20" and no clamping.
     */
    private static final String TBLIVE_ORANGE_AUTO_HIDE_BULK = "AutoHideBulkShowcase_Live";
    private static final String TBLIVE_ORANGE_USE_SHARE_ITEM_ID_FOR_GOODS_LIST = "UseShareItemIdForGoodsList";

    private static final String TBLIVE_ORANGE_DEGRADE_NATIVE_FANS = "DegradeToNativeFansLevelV2";
    // APaas通知Native 直播跳转跳播新id开关
    private static final String TBLIVE_TAOLIVE_SWITCH = "EnableTaoLiveSwitch";
    // APaas通知Native 直播跳转跳播新id
    private static final String TBLIVE_TAOLIVE_LIVE_ID_2 = "TaoLiveIDV2";
    /**
     * 整个播放页的条数
     */
    private static final String TBLIVE_MAX_CIRCLE_COUNT = "MaxCircleCount";
    private static final String TBLIVE_PK_SCORE_MULTIPLE = "pkScoreMultiple";
    private static final String TBLIVE_SYSTEM_ICON_URL = "SystemSpeakIconUrl";

    /**
     * Holds the same key string as the public ORANGE_H265_MAX_FREQ; getMaxCpuFreq reads through
     * this private constant.
     */
    private static final String TBLIVE_ORANGE_MAX_CPU_FREQ = "h265MaxFreq";
    // ARTP开关
    private static final String TBLIVE_ORANGE_ARTP_SWITCH = "EnableARTPNew";

    public static final String H265ENABLE_FOR_LIVE = "h265EnableForLive";
    //h264硬件解码白名单
    public static final String ORANGE_H264_HARDWARE_HEVC_WHITE = "h264HardwareDecodeWhiteList";
    //h264硬件解码黑名单
    public static final String ORANGE_H264_HARDWARE_HEVC_BLACK = "h264HardwareDecodeBlackList";

    //h265硬件解码白名单
    public static final String ORANGE_HARDWARE_HEVC_WHITE = "h265HardwareDecodeWhiteList";
    //h265硬件解码黑名单
    public static final String ORANGE_HARDWARE_HEVC_BLACK = "h265HardwareDecodeBlackList";
    //h265解码能力标准
    public static final String ORANGE_H265_MAX_FREQ = "h265MaxFreq";
    /**
     * Peak per-core value computed once by isSupportH265 and reused afterwards; -1 marks it as not
     * yet computed.
     */
    private static float sMaxCpuFreq = -1;
    /**
     * Core count cached by isSupportH265; -1 means CpuUtil has not been asked yet.
     */
    private static int sNumCores = -1;

    /**
     * 组件列表地址host获取
     *
     * @return
     */
    public static String getComponentListUrlHost() {
        // The volatile field is copied into a local once, so the instanceof test and the dispatch
        // below use the same object even if the field is reassigned in between.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The signature string is this method's name plus its JVM descriptor. The dispatcher's
            // result is cast to String, so any other type returned there throws ClassCastException
            // here.
            return (String) ipChange.ipc$dispatch("getComponentListUrlHost.()Ljava/lang/String;", new Object[0]);
        }
        // The host default is passed to getString, so callers receive a base address even when the
        // key is absent.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_COMPONENET_LIST_HOST, "https://g.alicdn.com/code/npm/");
    }

    /**
     * 连线pk开关
     *
     * @return
     */
    public static boolean getEnablePk() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatcher's Object result is cast to Boolean and unboxed; a null result would
            // throw NullPointerException on booleanValue().
            return ((Boolean) ipChange.ipc$dispatch("getEnablePk.()Z", new Object[0])).booleanValue();
        }
        // PK is on by default because the default argument is "true"; the remote value can turn it
        // off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_PK, "true"));
    }

    /**
     * pk动画开关
     *
     * @return
     */
    public static boolean getEnablePkAnim() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getEnablePkAnim.()Z", new Object[0])).booleanValue();
        }
        // Unlike the PK switch above, the animation switch defaults to "false", so it stays off
        // unless the remote value enables it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_PK_ANIM, "false"));
    }

    /**
     * 时移状态下是否支持回到直播
     *
     * @return
     */
    public static boolean getEnableBackToLiveForTimeShift() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getEnableBackToLiveForTimeShift.()Z", new Object[0])).booleanValue();
        }
        // The default argument "true" keeps the back-to-live option on in time-shift mode unless
        // the remote value turns it off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_BACK_TO_LIVE_TIMETHIST, "true"));
    }

    /**
     * 推荐直播列表
     *
     * @return
     */
    public static boolean getEnableRecommendLivesAPI() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getEnableRecommendLivesAPI.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "true", so the recommendation list API stays on unless configured off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_RECOMMEND_LIVES_API, "true"));
    }

    /**
     * 关注提示元素弹出时间
     */
    public static int getTimeForShowFollowHit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Casting to Number rather than Integer accepts any numeric boxed type from the
            // dispatcher; intValue() then truncates, for example 12.9 becomes 12.
            return ((Number) ipChange.ipc$dispatch("getTimeForShowFollowHit.()I", new Object[0])).intValue();
        }
        // Parsed with StringUtil.parserTypeInt; the default "10" is the show delay when the key is
        // unset.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_TIME_FOR_SHOW_FOLLOW_HIT, "10"));
    }

    /**
     * Returns the image URL for the follow hint; the default is a fixed image address split over
     * two concatenated literals.
     */
    public static String getFollowHitImg() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFollowHitImg.()Ljava/lang/String;", new Object[0]);
        }
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_FollowHitImg, "https://gw.alicdn" +
            ".com/mt/TB1qs3WpiLaK1RjSZFxXXamPFXa-459-122.png");
    }

    /**
     * TBTV切换延迟
     */
    public static int getTBTVSwitchIdDelay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTBTVSwitchIdDelay.()I", new Object[0])).intValue();
        }
        // Parsed as an int with default "10", the same default as the follow-hint timings.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_TBTVSwitchIdDelay, "10"));

    }

    /**
     * 关注提示元素消失时间
     */
    public static int getTimeForHideFollowHit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTimeForHideFollowHit.()I", new Object[0])).intValue();
        }
        // Hide delay for the follow hint; it is independent of the show delay above, and neither
        // value is checked against the other.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_TIME_FOR_HIDE_FOLLOW_HIT, "10"));
    }

    /**
     * 回放状态下是否使用静态帧渲染
     */
    public static boolean getEnableStaticForReplay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getEnableStaticForReplay.()Z", new Object[0])).booleanValue();
        }
        // Off by default, so replay keeps its normal rendering unless this switch is set to true.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_STATIC_FOR_REPLAY, "false"));
    }

    /**
     * 是否对商品做参数补全
     */
    public static boolean getEnableItemQueryParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getEnableItemQueryParams.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "false"; item parameters are filled in only when the remote value enables
        // it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_ITEM_QUERY_PARAMS, "false"));
    }

    /**
     * 播放器倍速功能
     *
     * @return
     */
    public static boolean getEnablePlayRate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getEnablePlayRate.()Z", new Object[0])).booleanValue();
        }
        // Playback-rate control is on by default through the "true" default argument.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_REPLAY_PLAY_RATE, "true"));
    }

    /**
     * APaas通知Native 直播跳转跳播新id开关
     */
    public static boolean getTaoLiveSwitch() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getTaoLiveSwitch.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "true"; getTaoLiveID2 supplies the id that goes with this switch.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_TAOLIVE_SWITCH, "true"));
    }

    /**
     * APaas通知Native 直播跳转跳播新id
     */
    public static String getTaoLiveID2() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTaoLiveID2.()Ljava/lang/String;", new Object[0]);
        }
        // Returns the configured id string as is, falling back to the literal default; it is not
        // parsed or validated here.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_TAOLIVE_LIVE_ID_2,
            "221082344881");
    }

    /**
     * show nick max length
     */
    public static int getShowNickMaxLength() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getShowNickMaxLength.()I", new Object[0])).intValue();
        }
        // Parsed as an int with default "5"; the value is returned unchecked, so a configured zero
        // or negative number reaches the caller.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_SHOW_NICK_MAX_LENGTH, "5"));
    }

    /**
     * Remote switch, on by default, for the holder feature that the key name refers to.
     */
    public static boolean enableHolderPM() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableHolderPM.()Z", new Object[0])).booleanValue();
        }
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_HOLDER_PM, "true"));
    }

    /**
     * 是否记录播放过直播间的信息
     * @return
     */
    public static boolean playbackRequestMessInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("playbackRequestMessInfo.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "true", so playback request info is recorded unless the remote value turns
        // it off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_PlaybackRequestMessInfo, "true"));
    }

    /**
     * Decides whether dynamic rendering should be skipped for the current room, combining the
     * remote switch with the room's own render data.
     */
    public static boolean degradeDynamicRender() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("degradeDynamicRender.()Z", new Object[0])).booleanValue();
        }

        // The room data comes from global state, so the answer changes when TBLiveGlobals holds a
        // different VideoInfo.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With no VideoInfo the result is false, even when the remote switch is on. Otherwise any
        // one of three conditions causes degrade: the switch, a null dynamicRender, or an empty
        // weex URL. For example, a room whose dynamicRender has an empty URL degrades while the
        // switch is "false".
        return videoInfo != null && (degradeDynamicRender1() || (videoInfo.dynamicRender == null) ||
            TextUtils.isEmpty(videoInfo.dynamicRender.weexDynamicRenderUrl));
    }

    /**
     * Private helper that reads only the remote switch; degradeDynamicRender is its sole caller in
     * this class.
     */
    private final static boolean degradeDynamicRender1() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("degradeDynamicRender1.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "false", so by itself this switch does not force degrade.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_DEGRADE_DYNAMIC_RENDER, "false"));
    }

    public final static boolean enableLowDeviceCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableLowDeviceCheck.()Z", new Object[0])).booleanValue();
        }
        // Low-device checking is on unless the remote value turns it off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENABLE_LOW_DEVICE_CHECK, "true"));
    }

    /**
     * 1212拍卖会入口
     *
     * @return
     */
    public static boolean showPick() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showPick.()Z", new Object[0])).booleanValue();
        }
        // Entry display switch, default "true"; it is read independently of degradePick, so
        // callers must combine the two themselves.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_SHOW_PICK, "true"));
    }

    /**
     * 1212拍卖会降级开关
     *
     * @return
     */
    public static boolean degradePick() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("degradePick.()Z", new Object[0])).booleanValue();
        }
        // Degrade switch for the pick feature, default "false".
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_DEGRADE_PICK, "false"));
    }

    /**
     * get pick config
     */
    public static JSONObject getPickConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getPickConfig.()Lorg/json/JSONObject;", new Object[0]);
        }
        // Stays null unless a non-empty config string parses as a JSON object.
        JSONObject json = null;
        // Reads from the pick group rather than the shared group, with an empty default, so an
        // unset key yields no config.
        String pickconfig = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_PICK_GROUP, "pickConfig", "");
        // Skips parsing for an empty string, avoiding a JSONException on "" and returning null
        // instead.
        if (!TextUtils.isEmpty(pickconfig)) {
            try {
                json = new JSONObject(pickconfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 输入房间号开关
     */
    public static boolean showSearchRoomNum() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showSearchRoomNum.()Z", new Object[0])).booleanValue();
        }
        // Room-number search entry, off by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENABLE_SEARCH_ROOM_NUM, "false"));
    }

    /**
     * 搜索按钮开关
     */
    public static boolean hideSearch() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideSearch.()Z", new Object[0])).booleanValue();
        }
        // Default "false" keeps the search button visible; a true value hides it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_HIDE_SEARCH, "false"));
    }

    /**
     * 气泡提醒
     */
    public static boolean hideBubbleTip() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideBubbleTip.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "false", so bubble tips are shown unless the remote value hides them.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_HIDE_BUBBLE_TIP, "false"));
    }

    /**
     * 黑板报开关
     *
     * @return
     */
    public static boolean showBlackBoard() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showBlackBoard.()Z", new Object[0])).booleanValue();
        }
        // Black board display is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_SHOW_BLACK_BOARD, "true"));
    }

    /**
     * 关闭虚假关注热度
     *
     * @return
     */
    public static boolean hideFakeFavor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideFakeFavor.()Z", new Object[0])).booleanValue();
        }
        // Default "false" keeps the favor count as is; true hides it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_FAKE_FAVOR, "false"));
    }

    /**
     * 小视频控制开关
     *
     * @return
     */
    public static boolean hideShortVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hideShortVideo.()Z", new Object[0])).booleanValue();
        }
        // Short video stays visible by default; a true value hides it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_SHORT_VIDEO, "false"));
    }

    /**
     * 免费流量开关
     */
    public static boolean enableFreeData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableFreeData.()Z", new Object[0])).booleanValue();
        }
        // Free-data switch, off unless enabled remotely.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_FREEDATA_SWITCH, "false"));
    }

    /**
     * 发红包礼物和红包
     *
     * @return
     */
    public static boolean showGift() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showGift.()Z", new Object[0])).booleanValue();
        }
        // A null VideoInfo leaves isTBLive false, so a missing room does not by itself block the
        // gift entry; only room type 40 does.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        boolean isTBLive = videoInfo != null && videoInfo.roomType == 40;
        // All three conditions must hold: the remote switch (default true),
        // GardeLixAdapters.isShowGift(), and a room type other than 40.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_SHOW_GIFT, "true")) && GardeLixAdapters.isShowGift() && !isTBLive;
    }

    /**
     * 直播间购物车是否使用weex
     *
     * @return
     */
    public final static boolean useWeexItemList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("useWeexItemList.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "true", so the item list uses the weex page unless configured off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_USE_WEEX_ITEM_LIST, "true"));
    }

    /**
     * 是否通过交易通道发送商品详情
     */
    public final static boolean sendTradeMessage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("sendTradeMessage.()Z", new Object[0])).booleanValue();
        }
        // Sending item details through the trade channel is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_SEND_GO_DETAIL_MESSAGE, "true"));
    }

    /**
     * 点击立即报名按钮，需要报名成功才弹出申请连线
     */
    public final static boolean joinApply() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("joinApply.()Z", new Object[0])).booleanValue();
        }
        // Off by default; when true, the join-apply flow described above applies.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_JOIN_APPLY, "false"));
    }

    /**
     * 赞助入口
     */
    public final static boolean showSponsor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showSponsor.()Z", new Object[0])).booleanValue();
        }
        // Sponsor entry stays hidden unless the remote value is true.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_SHOW_SPONSOR, "false"));

    }

    /**
     * 自动隐藏
     *
     * @return
     */
    public final static int autoHideShowcase() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("autoHideShowcase.()I", new Object[0])).intValue();
        }
        // Primary key, default "0". Zero or a negative value counts as "not set" for the fallback
        // below.
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE, "0"));
        // Falls back to the second key when the first yields zero or less. For example, primary
        // "0" and fallback "15" return 15; primary "8" returns 8 without reading the fallback.
        if (result <= 0) {
            result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
                TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_AUTO_HIDE_SHOWCASE_eleven, "0"));
        }

        // May still be zero or negative when both keys are unset or non-positive; callers get that
        // value unchanged.
        return result;
    }

    /**
     * 更多货品多久后自动清除气泡
     */
    public final static int getAutoHideBulkTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getAutoHideBulkTime.()I", new Object[0])).intValue();
        }
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_AUTO_HIDE_BULK, "20"));
        // Unlike autoHideShowcase there is no fallback key; the default is "20".
        return result;
    }

    /**
     * 点赞间隔
     *
     * @return
     */
    public final static int likeDelayTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("likeDelayTime.()I", new Object[0])).intValue();
        }
        // Interval between likes, default "6", returned without bounds checks.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_LIKE_DELAY_TIME, "6"));
    }

    public final static int pkLikeDelayTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("pkLikeDelayTime.()I", new Object[0])).intValue();
        }
        // PK likes use their own key but share the default "6" with likeDelayTime, so the two can
        // be tuned apart.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_PK_LIKE_DELAY_TIME, "6"));
    }

    /**
     * 直播间连麦总开关
     *
     * @return
     */
    public static boolean enableLinkLive() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableLinkLive.()Z", new Object[0])).booleanValue();
        }
        // Master link-live switch with default "false", so linking stays off unless enabled
        // remotely.
        String enableLinkLive = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENABLE_LINKLIVE,
            "false");
        return StringUtil.parseBoolean(enableLinkLive);
    }

    /*
     * 直播间VR总开关
     * @return
     */
    public static boolean enableVR360Live() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableVR360Live.()Z", new Object[0])).booleanValue();
        }
        // VR 360 playback is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_ENABLE_VR360LIVE, "true"));
    }

    /*
     *  开放自定义播放异常界面
     */
    public static String getPartyPlayErrorText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPartyPlayErrorText.()Ljava/lang/String;", new Object[0]);
        }
        // The default is the empty string, so callers must treat "" as "no custom error text".
        String playErrorText = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_PARTY_PLAY_ERROR_TEXT, "");
        return playErrorText;
    }

    public static String getPartyPlayErrorH5Url() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPartyPlayErrorH5Url.()Ljava/lang/String;", new Object[0]);
        }
        // Empty by default; an empty result means no redirect URL is configured for the party
        // error page.
        String playErrorUrl = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_PARTY_PLAY_ERROR_REDIRECT_URL, "");
        return playErrorUrl;
    }

    /*
     * 自定义播放异常界面
     */
    public static String getLivePlayErrorText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLivePlayErrorText.()Ljava/lang/String;", new Object[0]);
        }
        // Same empty default as the party variant, but read from the live error-text key.
        String playErrorText = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_LIVE_PLAY_ERROR_TEXT, "");
        return playErrorText;
    }

    public static String getLivePlayErrorH5Url() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLivePlayErrorH5Url.()Ljava/lang/String;", new Object[0]);
        }
        // Returns "" when unset, which callers must treat as no redirect.
        String playErrorUrl = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_LIVE_PLAY_ERROR_REDIRECT_URL, "");
        return playErrorUrl;
    }

    /**
     * 整个播放页的条数
     */
    public static int getMaxCircleCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMaxCircleCount.()I", new Object[0])).intValue();
        }
        // Parsed as an int with default "6".
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_MAX_CIRCLE_COUNT, "6"));
    }

    /**
     * 上下滑动swipe相关配置
     */
    public static int getUpDownSwitchPageSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getUpDownSwitchPageSize.()I", new Object[0])).intValue();
        }
        // Page size for up/down switching, default "10".
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_UPDOWN_SWITCH_PAGE_SIZE, "10"));
    }

    public static int getUpDownSwitchFeedListSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getUpDownSwitchFeedListSize.()I", new Object[0])).intValue();
        }
        // Feed list size for up/down switching, default "5"; it is independent of the page size
        // above.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_UPDOWN_FEEDLIST_SIZE, "5"));
    }

    public static int getUpDownSwitchInterval() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getUpDownSwitchInterval.()I", new Object[0])).intValue();
        }
        // Request interval for up/down switching, default "2", returned as parsed.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_UPDOWN_SWITCH_REQUEST_INTERVAL, "2"));
    }

    /**
     * Supplies the frequency threshold that isSupportH265 compares against the device's measured
     * peak.
     */
    public static float getMaxCpuFreq() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMaxCpuFreq.()F", new Object[0])).floatValue();
        }
        // Parsed with StringUtil.parseFloat, default "1.5"; it is read on every call, so
        // isSupportH265 sees remote changes even though its measured peak is cached.
        return StringUtil.parseFloat(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_MAX_CPU_FREQ, "1.5"));
    }

    /**
     * 百万小红包配置项
     */
    public static int getMillionBabyQuestionTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMillionBabyQuestionTime.()I", new Object[0])).intValue();
        }
        // Question time, default "10", returned without clamping, unlike the three delays that
        // follow.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_QUESTION_TIME_COUNT, "10"));
    }

    public static int getMillionBabyCdnTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMillionBabyCdnTime.()I", new Object[0])).intValue();
        }
        // Default "2000", parsed as an int.
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_CDN_COUNT, "2000"));
        // Clamped to at least 1000: "500" yields 1000, "2500" yields 2500, and a zero or negative
        // parse also yields 1000.
        return result < 1000 ? 1000 : result;
    }

    public static int getMillionBabySubmitDelayTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMillionBabySubmitDelayTime.()I", new Object[0])).intValue();
        }
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_SUBMIT_DELAY_TIME, "3000"));
        // Same floor of 1000 as the CDN time; the default "3000" passes through unchanged.
        return result < 1000 ? 1000 : result;
    }

    public static int getMillionBabyReviveDelayTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMillionBabyReviveDelayTime.()I", new Object[0])).intValue();
        }
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_REVIVE_DELAY_TIME, "1000"));
        // The default "1000" already sits at the floor, so only configured values below it are
        // raised.
        return result < 1000 ? 1000 : result;
    }

    public static String getMillionBabyLateGif() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMillionBabyLateGif.()Ljava/lang/String;", new Object[0]);
        }
        String result = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_LATE_GIF, "https://gw.alicdn.com/tfs/TB1R3nMm8TH8KJjy0FiXXcRsXXa-495-351.gif");
        // Returns the configured GIF URL or the fixed default, with no checks.
        return result;
    }

    public static String getMillionBabyReviveGif() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMillionBabyReviveGif.()Ljava/lang/String;", new Object[0]);
        }
        String result = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_REVIVE_GIF, "https://gw.alicdn.com/tfs/TB1sBYgm0fJ8KJjy0FeXXXKEXXa-495-351" +
                ".gif");
        // The default GIF address is joined from two literals; no validation is applied.
        return result;
    }

    /**
     * Decides H.265 support from the device's CPU. Eight or more cores always qualify. Four to
     * seven cores qualify only when the peak core frequency reaches getMaxCpuFreq(). Fewer than
     * four never qualify.
     */
    public static boolean isSupportH265() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSupportH265.()Z", new Object[0])).booleanValue();
        }
        // The core count is fetched only once. If CpuUtil returns -1, the sentinel stays and the
        // next call asks again.
        if (sNumCores == -1) {
            sNumCores = CpuUtil.getNumCores();
        }
        // With eight or more cores the frequency is never read and sMaxCpuFreq stays at -1.
        if (sNumCores >= 8) {
            return true;
        } else if (sNumCores >= 4) {
            // The peak is measured only on the first call that reaches this branch; later calls
            // reuse it, so a CPU that changes its reported limits is not re-read.
            if (sMaxCpuFreq == -1) {
                for (int i = 0; i < sNumCores; i++) {
                    // Each core's reading is parsed and divided by one million to match the scale
                    // of the configured threshold; for example, a reading of 2,100,000 becomes
                    // 2.1.
                    float cur = StringUtil.parseFloat(CpuUtil.getMaxCpuFreq(i)) / (1000 * 1000f);
                    // Keeps the largest value across all cores. Any reading of zero or more
                    // replaces the -1 sentinel, so the loop runs at most once per process.
                    if (cur > sMaxCpuFreq) {
                        sMaxCpuFreq = cur;
                    }
                }
            }
            // For example, four cores with a peak of 2.1 against the default threshold 1.5 return
            // true, while a peak of 1.2 returns false.
            if (sMaxCpuFreq >= getMaxCpuFreq()) {
                return true;
            }
        }
        // Reached for fewer than four cores, or for four to seven cores whose peak is below the
        // threshold.
        return false;
    }

    public static String getLiveDegradeUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLiveDegradeUrl.()Ljava/lang/String;", new Object[0]);
        }
        // Returns the configured degrade page URL, or the fixed default when the key is unset.
        String result = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_LIVE_DEGRADE_URL, "http://huodong.m.taobao.com/act/9rumcu.html");
        return result;
    }

    public static boolean enableSlicePaging() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableSlicePaging.()Z", new Object[0])).booleanValue();
        }
        // Slice paging is off unless enabled remotely.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENABLE_SLICE_PAGING, "false"));
    }

    public static boolean enableSliceDanmu() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableSliceDanmu.()Z", new Object[0])).booleanValue();
        }
        // Slice danmu is off by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENABLE_SLICE_DANMU, "false"));
    }

    public static boolean enableBlur() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableBlur.()Z", new Object[0])).booleanValue();
        }
        // Blur is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_ENABLE_BLUR, "true"));
    }

    /**
     * 直播间SEI 检测开关
     *
     * @return
     */
    public static boolean enableSEIDetect() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableSEIDetect.()Z", new Object[0])).booleanValue();
        }
        // The only switch here stored as a negation: "true" on the disable key makes this return
        // false. The default "false" keeps detection enabled.
        return !StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_DISABLE_SEI_DETECT, "false"));
    }

    /**
     * 连麦直播间SEI 检测开关
     *
     * @return
     */
    public static boolean enableLinkLiveSEIDetect() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableLinkLiveSEIDetect.()Z", new Object[0])).booleanValue();
        }
        // Link-live SEI detection is a separate key with default "true"; it does not read the
        // disable key used by enableSEIDetect.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_ENABLE_LINKLIVE_SEI_DETECT, "true"));
    }

    public static int getH5MaxLoadTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getH5MaxLoadTime.()I", new Object[0])).intValue();
        }
        // H5 load limit, default "10", returned without clamping.
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_H5_MAX_LOAD_TIME, "10"));
        return result;
    }

    public static int getStaticMaxLoadTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getStaticMaxLoadTime.()I", new Object[0])).intValue();
        }
        // Same default and handling as the H5 limit, but read from its own key.
        int result = StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_STATIC_MAX_LOAD_TIME, "10"));
        return result;
    }

    //动态连麦配置机型，判断当前机型是否支持
    public static boolean getLinkLiveSupportDevice() {
        // Answers true only when the current Build.MODEL appears in the configured ";"-separated
        // device list.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getLinkLiveSupportDevice.()Z", new Object[0])).booleanValue();
        }
        String linkLiveSupportDevice = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_LINKLIVE_SUPPORT_DEVICE_V2, "");
        // An unset or empty list means no device supports link live.
        if (TextUtils.isEmpty(linkLiveSupportDevice)) {
            return false;
        }

        String selfDevice = Build.MODEL;
        // String.split drops trailing empty strings, so a value of ";" gives an empty array and
        // the check below returns false.
        String[] linkLiveDevice = linkLiveSupportDevice.split(";");
        // A missing model on the device also yields false.
        if (linkLiveDevice == null || linkLiveDevice.length <= 0 || TextUtils.isEmpty(selfDevice)) {
            return false;
        }

        boolean deviceMatch = false;
        for (String device : linkLiveDevice) {
            // Empty entries such as the middle of "ModelA;;ModelB" are skipped. Matching ignores
            // case but needs the whole model string, so "modela" matches "ModelA" while "Model"
            // does not.
            if (!TextUtils.isEmpty(device) && selfDevice.equalsIgnoreCase(device)) {
                deviceMatch = true;
                break;
            }
        }

        return deviceMatch;
    }

    /**
     * Decides whether the player should be disabled for a live id. The id must be listed first;
     * then either the device model or the OS release must match its own list.
     */
    public static boolean disablePlayer(String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("disablePlayer.(Ljava/lang/String;)Z", new Object[]{liveId})).booleanValue();
        }
        // A null or empty id never disables the player and skips all config reads.
        if (TextUtils.isEmpty(liveId)) {
            return false;
        }

        // Semicolon-separated list of live ids; its entries are compared case-sensitively by
        // List.contains.
        String liveid = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_PARTY_PLAYER_DEGRADE_LIVE_ID, "");
        // The live id gate splits the configured string on ";" and needs an exact entry. The
        // configured list "1001;1002" therefore matches "1001", but not "100" or "02".
        if (!TextUtils.isEmpty(liveid) && Arrays.asList(liveid.split(";")).contains(liveId)) {
            // Device list for disabling, split on ";" and compared to Build.MODEL ignoring case.
            String model = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
                TBLIVE_ORANGE_PARTY_PLAYER_DEGRADE_DEVICE, "");
            // An empty device list skips straight to the OS check rather than returning.
            if (!TextUtils.isEmpty(model)) {
                String selfDevice = Build.MODEL;
                String[] devices = model.split(";");
                if (devices != null && devices.length > 0 && !TextUtils.isEmpty(selfDevice)) {
                    for (String device : devices) {
                        // The first case-insensitive match returns true immediately; empty entries
                        // are ignored.
                        if (!TextUtils.isEmpty(device) && selfDevice.equalsIgnoreCase(device)) {
                            return true;
                        }
                    }
                }
            }

            // The same variable now holds the OS list, compared against Build.VERSION.RELEASE.
            model = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
                TBLIVE_ORANGE_PARTY_PLAYER_DEGRADE_OS, "");
            // Both the list and the device's release string must be non-empty before comparing.
            if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                String[] devices = model.split(";");
                if (devices != null && devices.length > 0) {
                    for (String device : devices) {
                        // A whole release string must match, ignoring case: the list "9;10"
                        // matches release "10" but not "10.0".
                        if (Build.VERSION.RELEASE.equalsIgnoreCase(device)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Also reached when the id is listed but neither the device nor the OS matches.
        return false;
    }

    public static boolean openStaticRender() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("openStaticRender.()Z", new Object[0])).booleanValue();
        }
        // The key is written inline rather than held in a constant; static rendering is on by
        // default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            "staticRenderOpen", "true"));
    }

    /**
     * 获取直播默认主页地址
     */
    public static String getLiveHomePageUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLiveHomePageUrl.()Ljava/lang/String;", new Object[0]);
        }
        // Empty by default, so callers must handle "" as no configured home page.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_LIVE_HOME_PAGE_URL, "");
    }

    public static String getSystemSpeakIconUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSystemSpeakIconUrl.()Ljava/lang/String;", new Object[0]);
        }
        // Icon URL with a fixed default joined from two literals.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_SYSTEM_ICON_URL, "https://img" +
            ".alicdn.com/tfs/TB1AJwRgwoQMeJjy0FnXXb8gFXa-49-38.png");
    }

    /**
     * 是否禁用评论功能
     *
     * @return
     */
    public static boolean disablePublishComment() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("disablePublishComment.()Z", new Object[0])).booleanValue();
        }
        // Comment publishing is allowed by default; "true" disables it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(
            TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_DIABLE_PUBLISH_COMMENT, "false"));
    }

    public static String getApassCommentIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getApassCommentIcon.()Ljava/lang/String;", new Object[0]);
        }
        // This and the next three icon getters use separate keys but share the same default image,
        // so they differ only when configured.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ROOM_APASS_COMMENT_ICON,
            "https://gw.alicdn.com/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getApassComeInIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getApassComeInIcon.()Ljava/lang/String;", new Object[0]);
        }
        // Come-in icon for the same user class as the comment icon, with the identical default.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ROOM_APASS_COMEIN_ICON,
            "https://gw.alicdn.com/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getVipCommentIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getVipCommentIcon.()Ljava/lang/String;", new Object[0]);
        }
        // The VIP comment icon has its own key but the shared default image.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ROOM_VIP_COMMENT_ICON,
            "https://gw.alicdn.com/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static String getVipComeInIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getVipComeInIcon.()Ljava/lang/String;", new Object[0]);
        }
        // The VIP come-in icon falls back to the same default image as the other three icon
        // getters.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ROOM_VIP_COMEIN_ICON,
            "https://gw.alicdn.com/mt/TB1WQ1ECHSYBuNjSspiXXXNzpXa-45-45.png");
    }

    public static boolean writeTLog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("writeTLog.()Z", new Object[0])).booleanValue();
        }
        // Log writing is off unless enabled remotely.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_WRITE_TLOG, "false"));
    }

    public static String getMillionShareUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMillionShareUrl.()Ljava/lang/String;", new Object[0]);
        }
        // The default share page address is built from two concatenated literals, including its
        // query parameters.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TAOLIVE_ROOM_MILLION_SHARE_URL, "https://market.m.taobao" +
                ".com/apps/market/answer/answer-notice.html?wh_weex=true&wx_navbar_hidden=true");
    }

    public static String getMillionWeexShareUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMillionWeexShareUrl.()Ljava/lang/String;", new Object[0]);
        }
        // Empty by default, so no weex share page is used unless configured.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TAOLIVE_ROOM_MILLION_SHARE_WEEX_URL, "");
    }

    public static boolean getMillionDegradeNative() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getMillionDegradeNative.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "true", so the native path is chosen unless configured off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TAOLIVE_ROOM_MILLION_DEGRADE_NATIVE, "true"));
    }

    public static String getMillionBabyUserCntType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMillionBabyUserCntType.()Ljava/lang/String;", new Object[0]);
        }
        // Returned as a raw string with default "Online"; callers interpret the value.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_MILLION_BABY_USER_CNT_TYPE, "Online");
    }

    public static String getTaopaiUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTaopaiUrl.()Ljava/lang/String;", new Object[0]);
        }
        // Returns the recording page URL; the default carries its query parameters inline.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_TAOLIVE_ANCHOR_RECORD_TAOPAI_URL, "http://h5.m.taobao.com/taopai/capture.html?return_page=edit&bizcode=wantu_business&biztype=live&max_duration=60&forbid_music_entry=1&show_video_pick=1");
    }

    public static boolean showNewBrandLive() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showNewBrandLive.()Z", new Object[0])).booleanValue();
        }
        // New brand live display is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_SHOW_NEW_BRAND_LIVE, "true"));
    }

    /**
     * TBTV入口显
     *
     * @return
     */
    public static boolean showTBTVMenuButton() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("showTBTVMenuButton.()Z", new Object[0])).booleanValue();
        }
        // The menu button stays hidden unless enabled remotely.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_SHOW_TBTV_MENU_BUTTON, "false"));
    }

    /**
     * 是否禁用Weex化的粉丝等级
     *
     * @return
     */
    public static boolean enableNativeFansLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableNativeFansLevel.()Z", new Object[0])).booleanValue();
        }
        // Defaults to "true", so the native fans level is used unless turned off.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_ORANGE_ENABLE_NATIVE_FANS_LEVEL, "true"));
    }

    /**
     * 是否禁用切换横竖屏布局
     *
     */
    public static boolean disableChangeLandscapeBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("disableChangeLandscapeBtn.()Z", new Object[0])).booleanValue();
        }
        // The landscape switch button stays enabled by default; "true" disables it.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_DISABLE_CHANGE_LANDSCAPE_BTN, "false"));
    }

    /**
     * Checks whether a party id appears in the configured degrade id string.
     */
    public static boolean isPartyDegrade(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPartyDegrade.(Ljava/lang/String;)Z", new Object[]{id}))
                .booleanValue();
        }

        String partyDegradeId = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_PARTY_DEGRADE_ID, "");
        // Both the configured string and the id must be non-empty; otherwise the answer is false.
        if (!TextUtils.isEmpty(partyDegradeId) && !TextUtils.isEmpty(id)) {
            // A plain substring test on the whole configured string, without splitting. With
            // "1001;1002" configured, "1001" matches, and so do "100" and "1;1".
            return partyDegradeId.contains(id);
        }

        return false;
    }

    /**
     * Builds the party degrade page URL for an id by appending it as the "id" query parameter.
     */
    public static String getPartyDegradeUrl(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPartyDegradeUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{id});
        }

        String url = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_PARTY_DEGRADE_URL, "");
        // An empty or unset URL is returned unchanged, with no id added.
        if (!TextUtils.isEmpty(url)) {
            // Chooses the separator from whether a query already exists: "/page" with id "7"
            // becomes "/page?id=7", and "/page?a=1" becomes "/page?a=1&id=7". The id is appended
            // as given, without encoding.
            if (url.indexOf("?") != -1) {
                url = url + "&id=" + id;
            } else {
                url = url + "?id=" + id;
            }
        }

        return url;
    }

    /**
     * 是否使用ARTP
     * @return
     */
    public static boolean checkIfUseArtp() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkIfUseArtp.()Z", new Object[0])).booleanValue();
        }
        // The default is empty, not "true", so the switch is off unless configured.
        String useArtp = TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ARTP_SWITCH, "");
        // Requires the exact lowercase string "true" instead of using StringUtil.parseBoolean, so
        // "True" or "1" leave it off.
        return !TextUtils.isEmpty(useArtp) && useArtp.equals("true");
    }

    /**
     * 上报直播间启动性能点
     * @return
     */
    public static boolean enablePerformanceLiveRoomStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enablePerformanceLiveRoomStart.()Z", new Object[0])).booleanValue();
        }
        // Start-up performance reporting is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_PERFORMANCE_LIVEROOM_START, "true"));
    }

    /**
     * 上报直播间交互性能点
     * @return
     */
    public static int enablePerformanceLiveRoomMonitor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("enablePerformanceLiveRoomMonitor.()I", new Object[0])).intValue();
        }
        // Despite the name, this returns an int parsed with default "1", not a boolean; callers
        // decide how to read the number.
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_PERFORMANCE_LIVEROOM_MONITOR, "1"));
    }

    /**
     * use dialog pop style for goods list or not
     * @return
     */
    public static boolean useDialogPopForGoodsList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("useDialogPopForGoodsList.()Z", new Object[0])).booleanValue();
        }
        // The dialog pop style for the goods list is off by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_USE_DIALOG_POP_FOR_GOODS_LIST, "false"));
    }

    public static boolean enablePrepareDownloadDoodle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enablePrepareDownloadDoodle.()Z", new Object[0])).booleanValue();
        }
        // Preparing the doodle download is off unless enabled remotely.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_PREPARE_DOWNLOAD_DOODLE, "false"));
    }

    public static String doodleAuthKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("doodleAuthKey.()Ljava/lang/String;", new Object[0]);
        }
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_DOODLE_AUTHKEY, "YOUR_DOODLE_AUTH_KEY");
    }

    /**
     * use shareItemId to get list item or not
     *
     * @return
     */
    public static boolean useShareItemIdForGoodList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("useShareItemIdForGoodList.()Z", new Object[0])).booleanValue();
        }
        // Using the share item id for the goods list is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_USE_SHARE_ITEM_ID_FOR_GOODS_LIST, "true"));
    }

    /**
     * dynamic request parameters
     * @return
     */
    public static boolean enableDynamicIntercept() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableDynamicIntercept.()Z", new Object[0])).booleanValue();
        }
        // Reads the key named for AB interception, default "false".
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_AB_INTERCEPT, "false"));
    }

    /**
     * 是否允许点击连麦头部
     */
    public static boolean enableClickLinkLiveHeader() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableClickLinkLiveHeader.()Z", new Object[0])).booleanValue();
        }
        // Clicking the link-live header is off by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ENABLE_LINK_HEADER, "false"));
    }

    /**
     * get pk score multiple threshold
     * @return
     */
    public static int getPkScoreMultiple() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPkScoreMultiple.()I", new Object[0])).intValue();
        }
        // PK score multiple threshold, parsed as an int with default "1".
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP,
            TBLIVE_PK_SCORE_MULTIPLE, "1"));
    }

    /**
     * 默认PK头像
     */
    public static String getDefaultPKIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDefaultPKIcon.()Ljava/lang/String;", new Object[0]);
        }
        // Default PK avatar address, joined from two literals.
        return TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_PK_USER_ICON,
            "http://img.alicdn" +
                ".com/sns_logo/i3/TB1yeWeIFXXXXX5XFXXuAZJYXXX-210-210.png");
    }

    /**
     * 预加载推荐直播间个数
     */
    public static int getRecPreCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getRecPreCount.()I", new Object[0])).intValue();
        }
        // Count of recommended rooms to preload, default "2".
        return StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_REC_PRE_COUNT, "2"));
    }

    /**
     * 更新推荐列表
     */
    public static boolean updateRecommend() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("updateRecommend.()Z", new Object[0])).booleanValue();
        }
        // Recommendation list updates are off by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_UPDATE_REC, "false"));
    }

    public static boolean getShopLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getShopLayout.()Z", new Object[0])).booleanValue();
        }
        // The key is written inline; the new shop layout is on by default.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, "newLiveShopLayout", "true"));
    }

    //真正开启直播购物的开关
    public static boolean openLiveShop() {
        // Does not read the config store; the answer comes from TLiveAdapter's function support
        // check for the swipe-scroll function.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("openLiveShop.()Z", new Object[0])).booleanValue();
        }
        return TLiveAdapter.getInstance().isSupportFunction(FUNCTION_SWIPE_SCROLL_KEY);
    }

    //ab 的开关
    public static boolean openLiveShopABTest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("openLiveShopABTest.()Z", new Object[0])).booleanValue();
        }
        // Without an AB test adapter the entry is off, so the "true" default below applies only
        // when an adapter exists.
        if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            // Asks the adapter for the experiment value, with "true" as its default, and parses
            // the returned string.
            return StringUtil
                .parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "liveShop", "showLiveShopEntry", "true"));
        }
        return false;
    }

    public static boolean enableRTRecommend() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableRTRecommend.()Z", new Object[0])).booleanValue();
        }
        // Real-time recommendation for up/down switching is on by default;
        // enableUpDownSwitchRtRecommendAB is a separate gate.
        return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, TBLIVE_UPDOWN_SWITCH_ENABLE_REALTIME_RECOMMEND, "true"));
    }

    public static boolean enableUpDownSwitchRtRecommendAB() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("enableUpDownSwitchRtRecommendAB.()Z", new Object[0])).booleanValue();
        }
        // As with the live-shop experiment, a missing adapter yields false rather than the "true"
        // default.
        if (TLiveAdapter.getInstance().getAbTestAdapter() != null) {
            return StringUtil.parseBoolean(TLiveAdapter.getInstance().getAbTestAdapter().activate("taolive", "updownSwitchRtRecommend", "enable", "true"));
        }
        return false;
    }

    //延迟推荐入口展示时间
    public static long getDisplayShopLiveTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDisplayShopLiveTime.()J", new Object[0])).longValue();
        }
        // Parsed with StringUtil.parseLong; the default is "300".
        return StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, "displayShopLive", "300"));
    }

    //直播购物开启延迟时间
    public static long getDelayEnableShopLiveTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDelayEnableShopLiveTime.()J", new Object[0])).longValue();
        }
        // Read from its own key with default "500", also parsed as a long.
        return StringUtil.parseLong(TLiveAdapter.getInstance().getLiveConfig().getString(TBLIVE_ORANGE_GROUP, "delayEnableShopLive", "500"));
    }

    public final static long getLinkLiveCalledTimeOut() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLinkLiveCalledTimeOut.()J", new Object[0])).longValue();
        }
        // A fixed value of 5 with no config lookup, so it changes only through the dispatch above
        // or a code change.
        return 5;
    }
}
