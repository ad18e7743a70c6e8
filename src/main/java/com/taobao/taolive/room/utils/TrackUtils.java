/*
 * Builds and sends analytics events for the live-room screens through adapters obtained from
 * TLiveAdapter and GardeLixAdapters. Most methods read the current room from
 * TBLiveGlobals.getVideoInfo() and related global getters. They add the room's ids, types, status
 * and session flags, either as "key=value" strings or as map entries, and hand them to the UT
 * adapter's click, show, page-property or next-page calls; each UT call is skipped when that
 * adapter is null. The commit* methods instead build their argument list through
 * buildUserActionBizArgs and call the user-action tracker. All methods except the one-argument
 * trackBtn first check the shared $ipChange field; when it holds an IpChange they forward the call
 * through ipc$dispatch and skip their own body.
 */
package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TrackUtils is a utility class for tracking control
 *
 */
public class TrackUtils {

    /**
     * Shared by every dispatch check below. When it is null, or holds anything that is not an
     * IpChange, each method runs its own body. Being volatile, a value written by one thread is
     * seen by reads on other threads.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * ARG_ values carry a trailing "=" so they can be joined with a value to form "key=value"
     * strings for the varargs tracking calls. For example, ARG_FEED_ID + "100" gives
     * "feed_id=100". ARG_SPM_CNT, ARG_SPM_URL and ARG_IS_FREE have no "=".
     */
    public static final String ARG_SPM = "spm=";
    /**
     * Because there is no "=", trackBtnWithExtras appends one itself to form "spm-cnt=...".
     * trackShow uses this constant directly as the map key "spm-cnt".
     */
    public static final String ARG_SPM_CNT = "spm-cnt";
    public static final String ARG_SPM_URL = "spm-url";
    public static final String ARG_SCM = "scm=";
    public static final String ARG_FEED_ID = "feed_id=";
    public static final String ARG_CUT_ID = "cut_id=";
    public static final String ARG_ACCOUNT_ID = "account_id=";
    public static final String ARG_TV_FEED_ID = "tvfeed=";
    public static final String ARG_TV_ACCOUNT_ID = "tvaccount_id=";
    public static final String ARG_FROM = "from=";
    public static final String ARG_IS_FANS = "is_fans=";
    public static final String ARG_IS_GROUP = "is_group=";
    public static final String ARG_IS_LANDSCAPE = "landscape=";
    public static final String ARG_FEED_TYPE = "feedtype=";
    public static final String ARG_LIVE_STATUS = "livestatus=";
    public static final String ARG_ACCOUNT_TYPE = "accounttype=";
    public static final String ARG_ROOMTYPE = "roomType=";
    public static final String ARG_NEW_ROOMTYPE = "newRoomType=";
    public static final String ARG_ITEM_ID = "item_id=";
    public static final String ARG_TAOKE_BIZTYPE = "bizType=";
    public static final String ARG_TAOKE_BIZSCENE = "bizScene=";
    public static final String ARG_TAOKE_ERROR = "error=";
    public static final String ARG_ROOMTYPE2 = "roomtype2=";
    public static final String ARG_LIVE_SOURCE = "livesource=";
    public static final String ARG_FANS_LEVEL = "fanslevel=";
    public static final String ARG_PG1_STEKC = "pg1stepk=";
    public static final String ARG_PLAY_DUR = "playduration=";
    public static final String ARG_URL = "url=";
    public static final String ARG_TRACKINFO = "trackInfo=";
    public static final String ARG_AUTO = "Auto=";
    public static final String ARG_RECOMMEND = "recommend=";
    public static final String ARG_WHICH_CHANNEL = "whichchannel=";
    public static final String ARG_MATCH_TYPE = "matchType=";
    public static final String ARG_ERROR_CODE = "errorCode=";
    public static final String ARG_ERROR_MSG = "errMsg=";
    public static final String ARG_TOTAL_DUA = "totalduration=";
    public static final String ARG_TAB_VIP = "viptab=";
    public static final String ARG_DURATION = "duration=";
    public static final String ARG_ON_LOOK = "onlook=";

    public static final String ARG_SEARCH_ID = "search_id=";
    public static final String ARG_SEARCH_ROOM_ID = "room_id=";

    public static final String ARG_TABNAME = "tabname=";

    public static final String ARG_COLUMN = "column=";

    public static final String ARG_CHANNEL = "channel=";

    public static final String ARG_TOTAL_DURATION = "totalduration=";

    public static final String ARG_GOOD_ANSWER_HINT_STATE = "answerstatus=";
    public static final String ARG_MISSION_ID = "missionId=";

    public static final String ARG_MSG_ID = "msgId=";

    public static final String ARG_DEVICE_LEVEL = "deviceLevel=";
    public static final String ARG_IS_FREE = "isFree";
    public static final String ARG_ELDER_FEED = "elderFeed=";
    public static final String FEED_STATUS = "feed_status=";

    /**
     * KEY_ values are bare keys for map-based arguments. Some differ from their ARG_ counterparts;
     * for example KEY_FEED_ID is "feedId" while ARG_FEED_ID is "feed_id=". The map-building
     * methods here write "feed_id" as a literal.
     */
    public static final String KEY_SPM = "spm";
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_FEED_ID2 = "feed_id";
    public static final String KEY_TV_FEED_ID = "tvfeed";
    public static final String KEY_TV_ACCOUNT_ID = "tvaccount_id";
    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_ACCOUNT_TYPE = "accountType";
    public static final String KEY_FROM = "from";
    public static final String KEY_IS_FANS = "is_fans";
    public static final String KEY_IS_LANDSCAPE = "landscape";
    public static final String KEY_FEED_TYPE = "feedType";
    public static final String KEY_LIVE_STATUS = "livestatus";
    public static final String KEY_ROOMTYPE = "roomType";
    public static final String KEY_NEW_ROOMTYPE = "newRoomType";
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_V = "v";
    public static final String KEY_TAOKE_BIZTYPE = "bizType";
    public static final String KEY_TAOKE_BIZSCENE = "bizScene";
    public static final String KEY_TAOKE_ERROR = "error";
    public static final String KEY_API_VERSION = "apiVersion";
    public static final String KEY_ROOMTYPE2 = "roomtype2";
    public static final String KEY_LIVE_SOURCE = "livesource";
    public static final String KEY_FANS_LEVEL = "fanslevel";
    public static final String KEY_ELDER_FEED = "elderFeed";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_LOAD_TIME = "loadTime";
    public static final String KEY_RENDER_TIME = "renderTime";
    public static final String KEY_WEEX_JSON = "weexJson";
    public static final String KEY_URL = "url";
    public static final String KEY_AUTO = "Auto";
    public static final String KEY_TAOKE = "taoKe";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_TRACKINFO = "trackInfo";
    public static final String KEY_CTRL_NAME = "ctrlName";
    public static final String KEY_ACCESS_POINT = "accessPoint";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_TOTAL_DURATION = "totalduration";
    public static final String KEY_MISSION_ID = "missionId";
    public static final String KEY_GOOD_ANSWER_HINT_STATE = "answerstatus";
    public static final String KEY_DEVICE_LEVEL = "deviceLevel";

    /**
     * SPM_TAOLIVE_WATCH is the value sent as spm-cnt by trackBtnWithExtras, trackShow and
     * trackPage.
     */
    public static final String SPM_TAOLIVE_HOMEPAGE = "a2141.8001240.1.1";
    public static final String SPM_TAOLIVE_WATCH = "a2141.8001249.1.1";
    public static final String SPM_CNT_SEARCH = "a2141.8405873.1.1";
    public static final String SPM_TAOLIVE_CUT = "a2141.8285627.1.1";
    /**
     * These four values include the leading "&spm=" key, unlike the bare SPM values above, so each
     * forms a complete pair to append as a whole.
     */
    public static final String SPM_CUT_ITEM = "&spm=a2141.8285627.item.1";
    public static final String SPM_CUT_ANCHOR = "&spm=a2141.8285627.AnchorPage.1";
    public static final String SPM_CUT_OUTSIDE = "&spm=a2141.8001249.cutoutside.1";
    public static final String SPM_ITEM_OUTSIDE = "&spm=a2141.8001249.itemoutside.1";

    public static final String SPM_URL_SEARCH = "a2141.8001240.1.1";

    /**
     * PAGE_TAOLIVE_WATCH is the page name for the click and show events built below. The
     * exceptions are trackClick4Monitor, which uses "Page_TBLiveContainer", and the swipe and
     * scroll methods, which use "Page_Live".
     */
    public static final String PAGE_TAOLIVE = "Page_TaobaoLive";
    public static final String PAGE_TAOLIVE_WATCH = "Page_TaobaoLiveWatch";
    public static final String PAGE_TAOLIVE_SEARCH = "Page_TaobaoLiveSearch";
    public static final String PAGE_TAOLIVE_FOLLOW = "Page_TaobaoLiveFollow";
    public static final String PAGE_TAOLIVE_CUT = "Page_TaobaoLiveCut";

    public static final int ARTP_STREAM_INFO = 21990;
    public static final String ARTP_DEGRADE_POINT = "RtcStreamStats_Degrade";

    public static final String CALC_ENTER = "TaoLiveEnter";
    public static final String CALC_LEAVE = "TaoLiveLeave";
    public static final String CALC_STAY_TIME = "TaoLiveStayTime";
    public static final String CALC_BUFFERING = "TaoLiveBuffering";
    public static final String CALC_CUT_ENTER = "CutEnter";
    public static final String CALC_ENTER_ERROR = "EnterError";
    public static final String CALC_FIRST_RENDER = "FirstRender";
    public static final String CALC_FIRST_RENDER_TOTAL = "FirstRenderTotal";
    public static final String CALC_PLAY_ERROR = "PlayError";
    public static final String CALC_PRELIVE_ENTER = "PreLiveEnter";
    public static final String CALC_REPLAY_ENTER = "ReplayEnter";
    public static final String CALCK_SHIFTTIME = "TimeShift";

    public static final String CUSTOM_SERVICE_GUIDE = "custom_service_Guide";
    public static final String CUSTOM_SERVICE_GUIDE_CLOSE = "custom_service_Guide-Off";
    public static final String CUSTOM_SERVICE_TRIGGER_INPUT_FRAME = "custom_service_open_inputframe";
    public static final String CUSTOM_SERVICE_GOOD_INTRODUCE = "answing-on";
    public static final String CUSTOM_SERVICE_COMMENT_ASK = "comment_ask";
    public static final String CUSTOM_TIP = "guide_item";

    //事件名称
    public static final String CLICK_CUT_ITEM = "Cutitem";
    public static final String CLICK_CARD = "Card";
    public static final String CLICK_SWITCHROOM = "SwitchRoom";
    public static final String CLICK_SWITCH_CUT = "SwitchCut";
    public static final String CLICK_JIEMU = "Jiemudan";
    public static final String CLICK_LIKE = "Like";
    public static final String CLICK_PICK = "Pick";
    public static final String CLICK_PROGRAM = "Program";
    public static final String CLICK_PGC = "PGC";
    public static final String CLICK_BANNER_FEED = "BannerFeed";
    public static final String CLICK_BANNER_PIC = "BannerActivity";
    public static final String CLICK_ANCHOR_INFO_HEAD = "AnchorPage";
    public static final String CLICK_ANCHOR_INFO_REPLAY = "Replay";
    public static final String CLICK_SHOW_CASE = "itemwindow";
    public static final String CLICK_SHOW_CASE_GROUP = "itemwindow_group_click";
    public static final String CLICK_GOODS_LIST = "Goodslist";//商品列表
    public static final String CLICK_GOODS_DETAIL = "detail";//商品详情
    public static final String CLICK_GOODS_BUY = "GoodsBuy";//商品购买
    public static final String CLICK_PLAY_DURATION_CUT = "PlayDuration";//播放时长打点
    public static final String CLICK_SHOW_DIALOG = "Show_Wohaoka";//展示我好卡
    public static final String CLICK_FEED_DETAIL = "FeedsDetail"; //直播内容详情
    public static final String CLICK_SHARE_LIVE = "ShareLive";//分享直播
    public static final String CLICK_SHARE_CUT = "ShareCut";//分享切片
    public static final String CLICK_SHOWRECOMMEND = "RecommendList";
    public static final String CLICK_FREE_DATA = "ClickFreeData";
    public static final String CLICK_COMMENT_SEND = "CommentSend";
    public static final String CLICK_SLICE = "CutDetail";

    /* 淘客 */
    public static final String CLICK_TRACK_TAOKE = "trackTaoKe";// 淘客跳转链接

    public static final String CLICK_LINKLIVE_APPLY = "LinkApply";
    public static final String CLICK_LINKLIVE_SUCCESS = "LinkSuccess";

    public static final String SHOW_PICK = "Show-Pick";
    public static final String SHOW_FREE_DATA = "ShowFreeData";
    public static final String CLICK_ACCOUNT_FOLLOW = "AccountFollow";
    public static final String CLICK_MID_BANNER = "MidBanner";

    //tv
    public static final String CLICK_TAB_SWITCH = "TabSwitch";
    public static final String CLICK_TVSPONSOR = "TvSponsor";
    public static final String SHOW_TVBANNER = "Show-TvBanner";
    public static final String SHOW_TVSPONSOR = "Show-TvSponsor";
    public static final String SHOW_TVGUIDANCE = "Show-TvGuidance";
    public static final String SHOW_PROGRAM = "Show-Program";
    public static final String CMD_ACCOUNT_CANCEL = "AccountCancel";
    public static final String TV_LOGO = "TVGO";

    //横屏分屏
    public static final String CROSS_SCREEN = "CrossScreen";

    //分屏录制
    public static final String SCREEN_RECORD = "Record";
    public static final String SCREEN_RECORD_OUT = "RecordOut";
    public static final String SCREEN_RECORD_BACK = "RecordBack";
    public static final String SCREEN_RECORD_DONE = "RecordDone";
    public static final String SCREEN_RECORD_FAIL = "RecordFail";

    public static final String VIDEO_RECORD_FAIL_TYPE = "TYPE";

    public static final String BLACKBOARD_SHOWN = "BlackBoard";
    public static final String BLACKBOARD_LEAVE = "LeaveBlackBoard";
    public static final String BLACKBOARD_AD1 = "BlackBoardAD1";
    public static final String BLACKBOARD_AD2 = "BlackBoardAD2";

    //TMC introduce
    public static final String TMC_INTRODUCE = "TMC_introduce";
    public static final String CLICK_SPONSORSHIP = "Sponsorship";

    public static final String USER_LEVEL = "UserLevel";

    //搜索
    public static final String SEARCH_ENTRANCE_CLICK = "Search";
    public static final String SEARCH_START_SEARCH = "StartSearch";
    public static final String SEARCH_ROOM_NUM = "RoomNumber";
    public static final String SEARCH_LIVE_TAB = "LiveTab";
    public static final String SEARCH_LIVE_FEED = "LiveFeed";
    public static final String SEARCH_ACCOUNT_LIVE_TAB = "AnchorTab";
    public static final String SEARCH_ACCOUNT_LIVE_FOLLOW = "Follow";
    public static final String SEARCH_ANCHOR_FEED = "Anchor";

    //来源
    public static final String SOURCE_RECOMMEND = "recommend";
    public static final String SOURCE_SHARE = "share";
    public static final String SOURCE_SHARE_KEY = "srshare";
    public static final String SOURCE_SPEECH = "speech";
    public static final String SOURCE_SWITCH_ROOM = "switchRoom";
    public static final String SOURCE_UPDOWNSWITCH = "upDownSwitch";

    /**
     * ==================================================控制类方法==================================================
     */

    public static void trackBtnByAccountId(String ctrlName, String accountId, int accountType,
                                           String feedId, int feedType) {
        // The field is read once into a local, so the type check and the dispatch use the same
        // reference. The descriptor string names the method and its parameter types, and primitive
        // arguments are boxed into the Object array.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackBtnByAccountId.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;I)V", new Object[]{ctrlName, accountId, new Integer(accountType), feedId, new Integer(feedType)});
            return;
        }
        // Ids and types come from the parameters rather than the current VideoInfo, so this sends
        // an event even when no room is loaded. Only istimeshift is read from globals. The ints
        // become strings by concatenation; accountType 2 gives "2".
        Map<String, String> args = new HashMap<>();
        args.put("feed_id", feedId);
        args.put("account_id", accountId);
        args.put("accounttype", accountType + "");
        args.put("feedtype", feedType + "");
        args.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
        // With no UT adapter registered, the event is dropped silently.
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_WATCH, ctrlName, args);
        }
    }

    public static void trackBtn(String ctrlName) {
        // This overload has no $ipChange check of its own. It passes an empty extras array, so the
        // callee does the check and sends only the room's base pairs.
        trackBtnWithExtras(ctrlName);
    }

    public static void trackBtn(String ctrlName, String from) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackBtn.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{ctrlName, from});
            return;
        }
        // from "feed" yields the extra "from=feed". A null from yields "from=null" through string
        // concatenation.
        trackBtnWithExtras(ctrlName, ARG_FROM + from);
    }

    public static void trackBtnWithExtras(String ctrlName, String... extras) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackBtnWithExtras.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{ctrlName, extras});
            return;
        }
        // The whole body sits inside this check, so nothing is tracked when there is no VideoInfo
        // or it has no broadCaster.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            List<String> args = new ArrayList<>();
            String feedId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            args.add(ARG_FEED_ID + feedId);
            args.add(ARG_ACCOUNT_ID + accountId);
            args.add(ARG_DEVICE_LEVEL + TBLiveGlobals.getDeviceLevel());
            // pkId is read as a field while the other values come from getters. Each optional pair
            // is added only when its value is non-empty.
            if (!TextUtils.isEmpty(TBLiveGlobals.pkId)) {
                args.add("pkid=" + TBLiveGlobals.pkId);
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
                args.add(ARG_SPM + TBLiveGlobals.getSpm());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
                args.add(ARG_TRACKINFO + TBLiveGlobals.getTrackInfo());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
                args.add("liveoprt_id=" + TBLiveGlobals.getLiveoprtId());
            }
            // The "=" is added here because ARG_SPM_CNT lacks it, giving "spm-cnt=" followed by
            // the SPM_TAOLIVE_WATCH value.
            args.add(ARG_SPM_CNT + "=" + SPM_TAOLIVE_WATCH);
            // The follow flag becomes "is_fans=1" or "is_fans=0".
            args.add(ARG_IS_FANS + (videoInfo.broadCaster.follow ? "1" : "0"));
            if (!TextUtils.isEmpty(FansLevelInfo.getInstace().getCurrentLevel())) {
                args.add(ARG_FANS_LEVEL + FansLevelInfo.getInstace().getCurrentLevel());
            }
            args.add(ARG_FEED_TYPE + videoInfo.type);
            args.add(ARG_LIVE_STATUS + videoInfo.status);
            // landScape is a boolean appended as is, so this pair reads "landscape=true" or
            // "landscape=false". The map-based methods below write "1" or "0" for the same key.
            args.add(ARG_IS_LANDSCAPE + videoInfo.landScape);
            args.add(ARG_ACCOUNT_TYPE + TBLiveGlobals.convertAccountType(
                    videoInfo.broadCaster.type));
            args.add(ARG_ROOMTYPE + (videoInfo.roomType));
            args.add(ARG_LIVE_SOURCE + TBLiveGlobals.getLiveSource());
            // roomtype2 defaults to roomType but becomes 13 whenever bit 0x100 of newRoomType is
            // set. For example, roomType 3 with newRoomType 0x101 gives 13. roomType 3 with
            // newRoomType 0x001 stays 3.
            int roomtype2 = videoInfo.roomType;
            if ((videoInfo.newRoomType & 0x100) == 0x100) {
                roomtype2 = 13;
            }
            args.add(ARG_ROOMTYPE2 + roomtype2);
            args.add("timeShiftForEnter=" + TBLiveGlobals.getTimeShiftForReplay());
            if (VersionControlUtils.isOldSelected()) {
                args.add(ARG_ELDER_FEED + "1");
            }
            // Caller extras go after the base pairs and before login and istimeshift. An extra
            // that repeats a key already present is added again, so both entries reach
            // track4Click.
            if (extras != null && extras.length > 0) {
                for (String pair : extras) {
                    args.add(pair);
                }
            }
            // Without a login adapter the session counts as invalid, giving "login=0".
            boolean checkSessionValid = TLiveAdapter.getInstance().getLoginAdapter() != null ? TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid() : false;
            args.add("login=" + (checkSessionValid ? "1" : "0"));
            args.add("istimeshift=" + TBLiveGlobals.getTimeShiftStatus()); // 额外添加一个是否是视频回放的字段
            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_WATCH, ctrlName, args.toArray(new String[0]));
            }
        }
    }

    /**
     * 以Map形式传入埋点参数
     */
    public static void trackBtnWithExtras(String ctrlName, Map<String, String> args) {
        // Unlike the varargs overload, no room data is added, and the event is sent even when no
        // VideoInfo exists. livesource and timeShiftForEnter are written into the caller's map,
        // overwriting those keys if present. A null map gets no entries and is passed to
        // track4Click as null.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackBtnWithExtras.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{ctrlName, args});
            return;
        }
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            if (args != null) {
                args.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
                args.put("timeShiftForEnter",  TBLiveGlobals.getTimeShiftForReplay() +"");
            }
            TLiveAdapter.getInstance().getUTAdapter().track4Click(PAGE_TAOLIVE_WATCH, ctrlName, args);
        }
    }

    public static void trackItemClick(String ctrlName, long itemId, boolean isGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackItemClick.(Ljava/lang/String;JZ)V", new Object[]{ctrlName, new Long(itemId), new Boolean(isGroup)});
            return;
        }
        // itemId 123 with isGroup true adds "item_id=123" and "is_group=1" after the room pairs
        // built by trackBtnWithExtras.
        trackBtnWithExtras(ctrlName,
                ARG_ITEM_ID + itemId,
                ARG_IS_GROUP + (isGroup ? "1" : "0"));
    }

    public static void trackShow(String ctrlName, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackShow.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{ctrlName, args});
            return;
        }
        // A non-null map is filled in place, so the caller sees every added key afterwards. Only a
        // null map is replaced by a fresh one.
        if (args == null) {
            args = new HashMap<>();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // No show event is sent without a loaded room and broadCaster, even when the caller
        // supplied its own arguments.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            String feedId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            args.put("feed_id", feedId);
            args.put("account_id", accountId);
            args.put(KEY_ROOMTYPE, String.valueOf(videoInfo.roomType));
            args.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            args.put(KEY_ACCOUNT_TYPE, "" + TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
            int roomtype2 = videoInfo.roomType;
            if ((videoInfo.newRoomType & 0x100) == 0x100) {
                roomtype2 = 13;
            }
            args.put(KEY_ROOMTYPE2, roomtype2 + "");
            args.put("timeShiftForEnter", TBLiveGlobals.getTimeShiftForReplay() +"");
            args.put("login",
                    ((TLiveAdapter.getInstance().getLoginAdapter() != null && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) ? "1" : "0"));
            args.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
            args.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
            if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
                args.put(KEY_TRACKINFO, TBLiveGlobals.getTrackInfo());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
                args.put("liveoprt_id", TBLiveGlobals.getLiveoprtId());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getSpm())) {
                args.put(KEY_SPM, TBLiveGlobals.getSpm());
            }
            // This stores the key "spm-cnt" with no "=", since ARG_SPM_CNT has none.
            args.put(ARG_SPM_CNT, SPM_TAOLIVE_WATCH);
            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().track4Show(PAGE_TAOLIVE_WATCH, ctrlName, args);
            }
        }
    }

    public static void updatePageName(Object page, String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updatePageName.(Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{page, pageName});
            return;
        }
        // The page object and name are forwarded untouched. This call and pageAppear and
        // pageDisAppear below do nothing when no UT adapter is registered.
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().updatePageName(page, pageName);
        }
    }

    public static void pageAppear(Object page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pageAppear.(Ljava/lang/Object;)V", new Object[]{page});
            return;
        }
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().pageAppear(page);
        }
    }

    public static void pageDisAppear(Object page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pageDisAppear.(Ljava/lang/Object;)V", new Object[]{page});
            return;
        }
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            TLiveAdapter.getInstance().getUTAdapter().pageDisAppear(page);
        }
    }

    public static void trackPage(Object page, String scm, String ctrlName, String extra, String rn, String pos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackPage.(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{page, scm, ctrlName, extra, rn, pos});
            return;
        }
        // Instead of sending an event, this builds page-level properties and applies them to the
        // given page through updatePageProperties. Nothing happens without a loaded room and
        // broadCaster.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            Map<String, String> args = new HashMap<String, String>();
            String feedId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            boolean checkSessionValid = TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid();
            args.put("login", checkSessionValid ? "1" : "0");
            args.put("feed_id", feedId);
            args.put("account_id", accountId);
            if (!TextUtils.isEmpty(videoInfo.gameId)) {
                args.put("game_id", videoInfo.gameId);
            }
            args.put("livestatus", String.valueOf(videoInfo.status));
            args.put("accounttype", "" + TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
            args.put("feedtype", "" + videoInfo.type);
            args.put("spm-cnt", TrackUtils.SPM_TAOLIVE_WATCH);
            // scm, ctrlName, pos, rn and game_id are each added only when non-empty, so empty
            // values leave their keys out of the properties.
            if (!TextUtils.isEmpty(scm)) {
                args.put("scm", scm);
            }
            // Here landscape is written as "1" or "0".
            args.put("landscape", videoInfo.landScape ? "1" : "0");
            args.put("skipbk", "1");
            args.put("roomType", String.valueOf(videoInfo.roomType));
            // Both the raw newRoomType and the derived roomtype2 computed below are recorded.
            args.put("newRoomType", String.valueOf(videoInfo.newRoomType));
            args.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            args.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
            args.put("timeShiftForEnter", TBLiveGlobals.getTimeShiftForReplay() +"");
            args.put(KEY_LIVE_SOURCE, TBLiveGlobals.getLiveSource());
            // ctrlName is stored under "clickid" rather than sent as an event name.
            if (!TextUtils.isEmpty(ctrlName)) {
                args.put("clickid", ctrlName);
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
                args.put(KEY_TRACKINFO, TBLiveGlobals.getTrackInfo());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
                args.put("liveoprt_id", TBLiveGlobals.getLiveoprtId());
            }
            if (!TextUtils.isEmpty(pos)) {
                args.put("pos", pos);
            }
            if (!TextUtils.isEmpty(rn)) {
                args.put("rn", rn);
            }
            int roomtype2 = videoInfo.roomType;
            if ((videoInfo.newRoomType & 0x100) == 0x100) {
                roomtype2 = 13;
            }
            args.put("roomtype2", roomtype2 + "");
            if (VersionControlUtils.isOldSelected()) {
                args.put("elderFeed", "1");
            }
            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().updatePageProperties(page, args);
            }
        }
    }

    public static void updateNextPageProperties() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateNextPageProperties.()V", new Object[0]);
            return;
        }
        // Delegates with skipTrackInfo false, so the global trackInfo is included when present.
        updateNextPageProperties(false);
    }

    public static void updateNextPageProperties(boolean skipTrackInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateNextPageProperties.(Z)V", new Object[]{new Boolean(skipTrackInfo)});
            return;
        }
        // Builds parameters that updateNextPageUtParam applies to the next page. It adds
        // "common_live_page" = "live" and sets "content_id" to the same value as feed_id. No
        // login, spm or timeshift entries are added.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            Map<String, String> args = new HashMap<>();
            String feedId = videoInfo.liveId;
            // A caller must only reach here with a VideoInfo whose broadCaster is set, since it is
            // dereferenced with only videoInfo checked.
            String accountId = videoInfo.broadCaster.accountId;
            args.put("feed_id", feedId);
            args.put("account_id", accountId);
            args.put("livestatus", String.valueOf(videoInfo.status));
            args.put("accounttype", "" + TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
            args.put("feedtype", "" + videoInfo.type);
            args.put("landscape", videoInfo.landScape ? "1" : "0");
            args.put("roomType", String.valueOf(videoInfo.roomType));
            if (VersionControlUtils.isOldSelected()) {
                args.put("elderFeed", "1");
            }

            args.put("common_live_page", "live");
            args.put("content_id", feedId);
            args.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            // With skipTrackInfo true, trackInfo is left out even when the global value is set.
            if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo()) && !skipTrackInfo) {
                args.put(KEY_TRACKINFO, TBLiveGlobals.getTrackInfo());
            }
            if (!TextUtils.isEmpty(TBLiveGlobals.getLiveoprtId())) {
                args.put("liveoprt_id", TBLiveGlobals.getLiveoprtId());
            }
            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().updateNextPageUtParam(args);
            }
        }
    }

    /**
     * Same entries as the boolean overload, except trackInfo comes from the argument and
     * liveoprt_id is never added.
     */
    public static void updateNextPageProperties(String trackInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateNextPageProperties.(Ljava/lang/String;)V", new Object[]{trackInfo});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            Map<String, String> args = new HashMap<>();
            String feedId = videoInfo.liveId;
            String accountId = videoInfo.broadCaster.accountId;
            args.put("feed_id", feedId);
            args.put("account_id", accountId);
            args.put("livestatus", String.valueOf(videoInfo.status));
            args.put("accounttype", "" + TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
            args.put("feedtype", "" + videoInfo.type);
            args.put("landscape", videoInfo.landScape ? "1" : "0");
            args.put("roomType", String.valueOf(videoInfo.roomType));
            if (VersionControlUtils.isOldSelected()) {
                args.put("elderFeed", "1");
            }

            args.put("common_live_page", "live");
            args.put("content_id", feedId);
            args.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            // trackInfo is stored as given, including empty or null, and the global trackInfo is
            // not consulted.
            args.put(KEY_TRACKINFO, trackInfo);
            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                TLiveAdapter.getInstance().getUTAdapter().updateNextPageUtParam(args);
            }
        }
    }

    public static void trackClick4Monitor(String ctrlName, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackClick4Monitor.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{ctrlName, args});
            return;
        }
        // The map is built only when a UT adapter exists. Unlike the watch-page methods, no room
        // check is made and only deviceLevel is added, into the caller's map if one was given.
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            if (args == null) {
                args = new HashMap<>();
            }
            args.put(KEY_DEVICE_LEVEL, String.valueOf(TBLiveGlobals.getDeviceLevel()));
            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TBLiveContainer",
                    ctrlName,
                    args);
        }
    }

    /**
     * ==========================================================New user track===========================================================
     */
    public static void commitTap(String control, String... pairs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTap.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{control, pairs});
            return;
        }
        // The empty args and feedId make commitTap3 fall back to the current liveId.
        commitTap3(control, "", "", pairs);
    }

    public static void commitTap3(String control, String args, String feedId, String... pairs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTap3.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{control, args, feedId, pairs});
            return;
        }
        // The list comes from buildUserActionBizArgs, so the caller's pairs follow the room's
        // shared pairs. "taobaolive" is passed as the first argument of every user-action call in
        // this class.
        List<String> args2 = buildUserActionBizArgs(pairs);
        // A null or empty feedId is replaced by getLiveId(), which is itself null when no room is
        // loaded.
        if (TextUtils.isEmpty(feedId)) {
            feedId = getLiveId();
        }
        GardeLixAdapters.getUserActionTrack().commitTap("taobaolive", control, args, feedId, args2.toArray(new String[0]));
    }

    public static void commitLeave(Object page, String feedId, String... pairs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitLeave.(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{page, feedId, pairs});
            return;
        }
        // Same fallback as commitTap3. Note the user-action call takes feedId before page, the
        // reverse of this method's parameters.
        List<String> args = buildUserActionBizArgs(pairs);
        if (TextUtils.isEmpty(feedId)) {
            feedId = getLiveId();
        }
        GardeLixAdapters.getUserActionTrack().commitLeave("taobaolive",
                feedId,
                page,
                args.toArray(new String[0]));
    }

    public static void commitExit(String feedId, String... pairs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitExit.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{feedId, pairs});
            return;
        }
        // Same construction as commitLeave, minus the page object.
        List<String> args = buildUserActionBizArgs(pairs);
        if (TextUtils.isEmpty(feedId)) {
            feedId = getLiveId();
        }
        GardeLixAdapters.getUserActionTrack().commitExit("taobaolive",
                feedId,
                args.toArray(new String[0]));
    }

    public static void trackSwipeShowClose(boolean isOpen, String fromRoomId, long stayTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackSwipeShowClose.(ZLjava/lang/String;J)V", new Object[]{new Boolean(isOpen), fromRoomId, new Long(stayTime)});
            return;
        }
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            // A close with stayTime of 0 or less is dropped. An open is always sent whatever
            // stayTime is; for example, an open with stayTime 0 still goes out, just without
            // stay_time.
            if (!isOpen && stayTime <= 0) {
                // 关闭时停留时长无效则不打点
                return;
            }
            String name = isOpen ? "live_swipe_panel_open" : "live_swipe_panel_close";
            Map<String, String> args = new HashMap<>();
            args.put("ext_clean", "true");
            args.put("liveid", fromRoomId);
            // stay_time is recorded only for closes, as the number of the given stayTime, e.g.
            // "1500" for 1500.
            if (!isOpen) {
                args.put("stay_time", "" + stayTime);
            }
            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live",
                    name,
                    args);
        }
    }

    public static void trackUpDownScroll(boolean isUp, String fromRoomId, long stayTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackUpDownScroll.(ZLjava/lang/String;J)V", new Object[]{new Boolean(isUp), fromRoomId, new Long(stayTime)});
            return;
        }
        // Both directions need a positive stayTime; a value of 0 sends nothing. The source room
        // goes under "pre_live_id" here, not "liveid" as in the swipe event.
        if (TLiveAdapter.getInstance().getUTAdapter() != null && stayTime > 0) {
            String name = isUp ? "live_up_scroll" : "live_down_scroll";
            Map<String, String> args = new HashMap<>();
            args.put("ext_clean", "true");
            args.put("pre_live_id", fromRoomId);
            args.put("stay_time", "" + stayTime);
            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live",
                    name,
                    args);
        }
    }

    public static void commitRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitRequest.()V", new Object[0]);
            return;
        }
        // The second "" becomes a one-element pairs array, so buildUserActionBizArgs appends one
        // empty entry after its own pairs.
        commitRequest("", "");
    }

    public static void commitRequest(String feedId, String... pairs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitRequest.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{feedId, pairs});
            return;
        }
        List<String> args = buildUserActionBizArgs(pairs);
        // feedId is passed as given, with no getLiveId() fallback. The global trackInfo is passed
        // as its own argument and is also in the list as "trackInfo=..." when non-empty.
        GardeLixAdapters.getUserActionTrack().commitRequest("taobaolive",
                feedId,
                TBLiveGlobals.getTrackInfo(),
                args.toArray(new String[0]));
    }

    private static List<String> buildUserActionBizArgs(String... pairs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatch result is cast to a raw List and returned as the argument list.
            return (List) ipChange.ipc$dispatch("buildUserActionBizArgs.([Ljava/lang/String;)Ljava/util/List;", new Object[]{pairs});
        }
        // Order is feedId, then accountId and roomStatus (only with a room), then timeShift,
        // optional trackInfo, serverParams and finally the caller's pairs. With no room,
        // getLiveId() is null and the first entry reads "feedId=null".
        List<String> args = new ArrayList<>();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        args.add("feedId=" + getLiveId());
        if (videoInfo != null) {
            // A room without a broadCaster still gets the key, as "accountId=" with an empty
            // value.
            args.add("accountId=" + (videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : ""));
            args.add("roomStatus=" + videoInfo.status);
        }
        // Recorded as a boolean: status 1 gives "timeShift=true", and any other status, such as 0
        // or 2, gives "timeShift=false".
        args.add("timeShift=" + (TBLiveGlobals.getTimeShiftStatus() == 1));
        if (!TextUtils.isEmpty(TBLiveGlobals.getTrackInfo())) {
            args.add("trackInfo=" + TBLiveGlobals.getTrackInfo());
        }
        // serverParams is added unconditionally, unlike trackInfo, so the key appears even when
        // the value is empty.
        args.add("serverParams=" + TBLiveGlobals.getServerParams());
        // Caller pairs go last and are copied into the list, so the returned list can grow
        // independently of the array.
        if (pairs != null && pairs.length > 0) {
            args.addAll(Arrays.asList(pairs));
        }
        return args;
    }

    private static String getLiveId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLiveId.()Ljava/lang/String;", new Object[0]);
        }
        // Returns null with no loaded room. The feedId fallbacks in the commit* methods can
        // therefore still pass null on.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            return videoInfo.liveId;
        }
        return null;
    }
}
