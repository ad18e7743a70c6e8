/*
 * Shared string keys, module names, business codes and integer ids for live-room code, held as
 * public static final fields with no methods. Each field is a primitive or a String set from a
 * literal, which makes it a compile-time constant. The compiler copies such values into every
 * class that references them, so a changed value takes effect only in classes that are recompiled.
 */
package com.taobao.taolive.room.utils;

import com.android.alibaba.ip.runtime.IpChange;

public class Constants {
    public static transient volatile IpChange $ipChange;
    /**
     * Scene and business identifiers: two strings and the int 59. BIZ_ID is an int, so code that
     * needs it as text must convert it, for example with String.valueOf.
     */
    public static final String BEHAVIX_SCENE = "taobaolive";
    public static final String BIZCODE_TAOBAO = "TAOBAO";
    public static final int BIZ_ID = 59;
    public static final String COMPINENT_Rank_Name = "@ali/rax-live-intimacy-rank";
    /**
     * Event name matched as plain text, so a listener comparing names must use this exact string,
     * dots and case included.
     */
    public static final String GLOBAL_INTERCEPT_EVENT_NAME = "TBLiveWeex.Event.dynIntercept";
    /**
     * IMAGE_TYPE (1) and VIDEO_TYPE (0, declared further down) are distinct ints, so a single int
     * comparison or switch tells the two kinds apart.
     */
    public static final int IMAGE_TYPE = 1;
    /**
     * Module names for the base module and the H5 and Weex containers. The strings all differ, so
     * each registered name picks out one container.
     */
    public static final String MODULE_H5_CONTAINER = "taoliveH5Container";
    public static final String MODULE_NAME = "taolive";
    public static final String MODULE_WEEX_CONTAINER = "taoliveWeexContainer";
    public static final String MODULE_WEEX_DYNAMIC_CONTAINER = "taoliveWeexDynamicContainer";
    public static final String MODULE_WEEX_STATIC_CONTAINER = "taoliveWeexStaticContainer";
    /**
     * Image and video have separate codes, so requests for the two kinds carry different values.
     */
    public static final String MTOP_IMAGE_BIZ_CODE = "tblive";
    public static final String MTOP_VIDEO_BIZ_CODE = "wantu_livevideo";
    public static final String PARAMS_LIVE_TRACKINFO = "x_live_trackInfo";
    /**
     * Each PARAM_ field holds the exact key text, which often differs from the field name:
     * PARAM_LIVE_ID is "id", PARAM_ALI_TRACK_ID is "clickid", and PARAM_TS is "lhs_timestamp".
     */
    public static final String PARAM_ACTIVITY_POSITION = "activityPosition";
    public static final String PARAM_ACTIVITY_URL = "activityUrl";
    public static final String PARAM_ALI_TRACK_ID = "clickid";
    public static final String PARAM_BACK_TO_LIVE = "backToLive";
    public static final String PARAM_BACK_TO_LIVE_ORIENTATION = "backToLiveOrientation";
    public static final String PARAM_BIZ_TYPE = "bizType";
    public static final String PARAM_CLICK_CARD_TIME = "clickCardTime";
    public static final String PARAM_COVER_IMAGE = "coverImage";
    public static final String PARAM_CUSTOM_PLAY_CTRL = "customPlayCtrlParams";
    public static final String PARAM_ELEVEN_LIVE_ID = "wh_cid";
    public static final String PARAM_FORCE_FULL_SCREEN = "forceFullScreen";
    public static final String PARAM_FORCE_REFRESH = "forceRefresh";
    public static final String PARAM_GOOD_INFO = "bubbleGoodInfo";
    public static final String PARAM_GOOD_INFO_JSON = "bubbleGoodInfoJson";
    public static final String PARAM_GOOD_INFO_WEITAO = "goodInfoWeitao";
    public static final String PARAM_HIDE_DYNAMIC = "hideDynamic";
    public static final String PARAM_HIDE_UI = "hideUI";
    public static final String PARAM_IS_PERFORMANCE = "isperformance";
    public static final String PARAM_ITEM_ID = "itemid";
    public static final String PARAM_LANDSCAPE_VIDEO = "landScapeVideo";
    public static final String PARAM_LIVE_BIZFROME = "bizFrom";
    public static final String PARAM_LIVE_DETAIL_EXT_JSON = "liveDetailExtJson";
    public static final String PARAM_LIVE_ID = "id";
    public static final String PARAM_LIVE_SOURCE = "livesource";
    public static final String PARAM_MEDIA_INFO = "mediaInfo";
    /**
     * Media info keys. Several differ from their field names: PARAM_MEDIA_INFO_RESOURCES is
     * "liveUrlList", and PARAM_MEDIA_INFO_AUTHKEY uses an underscore, "auth_key".
     */
    public static final String PARAM_MEDIA_INFO_ARTPURL = "artpUrl";
    public static final String PARAM_MEDIA_INFO_AUTHKEY = "auth_key";
    public static final String PARAM_MEDIA_INFO_FLVURL = "flvUrl";
    public static final String PARAM_MEDIA_INFO_H265 = "h265";
    public static final String PARAM_MEDIA_INFO_H265URL = "h265Url";
    public static final String PARAM_MEDIA_INFO_HLSURL = "hlsUrl";
    public static final String PARAM_MEDIA_INFO_LIVEURL = "liveUrl";
    public static final String PARAM_MEDIA_INFO_LIVEURLHLS = "liveUrlHls";
    public static final String PARAM_MEDIA_INFO_NAME = "name";
    public static final String PARAM_MEDIA_INFO_RATEADAPTE = "rateAdapte";
    public static final String PARAM_MEDIA_INFO_RESOURCES = "liveUrlList";
    public static final String PARAM_MEDIA_INFO_USEARTP = "useArtp";
    public static final String PARAM_MEDIA_INFO_definition = "definition";
    public static final String PARAM_MEDIA_INFO_wholeH265ArtpUrl = "wholeH265ArtpUrl";
    public static final String PARAM_MEDIA_INFO_wholeH265FlvUrl = "wholeH265FlvUrl";
    public static final String PARAM_OPEN_DEBUG_BOARD = "openDebugBoard";
    public static final String PARAM_PLAY_URL = "playUrl";
    public static final String PARAM_QUERY_KEY = "queryKey";
    public static final String PARAM_RECOMMEND_SOURCE = "recommendSource";
    public static final String PARAM_RENDER_TYPE = "renderType";
    public static final String PARAM_SCM = "scm";
    public static final String PARAM_SCREEN_ORIENTATION = "screenOrientation";
    public static final String PARAM_SEARCH_KEYWORD_POS = "pos";
    public static final String PARAM_SEARCH_KEYWORD_RN = "rn";
    public static final String PARAM_SERVER_PARAMS = "serverParams";
    public static final String PARAM_SHAQRE_ITEM_ID = "shareItemId";
    public static final String PARAM_SHARER_ID = "sharerId";
    public static final String PARAM_SHOULD_OPEN_ONCE = "onlyOneOpen";
    public static final String PARAM_SJSD_ITEM_ID = "sjsdItemId";
    public static final String PARAM_SPM = "spm";
    public static final String PARAM_TARGET_ORIENTATION = "targetOrientation";
    public static final String PARAM_TEST_COMPONENT_PARAMS = "testComponentParams";
    public static final String PARAM_TIMEMOVING_ITEM_ID = "timeMovingItemId";
    public static final String PARAM_TIME_PLAY_URL = "timePointPlayUrl";
    public static final String PARAM_TRACK_INFO = "trackInfo";
    public static final String PARAM_TRACK_LIVEOPRT_ID = "liveoprt_id";
    public static final String PARAM_TS = "lhs_timestamp";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_UT_LOG_MAP = "utLogMap";
    public static final String PARAM_VRPASS = "pass";
    /**
     * The only float constant here. The f suffix keeps it a float, so multiplying an int by it
     * gives a float that needs a cast to go back to int, e.g. 1000 * 0.65f = 650.0f.
     */
    public static final float POPWINDOW_HEIGHT_RATION = 0.65f;
    /**
     * PUBLISH_COVER_TMP_PATH holds the same text as PARAM_COVER_IMAGE, "coverImage". Wherever both
     * are used as keys, they name the same entry.
     */
    public static final String PUBLISH_COVER_TMP_PATH = "coverImage";
    public static final String PUBLISH_VIDEO_TMP_PATH = "videoURL";
    /**
     * Request codes 100, 101 and 102 differ from each other, so a result callback can tell the
     * three requests apart by code alone.
     */
    public static final int REQUEST_CODE_FOR_VIDEO_FILTER = 102;
    public static final int REQUEST_CODE_FOR_VIDEO_PUB_PRE = 101;
    public static final int REQUEST_CODE_FOR_VIDEO_PUB_SUCCESS = 100;
    public static final String SERVER_COVER_PATH = "serverCoverPath";
    public static final String SERVER_VIDEO_PATH = "serverVideoPath";
    public static final int TAOLIVE_NEW_ROOM_TYPE = 256;
    public static final int TAOLIVE_RED = -55215;
    public static final int VIDEO_TYPE = 0;
    /**
     * View type ids are plain ints from 1000 upward, not an enum. They can be stored in and
     * compared as ints, e.g. as case labels in a switch over an item's type.
     */
    public static final int VIEW_TYPE_AD_BANNER = 1012;
    public static final int VIEW_TYPE_AD_HOST_COMMENT_HEAD = 1013;
    public static final int VIEW_TYPE_AD_HOST_COMMENT_ITEM = 1015;
    public static final int VIEW_TYPE_AD_HOST_COMMENT_NONE = 1014;
    public static final int VIEW_TYPE_AD_INTRODUCTION = 1011;
    public static final int VIEW_TYPE_APPPOINTMENT = 1004;
    public static final int VIEW_TYPE_BANNER = 1000;
    public static final int VIEW_TYPE_CONTENT_AGGREGATION = 1010;
    public static final int VIEW_TYPE_FOLLOW = 1003;
    public static final int VIEW_TYPE_FOLLOW_FOOTER = 1016;
    public static final int VIEW_TYPE_FOLLOW_ITEM = 1017;
    public static final int VIEW_TYPE_LIVE_GOOD = 1008;
    public static final int VIEW_TYPE_MY_APPPOINTMENT = 1005;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_BANNER = 1022;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_CHANNEL_HEAD = 1026;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_LIVE_MENU = 1031;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_ONLOOK = 1030;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_ONLOOK_BIG_CARD = 1029;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_ONLOOK_HEAD = 1028;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_ONLOOK_SMALL_TWO = 1027;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_PGC = 1024;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_SINGLE_CARD = 1032;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_SLICE = 1023;
    public static final int VIEW_TYPE_NEW_HOMEPAGE_TRIPPLE_CARD = 1025;
    public static final int VIEW_TYPE_PGC_VIDEO = 1007;
    public static final int VIEW_TYPE_REPLAY_VIDEO = 1006;
    public static final int VIEW_TYPE_SEARCH_ALL_HOST_INFO_HD = 1019;
    public static final int VIEW_TYPE_SEARCH_ALL_LIVE_INFO_HD = 1020;
    public static final int VIEW_TYPE_SEARCH_LIVE_INFO = 1021;
    public static final int VIEW_TYPE_SEARCH_RECOMMEND_INFO = 1022;
    public static final int VIEW_TYPE_SEARCH_RESULT_HOST_INFO = 1018;
    public static final int VIEW_TYPE_VIDEO = 1001;
    public static final int VIEW_TYPE_VIDEOX = 1009;
    public static final int VIEW_TYPE_VIDEO_GROUP = 1002;
}
