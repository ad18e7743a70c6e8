/*
 * Collects the analytics helpers for the short-video and timeline screens. Most methods build a
 * property map and send it through the UT default tracker, while a few go through TBS or the
 * AppMonitor alarm API. Short-video context lives in static fields that init fills, and
 * TrackParams reads those fields when it is constructed, so init has to run before params are
 * built or the defaults are used. Timeline events instead carry each feed's mUTParam map, which
 * updateTimelineUtParams fills and the doClickUT methods copy into commitClickEvent. trackPage
 * binds the page name and page properties to an Activity.
 */
package com.taobao.android.interactive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.util.StringUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TrackUtils {

    public static final String SHORT_VIDEO_SPM_CNT = "a211iz.10677170";
    public static final String SHORT_VIDEO_PRODUCT_TYPE = "videointeract";
    public static final String INTERACTIVE_PAGE_NAME = "Page_videointeract";
    public static final String TIMELINE_PAGE_NAME = "Page_VideoTimeline";
    private static final String CLICK_BUTTON_PREFIX = "Button-";
    public static final String CLICK_RETRY_FAILED = "RetryFaild";
    public static final String CLICK_NOT_ALIVE = "NotAlive";
    public static final String CLICK_DOWNLOAD = "download";
    public static final String CLICK_AUTORUN = "autoturn";
    public static final String CLICK_AUTORUN_KEY_TYPE = "type";
    public static final int CLICK_AUTORUN_ENABLED = 0;
    public static final int CLICK_AUTORUN_DISABLED = 1;
    public static final String EXPOSURE_DOWNLOAD_SHOW = "downloadshow";
    public static final String ARG_ACCOUNT_TYPE = "accounttype=";
    public static final String ARG_ACCOUNT_ID = "account_id=";
    public static final String ARG_FEED_ID = "feed_id=";
    public static final String ARG_LIVE_STATUS = "livestatus";
    public static final String WEITAO_VIDEO_LAYER = "show";

    /**
     * Static state shared by every caller in the process. It is read by TrackParams and
     * trackBtnWithExtras, and only init overwrites it, so the last screen to call init decides the
     * values for everyone.
     */
    public static String mScene = "";
    public static String mBusinessSpm = "";
    public static String mSourcePageName = "";
    public static String mSource = "";
    public static String mSpm = "";

    /**
     * Copies all five fields as they are, with no empty check. A null or empty value from
     * activityInfo therefore replaces the earlier one, and TrackParams then falls back to its
     * defaults or skips the key.
     */
    public static void init(ShortVideoActivityInfo activityInfo) {
        mSpm = activityInfo.mSpm;
        mSource = activityInfo.mSource;
        mSourcePageName = activityInfo.mSourcePageName;
        mScene = activityInfo.mScene;
        mBusinessSpm = activityInfo.mBusinessSpm;
    }

    /**
     * Each argument is sent as a key=value string. For example, an account_id of 42 and an
     * accounttype of 1 are sent as "account_id=42" and "accounttype=1".
     */
    public static void trackBtnByAccountId(String button, String account_id, int accounttype) {
        TBS.Adv.ctrlClicked(CT.Button, button, ARG_ACCOUNT_ID + account_id,
                ARG_ACCOUNT_TYPE + accounttype);
    }

    public static void IctUserTrackAdapter_commit(String page, String CT, String controlName,
                                                  Map<String, String> params) {
        // The page name gets the "Page_" prefix, and the control name joins the CT value and
        // controlName with a dash.
        UTHitBuilders.UTControlHitBuilder eventHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_" + page, com.taobao.statistic.CT.valueOf(CT) + "-" + controlName);
        eventHitBuilder.setProperties(params);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(eventHitBuilder.build());
    }

    public static void IctUserTrackAdapter_commit(int eventId,
                                                  String arg1, String arg2, String arg3,
                                                  Map<String, String> params) {
        // Always reports under the fixed page "Page_DWVideo"; the caller supplies the event id and
        // the three args.
        UTOriginalCustomHitBuilder customEvent = new UTOriginalCustomHitBuilder("Page_DWVideo", eventId, arg1, arg2, arg3, params);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(customEvent.build());

    }

    public static void IctUserTrackAdapter_expose(String page, Map<String, String> params) {
        // Uses page both as the custom event name and as the event page.
        UTHitBuilders.UTCustomHitBuilder utControlHitBuilder = new UTHitBuilders.UTCustomHitBuilder(page);
        utControlHitBuilder.setEventPage(page);
        utControlHitBuilder.setProperties(params);

        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(utControlHitBuilder.build());
    }

    /**
     * The module name and the argument template shared by requestFail and requestSuccess.
     */
    public static final String MONITOR_MOUDLE = "taolive";
    public static final String MONITOR_BUINESS_ARG = "time=%d;source=java";

    public static void requestFail(String monitorPoint, long startTime, long endTime, String errorCode, String errorMsg) {
        // The only metric sent is the difference endTime minus startTime. For example, a start of
        // 1000 and an end of 1250 give "time=250;source=java".
        AppMonitor.Alarm.commitFail(MONITOR_MOUDLE, monitorPoint, String.format(MONITOR_BUINESS_ARG, (endTime - startTime)), errorCode, errorMsg);
    }

    public static void requestSuccess(String monitorPoint, long startTime, long endTime) {
        AppMonitor.Alarm.commitSuccess(MONITOR_MOUDLE, monitorPoint, String.format(MONITOR_BUINESS_ARG, (endTime - startTime)));
    }

    public static void updateTimelineUtParams(VideoFeed videoFeed, Intent intent) {
        // Takes the "spm-url" extra from the intent, then delegates to the overload that does the
        // work.
        String currentControl = intent.getExtras().getString("spm-url");
        updateTimelineUtParams(videoFeed, currentControl);
    }

    public static void updateTimelineUtParams(VideoFeed videoFeed, String currentControl) {
        // Does nothing when there is no feed or the feed has no parameter map, because every step
        // below writes into mUTParam.
        if (videoFeed == null || videoFeed.mUTParam == null) {
            return;
        }
        videoFeed.mUTParam.put("product_type", "timeline");
        String m = videoFeed.businessSpm;
        // An empty businessSpm falls back to the fixed default spm-cnt.
        if(StringUtil.isEmpty(m)){
            videoFeed.mUTParam.put("spm-cnt", "a211cv.10011575");
        } else {
            videoFeed.mUTParam.put("spm-cnt", m);
        }

        // spm-url is always written, as an empty string when absent, so a value from an earlier
        // call is replaced. The three keys below are written only when they are non-empty, so an
        // earlier value stays.
        if (!TextUtils.isEmpty(currentControl)) {
            videoFeed.mUTParam.put("spm-url", currentControl);
        } else {
            videoFeed.mUTParam.put("spm-url", "");
        }

        if (!TextUtils.isEmpty(videoFeed.mSourcePageName)) {
            videoFeed.mUTParam.put("sourcePageName", videoFeed.mSourcePageName);
        }
        if (!TextUtils.isEmpty(videoFeed.mContentId)) {
            videoFeed.mUTParam.put("contentId", videoFeed.mContentId);
        }
        if (!TextUtils.isEmpty(videoFeed.mBizCode)) {
            videoFeed.mUTParam.put("page", videoFeed.mBizCode);
        }
        // ucm: feedId_videoSource_{video_id, feed_id, page}
        Map<String, Object> fm = new HashMap<>();
        // The ucm value joins the feed id, the video source and a JSON object. For example, mFId
        // "f1" and mVideoSource "src" give "f1_src_{...}". If serialization throws, fm stays empty
        // and utparam-cnt becomes "{}".
        try {
            Map<String, String> ucm = new HashMap<>();
            ucm.put("video_id", videoFeed.mVId);
            ucm.put("feed_id", videoFeed.mFId);
            ucm.put("page", videoFeed.mSourceId);
            fm.put("ucm", videoFeed.mFId + "_" + videoFeed.mVideoSource + "_" + JSON.toJSONString(ucm));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the ucm string in a second JSON object, so the inner JSON appears escaped inside a
        // string value.
        videoFeed.mUTParam.put("utparam-cnt", JSON.toJSONString(fm));
    }

    /**
     * A property map for short-video events, built from the static fields set by init plus the
     * optional detail info. Callers may add or override keys afterwards with put, as trackPage
     * does.
     */
    public static class TrackParams extends HashMap<String, String> {
        public TrackParams(ShortVideoDetailInfo shortVideoDetailInfo) {
            // Without a business spm, the fixed SHORT_VIDEO_SPM_CNT is used.
            if (StringUtil.isEmpty(mBusinessSpm)) {
                put("spm-cnt", SHORT_VIDEO_SPM_CNT);
            } else {
                put("spm-cnt", mBusinessSpm);
            }

            if (!TextUtils.isEmpty(mSpm)) {
                put("spm-url", mSpm);
            }

            put("product_type", SHORT_VIDEO_PRODUCT_TYPE);
            // source is always put, even when it is empty, unlike sourcePageName and scene below.
            put("source", mSource);

            if (shortVideoDetailInfo != null) {
                // Concatenating with "" turns each value into text, so a null reference field
                // would show up as the text null.
                put("videoid", shortVideoDetailInfo.videoId + "");
                put("cid", shortVideoDetailInfo.contentId + "");
                put("mid", shortVideoDetailInfo.mediaId + "");
                put("trackInfo", shortVideoDetailInfo.trackInfo + "");
            }

            if (!TextUtils.isEmpty(mSourcePageName)) {
                put("sourcePageName", mSourcePageName);
            }
            if (!TextUtils.isEmpty(mScene)) {
                put("scene", mScene);
            }
        }
    }

    public static void clickTrack(String pageName, String btnLabel, TrackParams trackParams) {
        // The control name is "Button-" followed by the label. For example, CLICK_DOWNLOAD gives
        // "Button-download".
        UTHitBuilders.UTControlHitBuilder eventHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, CLICK_BUTTON_PREFIX + btnLabel);
        eventHitBuilder.setProperties(trackParams);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(eventHitBuilder.build());
    }

    public static void clickTrackWithoutButtonPrefix(String pageName, String btnLabel, TrackParams trackParams) {
        // Same as clickTrack, except that the label is used as the control name unchanged.
        UTHitBuilders.UTControlHitBuilder eventHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, btnLabel);
        eventHitBuilder.setProperties(trackParams);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(eventHitBuilder.build());
    }

    public static void exposureTrack(String pageName, String page, TrackParams trackParams) {
        UTOriginalCustomHitBuilder customEvent;
        // Exposure hits use event id 2201, with page as arg1, "" as arg2 and "0" as arg3. The
        // wrapper methods below differ only in the arg1 label they pass.
        customEvent = new UTOriginalCustomHitBuilder(pageName, 2201, page, "", "0", trackParams);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(customEvent.build());
    }

    /**
     * Always sent under INTERACTIVE_PAGE_NAME; the pageName argument travels only as the "src"
     * property. Numbers are sent as their decimal text.
     */
    public static void firstFrameRended(long videoTime, int index, String pageName, long videoId, String from) {
        Map<String, String> maps = new HashMap<>();
        maps.put("time", String.valueOf(videoTime));
        maps.put("index", String.valueOf(index));
        maps.put("src", pageName);
        maps.put("videoId", String.valueOf(videoId));
        maps.put("from", from);
        UTOriginalCustomHitBuilder customEvent;
        customEvent = new UTOriginalCustomHitBuilder(INTERACTIVE_PAGE_NAME, 2201, "FirstFrameRended", "", "0", maps);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(customEvent.build());
    }

    /**
     * Identical to firstFrameRended except for the arg1 label "FirstFrameRendedByPaused".
     */
    public static void firstFrameRendedByPaused(long videoTime, int index, String pageName, long videoId, String from) {
        Map<String, String> maps = new HashMap<>();
        maps.put("time", String.valueOf(videoTime));
        maps.put("index", String.valueOf(index));
        maps.put("src", pageName);
        maps.put("videoId", String.valueOf(videoId));
        maps.put("from", from);
        UTOriginalCustomHitBuilder customEvent;
        customEvent = new UTOriginalCustomHitBuilder(INTERACTIVE_PAGE_NAME, 2201, "FirstFrameRendedByPaused", "", "0", maps);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(customEvent.build());
    }

    public static void playVideo(TrackParams trackParams) {
        exposureTrack(INTERACTIVE_PAGE_NAME, "videoshow", trackParams);
    }

    public static void singleGoodsView(TrackParams trackParams) {
        exposureTrack(INTERACTIVE_PAGE_NAME, "itemshow", trackParams);
    }

    public static void multiGoodsView(TrackParams trackParams) {
        exposureTrack(INTERACTIVE_PAGE_NAME, "itemshow-num", trackParams);
    }

    public static void exposureDanmakuListItem(TrackParams trackParams) {
        exposureTrack(INTERACTIVE_PAGE_NAME, "Barrageshow", trackParams);
    }

    public static void sponsorship(TrackParams trackParams) {
        exposureTrack(INTERACTIVE_PAGE_NAME, "sponsorshipshow", trackParams);
    }


    public static void updatePageProperties(Object self, Map<String, String> map) {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updatePageProperties(self, map);
    }

    public static void updatePageName(Object self, String pageName) {
        // An empty or null name is ignored, so the tracker keeps its current page name.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updatePageName(self, pageName);
    }

    @Deprecated
    public static void trackBtnWithExtras(String btnLabel, ArrayList<String> args, ShortVideoDetailInfo shortVideoDetailInfo, ShortVideoActivityInfo shortVideoActivityInfo) {
        // A null label sends nothing. The argument list is built in a fixed order: spm values,
        // spm-url and scene when present, product type and source, detail info, activity info, and
        // finally the caller's args.
        if (btnLabel == null) {
            return;
        }
        ArrayList argList = new ArrayList();
        // Both spm-cnt and spm get the same value, either the business spm or the fixed default.
        if (StringUtil.isEmpty(mBusinessSpm)) {
            argList.add("spm-cnt=" + SHORT_VIDEO_SPM_CNT);
            argList.add("spm=" + SHORT_VIDEO_SPM_CNT);
        } else {
            argList.add("spm-cnt=" + mBusinessSpm);
            argList.add("spm=" + mBusinessSpm);
        }

        if (!TextUtils.isEmpty(mSpm)) {
            argList.add("spm-url=" + mSpm);
        }
        if (!TextUtils.isEmpty(mScene)) {
            argList.add("scene=" + mScene);
        }
        argList.add("product_type=" + SHORT_VIDEO_PRODUCT_TYPE);
        argList.add("source=" + mSource);

        if (shortVideoDetailInfo != null) {
            argList.add("videoid=" + shortVideoDetailInfo.videoId);
            argList.add("cid=" + shortVideoDetailInfo.contentId);
            argList.add("mid=" + shortVideoDetailInfo.mediaId);
            argList.add("trackInfo=" + shortVideoDetailInfo.trackInfo);
        }

        if (shortVideoActivityInfo != null) {
            argList.add("playId=" + shortVideoActivityInfo.mPlayId);
            argList.add("sourcePageName=" + shortVideoActivityInfo.mSourcePageName);
        }


        // trackInfo comes from the detail info when there is one; it comes from the activity info
        // only when the detail info is null.
        if (shortVideoDetailInfo == null && shortVideoActivityInfo != null) {
            argList.add("trackInfo=" + shortVideoActivityInfo.mTrackInfo);
        }

        if (args != null) {
            argList.addAll(args);
        }
        // Caller args go last, after the built-in pairs, so a key repeated in args is sent a
        // second time rather than replacing the first.
        TBS.Adv.ctrlClicked(SHORT_VIDEO_PRODUCT_TYPE, CT.Button, btnLabel,(String[]) argList.toArray(new String[0]));
    }


    public static void trackPage(Context context, ShortVideoDetailInfo shortVideoDetailInfo, ShortVideoActivityInfo shortVideoActivityInfo) {
        // Only an Activity context gets a page name and properties; any other context, or null, is
        // ignored.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        TrackUtils.updatePageName(context, TrackUtils.INTERACTIVE_PAGE_NAME);
        TrackUtils.TrackParams trackParams = new TrackUtils.TrackParams(shortVideoDetailInfo);
        if (shortVideoActivityInfo != null) {
            // These puts overwrite the source and trackInfo that the TrackParams constructor set
            // from static state and detail info.
            trackParams.put("source", shortVideoActivityInfo.mSource);
            trackParams.put("trackInfo", shortVideoActivityInfo.mTrackInfo);
            trackParams.put("playId", shortVideoActivityInfo.mPlayId);
        }
        TrackUtils.updatePageProperties(context, trackParams);

        Map<String, Object> fm = new HashMap<>();
        // A second, fresh TrackParams is used as the ucm payload, so it holds the same base keys
        // plus video_id, feed_id and page.
        TrackUtils.TrackParams ucmMap = new TrackUtils.TrackParams(shortVideoDetailInfo);

        // Stays 0 without detail info, which gives a ucm value of "0_SHORTVIDEO_{...}".
        long mFeedId = 0;
        if (shortVideoDetailInfo != null) {
            ucmMap.put("video_id", shortVideoDetailInfo.videoId + "");
            ucmMap.put("feed_id", shortVideoDetailInfo.feedId + "");
            if (shortVideoActivityInfo != null) {
                ucmMap.put("page",shortVideoActivityInfo.mSource);
            }
            mFeedId = shortVideoDetailInfo.feedId;
        }

        fm.put("ucm", mFeedId + "_SHORTVIDEO_" + JSON.toJSONString(ucmMap));
        Map<String, String> utParams = new HashMap<>();
        utParams.put("utparam-cnt", JSON.toJSONString(fm));
        // Sent as a separate page-properties update after the first one, carrying only
        // utparam-cnt.
        TrackUtils.updatePageProperties(context, utParams);

    }

    @Deprecated
    public static void commitExposeEvent(String page, String arg, HashMap<String, String> params) {
        // An empty page sends nothing. Otherwise the page, event id 2201 and every entry whose key
        // and value are both non-empty go into a Properties object. The filter also keeps null
        // values out, which Properties, as a Hashtable, would reject.
        if (!StringUtil.isEmpty(page)) {
            Properties properties = new Properties();
            properties.put("_field_page", page);
            properties.put("_field_event_id", "2201");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            try {
                // 组合一个自定义的事件
                TBS.Ext.commitEvent(page + "_" + arg, properties);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Works like commitExposeEvent, but with event id 2101 and the event name page + "_Button-" +
     * label. For example, "Page_VideoTimeline_Button-Close". Any exception from the send is
     * swallowed.
     */
    @Deprecated
    public static void commitClickEvent(String page, String label, HashMap<String, String> params) {
        if (!StringUtil.isEmpty(page)) {
            Properties properties = new Properties();
            properties.put("_field_page", page);
            properties.put("_field_event_id", "2101");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            try {
                // 组合一个自定义的事件
                TBS.Ext.commitEvent(page + "_Button-" + label, properties);
            } catch (Exception e) {
                // ignore
            }
        }
    }


    /**
     * Copies mUTParam so the feed's own map is not changed, then adds attitudeMode. Empty values,
     * such as the "" spm-url set by updateTimelineUtParams, are dropped later in commitClickEvent.
     */
    public static void doClickUTAttitude(VideoFeed feed, String label, String mode) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(feed.mUTParam);
        params.put("attitudeMode", mode);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, label, params);
    }

    public static void doClickUTItem(VideoFeed feed, String label, String itemId) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(feed.mUTParam);
        params.put("item_id", itemId);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, label, params);
    }

    public static void doClickUTRichTag(VideoFeed feed, String label, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(feed.mUTParam);
        params.put("tag_type", type);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, label, params);
    }

    public static void doClickUT(VideoFeed feed, String label) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(feed.mUTParam);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, label, params);
    }

    public static void doClickUTTag(VideoFeed feed, String label, String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(feed.mUTParam);
        params.put("tag", tag);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, label, params);
    }

    /**
     * This overload sends the item count as decimal text under "itemamount", instead of an item
     * id.
     */
    public static void doClickUTItem(VideoFeed feed, String label, int itemamount) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(feed.mUTParam);
        params.put("itemamount", itemamount + "");
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, label, params);
    }

    /**
     * No feed parameters are sent; the label goes under "page", and the control name is fixed to
     * "Close".
     */
    public static void doClickUTClose(String label) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", label);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, "Close", params);
    }

    /**
     * Same as doClickUTClose, but with the fixed control name "Open".
     */
    public static void doClickUTExtend(String label) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", label);
        TrackUtils.commitClickEvent(TrackUtils.TIMELINE_PAGE_NAME, "Open", params);
    }
}
