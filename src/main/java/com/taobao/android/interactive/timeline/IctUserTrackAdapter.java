package com.taobao.android.interactive.timeline;

import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.IDWUserTrackAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the video pages' user actions as control clicks of the page, with the tracker
 * parameters added to the action's own.
 */
public class IctUserTrackAdapter implements IDWUserTrackAdapter {

    @Override
    public void commit(String page, String controlType, String controlName, Map<String, String> params,
                       Map<String, String> trackerParams) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        if (trackerParams != null) {
            all.putAll(trackerParams);
        }
        TrackUtils.IctUserTrackAdapter_commit(page, controlType, controlName, all);
    }
}
