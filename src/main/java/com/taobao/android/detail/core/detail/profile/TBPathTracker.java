package com.taobao.android.detail.core.detail.profile;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.taobao.android.detail.datasdk.protocol.utils.TrackUtils;

/**
 * The detail page's click path: each step the buyer takes on the mini detail page is reported to the host's
 * tracking adapter (event 2101, a control click) under the page it happened on.
 */
public class TBPathTracker {
    private static final String TAG = "TBPathTracker";
    private static final String PAGE_DETAIL = "Page_Detail";
    private static final int EVENT_CLICK = 2101;

    private static void click(String page, String control, String... args) {
        Log.d(TAG, page + " " + control);
        TrackUtils.appearTrack(page, EVENT_CLICK, page + "_Button-" + control, null, null, args);
    }

    public static void trackClickDetailMiniDownPageOpen(Context context) {
        click(PAGE_DETAIL, "MiniDetailOpen");
    }

    public static void trackClickOnPageMovePic(Context context, String pageName) {
        click(pageName, "MovePic");
    }

    public static void trackMiniDetailItemShow(Context context, int position) {
        click(PAGE_DETAIL, "MiniDetailItemShow", "position=" + position);
    }

    @SafeVarargs
    public static void trackClickOnPageClick(Context context, String pageName, Pair<String, String>... params) {
        String[] args = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i].first + "=" + params[i].second;
        }
        click(pageName, "Item", args);
    }

    public static void trackClickMDEnterActivityPage(Context context) {
        click(PAGE_DETAIL, "MiniDetailActivityPage");
    }
}
