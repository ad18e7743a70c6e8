package com.taobao.avplayer.playercontrol.hiv;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the video page's buttons: the video's tracking parameters, with the caller's extras,
 * reported through the context's user-track adapter.
 */
public class UserTrackUtils {
    private static final String PAGE = "DWVideo";
    private static final String CONTROL_TYPE = "Button";

    /**
     * The video's tracking parameters with the extras, as a map of their own.
     */
    public static Map<String, String> getExtraUTParams(DWContext context, Map<String, String> extras) {
        Map<String, String> params = new HashMap<>();
        if (context != null && context.getUTParams() != null) {
            params.putAll(context.getUTParams());
        }
        if (extras != null) {
            params.putAll(extras);
        }
        return params;
    }

    /**
     * The same parameters as a JSON object, the form they take in a request's flags.
     */
    public static JSONObject getFollowFlags(DWContext context, Map<String, String> extras) {
        JSONObject flags = new JSONObject();
        flags.putAll(getExtraUTParams(context, extras));
        return flags;
    }

    public static void commitButtonUT(DWContext context, String buttonName, Map<String, String> params) {
        if (context == null || context.mUTAdapter == null) {
            return;
        }
        context.mUTAdapter.commit(PAGE, CONTROL_TYPE, buttonName, params, context.getUTParams());
    }
}
