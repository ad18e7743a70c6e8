/*
 * Static readers for the message-bubble probe settings in one Orange namespace, each fetched again
 * on every call with a built-in fallback. Both the JSON filter parsing and the number parsing are
 * wrapped, so a failure is logged through StableProbeLog instead of being thrown.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;

import java.util.ArrayList;
import java.util.List;

public class TBMsgBubbleStableProbeConfig {

    private static final String ORANGE_MSG_BUBBLE_SP_NAMESPACE = "tb_message_bubble_stable_probe";
    private static final String ORANGE_MSG_BUBBLE_SP_SAMPLING = "message_bubble_sampling";
    private static final String ORANGE_MSG_BUBBLE_SP_FILTER = "message_bubble_filter";
    private static final String ORANGE_MSG_BUBBLE_SP_ANALYSIS_INTERVAL_TIME = "message_bubble_analysis_interval_time";
    private static final String TAG = TBMsgBubbleStableProbeConfig.class.getSimpleName();

    /**
     * Parses the config as a JSON array of strings, and an empty config or a parse exception
     * leaves the empty list.
     */
    public static List<String> getMsgBubbleFilter() {
        List<String> filters = new ArrayList<>();
        try {
            String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_BUBBLE_SP_NAMESPACE, ORANGE_MSG_BUBBLE_SP_FILTER, "");
            if (!TextUtils.isEmpty(config)) {
                filters = JSONArray.parseArray(config, String.class);
            }
        } catch (Exception e) {
            StableProbeLog.link(TAG + " getMsgBubbleFilter : " + e.getMessage());
        }
        return filters;
    }


    public static int getMsgBubbleSampling() {
        try {
            // "9" is used only when the key is missing; an unparseable value falls through to the
            // 0 below, not 9.
            String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_BUBBLE_SP_NAMESPACE, ORANGE_MSG_BUBBLE_SP_SAMPLING, "9");
            return Integer.parseInt(config);
        } catch (Exception e) {
            StableProbeLog.link(TAG + " getMsgBubbleSampling : " + e.getMessage());
        }
        return 0;
    }

    public static int getMsgBubbleAnalysisIntervalTime() {
        try {
            String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_BUBBLE_SP_NAMESPACE, ORANGE_MSG_BUBBLE_SP_ANALYSIS_INTERVAL_TIME, "2000");
            return Integer.parseInt(config);
        } catch (Exception e) {
            StableProbeLog.link(TAG + " getMsgBubbleSampling : " + e.getMessage());
        }
        // Unlike sampling, a parse failure here returns the same 2000 as the missing-key default.
        return 2000;
    }

}
