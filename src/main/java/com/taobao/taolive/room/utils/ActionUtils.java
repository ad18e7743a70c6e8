package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.share.IShareAdapter;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;

import java.util.Map;

/**
 * The live room's ways out: item pages, cart, sharing, the live home and slices, and the links
 * they are built from.
 */
public class ActionUtils {

    private static final String LIVE_URL = "http://h5.m.taobao.com/taolive/video.html?id=";

    /** The room's page by live id, the link that shares carry. */
    public static String getLiveUrl(String liveId) {
        return LIVE_URL + liveId;
    }

    public static String getHeadImageUrl(long userId) {
        return "https://avatar.example/getAvatar.do?userId=" + userId + "&width=80&height=80&type=sns";
    }

    /** The url with a "source" parameter added, so that the opened page knows where it came from. */
    public static String getUrlbySource(String url, String source) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("source", source).build().toString();
    }

    /**
     * "landscape" for a landscape room shown sideways, "landscapeInPortrait" for a landscape
     * stream in an upright page, "portrait" otherwise.
     */
    public static String getScreenType(Context context, boolean landscapeStream, boolean landscape) {
        if (landscapeStream) {
            return landscape ? "landscape" : "landscapeInPortrait";
        }
        return "portrait";
    }

    /** Linking with the anchor is offered in upright rooms, where the switch and device allow it. */
    public static boolean checkLinkLive(boolean landscape) {
        return !landscape && TaoLiveConfig.enableLinkLive() && TaoLiveConfig.getLinkLiveSupportDevice();
    }

    public static void gotoLiveHomeActivity(Context context) {
        String url = TaoLiveConfig.getLiveHomePageUrl();
        if (!TextUtils.isEmpty(url)) {
            NavUtils.nav(context, url);
        }
    }

    public static void goToSliceActivity(Context context, String url, Map<String, String> utParams) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (utParams != null) {
            for (Map.Entry<String, String> entry : utParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        NavUtils.nav(context, builder.build().toString());
    }

    /**
     * Opens an item: its taoke link where it has one, else its own link; source tells the page
     * where the tap came from.
     */
    public static void gotoDetail(Activity activity, long itemId, String itemUrl, String taokeUrl, String source,
                                  boolean isBulk, String itemTags) {
        String url = !TextUtils.isEmpty(taokeUrl) ? taokeUrl : itemUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("livesource", source);
        }
        NavUtils.nav(activity, builder.build().toString());
    }

    public static void goToCommonDetail(Context context, LiveItem item, String source) {
        if (item == null || !(context instanceof Activity)) {
            return;
        }
        gotoDetail((Activity) context, item.itemId, item.itemUrl, item.itemH5TaokeUrl, source,
                item.extendVal != null && StringUtil.parseBoolean(item.extendVal.isBulk),
                item.extendVal != null ? item.extendVal.getItemTags() : null);
    }

    /** Adding to cart picks the item's options on its page, which reports back by requestCode. */
    public static void addToCart(Context context, int requestCode, LiveItem item) {
        if (item == null || TextUtils.isEmpty(item.itemUrl)) {
            return;
        }
        String url = Uri.parse(item.itemUrl).buildUpon().appendQueryParameter("action", "addCart").build().toString();
        NavUtils.navForResult(context, url, requestCode);
    }

    /** Shares the current room through the app's share adapter. */
    public static void showShare(Activity activity, boolean landscape) {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        VideoInfo videoInfo = model != null ? model.mVideoInfo : null;
        if (videoInfo == null) {
            return;
        }
        share(activity, videoInfo.title, videoInfo.coverImg, videoInfo.liveId, landscape);
    }

    public static void shareLive(Activity activity, String title, String coverImg, String liveId, String topic) {
        share(activity, title, coverImg, liveId, false);
    }

    public static void shareLandScapeLive(Activity activity, String title, String coverImg, String liveId, String topic,
                                          boolean fromWeex) {
        share(activity, title, coverImg, liveId, fromWeex);
    }

    private static void share(Activity activity, String title, String coverImg, String liveId, boolean fromWeex) {
        IShareAdapter adapter = TLiveAdapter.getInstance().getShareAdapter();
        if (adapter != null) {
            adapter.share(activity, null, title, coverImg, liveId, coverImg, fromWeex);
        }
    }
}
