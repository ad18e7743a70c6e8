/*
 * Holds live-room state in static fields that any caller can read or write without an instance,
 * and derives room checks from the video info of the current live data model. Plain setters and
 * getters store and return strings, params and flags. isTBTV, isCustomServiceRoom and isStaticRoom
 * each read VideoInfo through getVideoInfo, and isStaticRender combines isStaticRoom with a config
 * switch, a degrade flag and an adapter capability. Device level and the live-shop switch are
 * computed on first call and cached in static fields. Every method first checks $ipChange and,
 * when it holds an IpChange, forwards the call to ipc$dispatch with its signature string and
 * arguments instead of running its own body.
 */
package com.taobao.taolive.room.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.device.OutlineInfo;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.Map;

public class TBLiveGlobals {
    /**
     * While this is null, instanceof is false, so every method runs its own body on the static
     * fields below; once set, each method returns whatever ipc$dispatch yields and the local
     * fields are neither read nor written.
     */
    public static transient volatile IpChange $ipChange;

    private static final int ACCOUNT_TYPE_DAREN = 2;
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final String TAG = "TBLiveGlobals";

    /**
     * Public so callers read and write them directly; the alert strings start as "" rather than
     * null, and allowVisit starts true.
     */
    public static String alertContent = "";
    public static String alertTitle = "";
    public static boolean allowVisit = true;
    public static boolean disableHorizontalScroll = false;
    public static boolean disableLiveShop = false;
    public static String entrySpm;
    /**
     * Read and written only through isHasShowTimeToast and setHasShowTimeToast; starts false as an
     * unset static.
     */
    private static boolean hasShowTimeToast;

    /**
     * Holds the result of TaoLiveConfig.openLiveShop, meaningful only once isOpenLiveShopInit is
     * true; see openLiveShop for the order in which the pair is set.
     */
    private static boolean isOpenLiveShop;
    private static boolean isOpenLiveShopInit;

    private static String sActivityBizData;

    private static LiveDetailMessinfoResponseData.TelnenorInfo sTelnenorData;
    private static String sRecommendSource;
    private static String sServerParams;
    private static String sSpm;

    private static String sTimePlayVideoItem;
    private static String sTrackInfo;
    private static String sUtPerfomanceTrackInfo;
    /**
     * Set by setWeexStaticDegrade; while true, isStaticRender returns false even for a room that
     * has a static render URL.
     */
    private static boolean sWeexStaticDegrade;

    public static boolean sHideDynamic = false;
    public static boolean sIsPerformance = false;
    public static String pkId;

    public static long switchIndex = 0;

    public static String sTestComponentParams = "";

    /**
     * Returns null until setTimePlayVideoItem has stored a value; no default is assigned.
     */
    public static String getTimePlayVideoItem() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sTimePlayVideoItem : (String) ipChange.ipc$dispatch("getTimePlayVideoItem.()Ljava/lang/String;", new Object[0]);
    }

    public static void setTimePlayVideoItem(String timePlayVideoItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTimePlayVideoItem.(Ljava/lang/String;)V", new Object[]{timePlayVideoItem});
        } else {
            sTimePlayVideoItem = timePlayVideoItem;
        }
    }

    /**
     * Maps the string "shop" to 1 and every other value, including null, to 2; equals is called on
     * the literal, so a null type does not throw. The results match ACCOUNT_TYPE_SHOP and
     * ACCOUNT_TYPE_DAREN.
     */
    public static int convertAccountType(String type) {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? "shop".equals(type) ? 1 : 2 : ((Number) ipChange.ipc$dispatch("convertAccountType.(Ljava/lang/String;)I", new Object[]{type})).intValue();
    }

    public static boolean isTBTV() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTBTV.()Z", new Object[0])).booleanValue();
        }
        // Only roomType 13 gives true; a missing live data model or video info gives false.
        VideoInfo video = getVideoInfo();
        if (video == null || video.roomType != 13) {
            return false;
        }
        return true;
    }

    public static void setRecommendSource(String source) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRecommendSource.(Ljava/lang/String;)V", new Object[]{source});
        } else {
            sRecommendSource = source;
        }
    }

    public static String getRecommendSource() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sRecommendSource : (String) ipChange.ipc$dispatch("getRecommendSource.()Ljava/lang/String;", new Object[0]);
    }

    public static String getServerParams() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sServerParams : (String) ipChange.ipc$dispatch("getServerParams.()Ljava/lang/String;", new Object[0]);
    }

    public static void setServerParams(String serverParams) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setServerParams.(Ljava/lang/String;)V", new Object[]{serverParams});
        } else {
            sServerParams = serverParams;
        }
    }

    public static void setSpm(String spm) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSpm.(Ljava/lang/String;)V", new Object[]{spm});
        } else {
            sSpm = spm;
        }
    }

    public static String getSpm() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sSpm : (String) ipChange.ipc$dispatch("getSpm.()Ljava/lang/String;", new Object[0]);
    }

    /**
     * Plain store; getTrackInfo returns the same reference unchanged and null until set.
     */
    public static void setTrackInfo(String trackInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTrackInfo.(Ljava/lang/String;)V", new Object[]{trackInfo});
        } else {
            sTrackInfo = trackInfo;
        }
    }

    public static String getTrackInfo() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sTrackInfo : (String) ipChange.ipc$dispatch("getTrackInfo.()Ljava/lang/String;", new Object[0]);
    }

    public static void setActivityBizData(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setActivityBizData.(Ljava/lang/String;)V", new Object[]{data});
        } else {
            sActivityBizData = data;
        }
    }

    public static String getActivityBizData() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sActivityBizData : (String) ipChange.ipc$dispatch("getActivityBizData.()Ljava/lang/String;", new Object[0]);
    }

    public static boolean isCustomServiceRoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isCustomServiceRoom.()Z", new Object[0])).booleanValue();
        }
        VideoInfo videoInfo = getVideoInfo();
        // Tests one bit of newRoomType: with newRoomType 130, 130 & 128 is 128, so the result is
        // true; with 2, 2 & 128 is 0 and it is false. The other bits do not matter.
        if (videoInfo == null || (videoInfo.newRoomType & 128) != 128) {
            return false;
        }
        return true;
    }

    public static boolean isStaticRoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isStaticRoom.()Z", new Object[0])).booleanValue();
        }
        VideoInfo videoInfo = getVideoInfo();
        // Needs video info, a staticRender object and a non-empty weexStaticRenderUrl;
        // TextUtils.isEmpty treats null and "" alike.
        if (videoInfo == null || videoInfo.staticRender == null || TextUtils.isEmpty(videoInfo.staticRender.weexStaticRenderUrl)) {
            return false;
        }
        return true;
    }

    public static void setWeexStaticDegrade(boolean weexStaticDegrade) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setWeexStaticDegrade.(Z)V", new Object[]{new Boolean(weexStaticDegrade)});
        } else {
            sWeexStaticDegrade = weexStaticDegrade;
        }
    }

    public static boolean isStaticRender() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isStaticRender.()Z", new Object[0])).booleanValue();
        } else if (!TaoLiveConfig.openStaticRender() || !isStaticRoom() || sWeexStaticDegrade || !TLiveAdapter.getInstance().isSupportFunction("weexEagle")) {
            return false;
        } else {
            return true;
        }
    }

    public static VideoInfo getVideoInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (VideoInfo) ipChange.ipc$dispatch("getVideoInfo.()Lcom/taobao/taolive/sdk/model/common/VideoInfo;", new Object[0]);
        } else if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        } else {
            return null;
        }
    }

    public static String getRawVideoInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRawVideoInfo.()Ljava/lang/String;", new Object[0]);
        } else if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mRawData;
        } else {
            return null;
        }
    }

    public static void setLiveoprtId(String liveopt_id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLiveoprtId.(Ljava/lang/String;)V", new Object[]{liveopt_id});
        } else {
            sLiveoprt_id = liveopt_id;
        }
    }

    public static String getLiveoprtId() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sLiveoprt_id : (String) ipChange.ipc$dispatch("getLiveoprtId.()Ljava/lang/String;", new Object[0]);
    }

    public static int getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDeviceLevel.()I", new Object[0])).intValue();
        }
        // Lazily caches OutlineInfo on the first successful lookup. If device info is unavailable
        // the cache stays null and the lookup is retried on the next call; once cached, the value
        // is never refreshed.
        if (mOutlineInfo == null && GardeLixAdapters.getDeviceInfo() != null) {
            mOutlineInfo = GardeLixAdapters.getDeviceInfo().getOutlineInfo();
        }
        OutlineInfo outlineInfo = mOutlineInfo;
        if (outlineInfo != null) {
            return outlineInfo.deviceLevel;
        }
        // -1 means no outline info could be obtained.
        return -1;
    }

    /**
     * Writes sUtPerfomanceTrackInfo, a field separate from the one used by setTrackInfo, so the
     * two track values never overwrite each other.
     */
    public static void setUtTrackInfo(String trackInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUtTrackInfo.(Ljava/lang/String;)V", new Object[]{trackInfo});
        } else {
            sUtPerfomanceTrackInfo = trackInfo;
        }
    }

    public static String getUtTrackInfo() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sUtPerfomanceTrackInfo : (String) ipChange.ipc$dispatch("getUtTrackInfo.()Ljava/lang/String;", new Object[0]);
    }

    /**
     * Stores the object reference as passed; getTelnenorData returns that same instance.
     */
    public static void setTelnenorData(LiveDetailMessinfoResponseData.TelnenorInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTelnenorData.(Lcom/taobao/taolive/room/business/mess/LiveDetailMessinfoResponseData$TelnenorInfo;)V", new Object[]{info});
        } else {
            sTelnenorData = info;
        }
    }

    public static LiveDetailMessinfoResponseData.TelnenorInfo getTelnenorData() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sTelnenorData : (LiveDetailMessinfoResponseData.TelnenorInfo) ipChange.ipc$dispatch("getTelnenorData.()Lcom/taobao/taolive/room/business/mess/LiveDetailMessinfoResponseData$TelnenorInfo;", new Object[0]);
    }

    public static ScrollableLayout findGlobalRootLayout(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ScrollableLayout) ipChange.ipc$dispatch("findGlobalRootLayout.(Landroid/content/Context;)Lcom/taobao/taolive/room/ui/view/ScrollableLayout;", new Object[]{context});
        } else if (context instanceof Activity) {
            return (ScrollableLayout) ((Activity) context).findViewById(R.id.bou);
        } else {
            return null;
        }
    }

    public static TaoLiveKeyboardLayout findGlobalKeyboardLayout(Context context, int id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TaoLiveKeyboardLayout) ipChange.ipc$dispatch("findGlobalKeyboardLayout.(Landroid/content/Context;I)Lcom/taobao/taolive/room/ui/view/TaoLiveKeyboardLayout;", new Object[]{context, new Integer(id)});
        } else if (context instanceof Activity) {
            return (TaoLiveKeyboardLayout) ((Activity) context).findViewById(id);
        } else {
            return null;
        }
    }

    public static ViewGroup findGlobalLayout(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ViewGroup) ipChange.ipc$dispatch("findGlobalLayout.(Landroid/content/Context;)Landroid/view/ViewGroup;", new Object[]{context});
        } else if (context instanceof Activity) {
            return (ViewGroup) ((Activity) context).findViewById(R.id.bke);
        } else {
            return null;
        }
    }

    public static View findGlobalLayoutById(Context context, int id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("findGlobalLayoutById.(Landroid/content/Context;I)Landroid/view/View;", new Object[]{context, new Integer(id)});
        } else if (context instanceof Activity) {
            return ((Activity) context).findViewById(id);
        } else {
            return null;
        }
    }

    public static void setLiveSource(String source) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLiveSource.(Ljava/lang/String;)V", new Object[]{source});
        } else {
            sLiveSource = source;
        }
    }

    public static boolean openLiveShop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("openLiveShop.()Z", new Object[0])).booleanValue();
        }
        // The config is read on the first call only and then served from the cache, so later
        // changes to TaoLiveConfig.openLiveShop are not seen by this method.
        if (isOpenLiveShopInit) {
            return isOpenLiveShop;
        }
        isOpenLiveShopInit = true;
        isOpenLiveShop = TaoLiveConfig.openLiveShop();
        return isOpenLiveShop;
    }

    public static String getLiveSource() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sLiveSource : (String) ipChange.ipc$dispatch("getLiveSource.()Ljava/lang/String;", new Object[0]);
    }

    public static void setLiveInitParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLiveInitParams.(Ljava/util/Map;)V", new Object[]{params});
        } else {
            sLiveInitParams = params;
        }
    }

    public static Map<String, String> getLiveInitParams() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sLiveInitParams : (Map) ipChange.ipc$dispatch("getLiveInitParams.()Ljava/util/Map;", new Object[0]);
    }

    /**
     * Writes sTimeShiftForEnter, which getTimeShiftForReplay returns; both methods share this one
     * field despite their names, and it starts at 0.
     */
    public static void setTimeShiftForEnter(int timeShift) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTimeShiftForEnter.(I)V", new Object[]{new Integer(timeShift)});
        } else {
            sTimeShiftForEnter = timeShift;
        }
    }

    public static int getTimeShiftForReplay() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sTimeShiftForEnter : ((Number) ipChange.ipc$dispatch("getTimeShiftForReplay.()I", new Object[0])).intValue();
    }

    public static void setTimeShiftStatus(int status) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTimeShiftStatus.(I)V", new Object[]{new Integer(status)});
            return;
        }
        // The field is written before the event is posted, so a listener of
        // "com.taobao.taolive.room.timeShift.change" that calls getTimeShiftStatus sees the new
        // value. The event payload is the status boxed as an Integer.
        sTimeShiftStatus = status;
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeShift.change", Integer.valueOf(status));
    }

    public static int getTimeShiftStatus() {
        // Returns 0 until setTimeShiftStatus is first called, since the field has no initializer.
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? sTimeShiftStatus : ((Number) ipChange.ipc$dispatch("getTimeShiftStatus.()I", new Object[0])).intValue();
    }

    public static boolean isHasShowTimeToast() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? hasShowTimeToast : ((Boolean) ipChange.ipc$dispatch("isHasShowTimeToast.()Z", new Object[0])).booleanValue();
    }

    public static void setHasShowTimeToast(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHasShowTimeToast.(Z)V", new Object[]{new Boolean(isShow)});
        } else {
            hasShowTimeToast = isShow;
        }
    }

    /**
     * Static fields declared after the methods still initialize in text order when the class
     * loads. No initializer here calls a method, so their placement does not change behaviour.
     */
    private static OutlineInfo mOutlineInfo = null;
    /**
     * Public screen-state fields that callers read and write directly; they start as not
     * landscape, no cutout and a cutout height of 0.
     */
    public static boolean sLandScape = false;
    public static int sCutoutHeight = 0;
    public static boolean sIsDisplayCutout = false;

    private static int sTimeShiftStatus;
    private static int sTimeShiftForEnter = 0;

    /**
     * Backing fields for setLiveoprtId, setLiveSource and setLiveInitParams, all null until set.
     * The map is stored by the reference passed in, so later changes to that map show through
     * getLiveInitParams.
     */
    private static String sLiveoprt_id;
    private static String sLiveSource;
    private static Map<String, String> sLiveInitParams;
    public static int dxListType = 1;

}
