/*
 * Sends PK tracking events through TrackUtils. Each method builds a string map in which the
 * connect-feed id, connection id and pk id are added only when non-empty. The click methods also
 * add VideoCallPk=1. When extra args are given, they are merged in last.
 */
package com.taobao.taolive.room.ui.pk;

import android.text.TextUtils;

import com.taobao.taolive.room.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * pk 埋点上报
 */
public class PKTrackUtil {
    /**
     * 曝光上报
     */
    public static void exposeUserTrack(String eventid, String connnetionId, String connectId, Map args) {
        HashMap<String, String> extras = new HashMap<>();

        if (!TextUtils.isEmpty(connectId)) {
            extras.put("connectfeed_id", connectId);
        }

        if (!TextUtils.isEmpty(connnetionId)) {
            extras.put("connection_id", connnetionId);
        }

        if (args != null) {
            // args is merged after the ids, so an entry in args with the same key replaces the
            // value set above.
            extras.putAll(args);
        }

        // Exposure events go through trackShow, while both click methods use trackBtnWithExtras.
        TrackUtils.trackShow(eventid, extras);
    }


    public static void clickTrack(String eventid, String connnetionId, String connectId, String pkid) {
        HashMap<String, String> extras = new HashMap<>();

        if (!TextUtils.isEmpty(connectId)) {
            extras.put("connectfeed_id", connectId);
        }

        if (!TextUtils.isEmpty(connnetionId)) {
            extras.put("connection_id", connnetionId);
        }

        if (!TextUtils.isEmpty(pkid)) {
            extras.put("pkid", pkid);
        }

        // Set on every click event, whether or not any of the ids were present.
        extras.put("VideoCallPk", "1");
        TrackUtils.trackBtnWithExtras(eventid, extras);
    }

    public static void clickTrack(String eventid, String connnetionId, String connectId, String pkid, Map args) {
        HashMap<String, String> extras = new HashMap<>();

        if (!TextUtils.isEmpty(connectId)) {
            extras.put("connectfeed_id", connectId);
        }

        if (!TextUtils.isEmpty(connnetionId)) {
            extras.put("connection_id", connnetionId);
        }

        if (!TextUtils.isEmpty(pkid)) {
            extras.put("pkid", pkid);
        }

        extras.put("VideoCallPk", "1");

        if (args != null) {
            // This runs after VideoCallPk is set, so args can replace that value as well as the
            // ids.
            extras.putAll(args);
        }

        TrackUtils.trackBtnWithExtras(eventid, extras);
    }
}
