/*
 * Keeps one process-wide map from a video id to that video's like flag, follow flag and watch time
 * in seconds. videoTrack adds or updates entries, pullData hands back the live map, and destroy
 * discards the instance so that the next getInstance starts with an empty map.
 */
package com.taobao.android.interactive.utils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoTrack {
    public static VideoTrack mVideoTrack;

    public static VideoTrack getInstance() {
        if (mVideoTrack == null) {
            mVideoTrack = new VideoTrack();
        }
        return mVideoTrack;
    }

    public static void destroy() {
        mVideoTrack = null;
    }

    public Map<String, VideoTrackData> actionParam = new HashMap<String, VideoTrackData>();

    public void videoTrack(String id, long time, boolean isLiked, boolean isFavor) {

        // Reuses the existing entry for id or creates one, then overwrites all three fields.
        VideoTrackData videoTrackTable = actionParam.get(id);
        if (videoTrackTable == null) {
            videoTrackTable = new VideoTrackData();
        }
        if (isLiked) {
            videoTrackTable.like = 1;
        } else {
            videoTrackTable.like = 0;
        }
        if (isFavor) {
            videoTrackTable.follow = 1;
        } else {
            videoTrackTable.follow = 0;
        }
        // Milliseconds become seconds with one decimal. For example, a time of 1234 is stored as
        // "1.2".
        videoTrackTable.time = String.format("%.1f", time / 1000.0f);
        actionParam.put(id, videoTrackTable);
    }

    static class VideoTrackData implements IMTOPDataObject {
        public String time;
        public int like = 0;
        public int follow = 0;
    }

    /**
     * Returns the internal map itself, so changes made by the caller affect later reads.
     */
    public Map<String, VideoTrackData> pullData() {
        return actionParam;
    }
}
