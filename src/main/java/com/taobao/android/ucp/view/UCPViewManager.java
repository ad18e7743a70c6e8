package com.taobao.android.ucp.view;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The placement views on screen, by touch spot: a spot holds one view at a time.
 */
public class UCPViewManager {
    private static final Map<String, IUCPView> sViews = new ConcurrentHashMap<>();

    public static void addView(IUCPView view) {
        if (view != null && !TextUtils.isEmpty(view.getSpotId())) {
            sViews.put(view.getSpotId(), view);
        }
    }

    public static void removeView(IUCPView view) {
        if (view != null && view.getSpotId() != null) {
            sViews.remove(view.getSpotId(), view);
        }
    }

    /**
     * The view that holds the spot (other than one of the given scheme), or null when the spot is free.
     */
    public static IUCPView checkTargetSpotValid(String spotId, String schemeId) {
        IUCPView view = spotId == null ? null : sViews.get(spotId);
        if (view == null || (!TextUtils.isEmpty(schemeId) && TextUtils.equals(schemeId, view.getSchemeId()))) {
            return null;
        }
        return view;
    }
}
