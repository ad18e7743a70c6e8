/*
 * Static readers for the message-view probe settings in their own Orange namespace: a JSON list of
 * view names to analyse and a check interval, both read again on every call.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;

import java.util.ArrayList;
import java.util.List;

public class TBMsgViewStableProbeConfig {

    private static final String ORANGE_MSG_VIEW_SP_NAMESPACE = "tb_message_view_stable_probe";
    private static final String ORANGE_MSG_VIEW_SP_FILTER_ANALYSIS_VIEWS = "message_filter_analysis_views";
    private static final String ORANGE_MSG_VIEW_SP_CHECK_INTERVAL_TIME = "check_view_interval_time";
    private static final String TAG = TBMsgViewStableProbeConfig.class.getSimpleName();


    public static List<String> getMsgFilterAnalysisViews() {
        List<String> filters = new ArrayList<>();
        try {
            // An empty config or any exception leaves the empty list.
            String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_VIEW_SP_NAMESPACE, ORANGE_MSG_VIEW_SP_FILTER_ANALYSIS_VIEWS, "");
            if (!TextUtils.isEmpty(config)) {
                filters = JSONArray.parseArray(config, String.class);
            }
        } catch (Exception e) {
            StableProbeLog.link(TAG + " getMsgFilterAnalysisViews : " + e.getMessage());
        }
        return filters;
    }

    public static int getViewCheckIntervalTime() {
        // 3600 is both the missing-key default and the fallback when parsing fails.
        int config = 3600;
        try {
            config = Integer.parseInt(OrangeConfig.getInstance().getConfig(ORANGE_MSG_VIEW_SP_NAMESPACE, ORANGE_MSG_VIEW_SP_CHECK_INTERVAL_TIME, "3600"));
        } catch (NumberFormatException e) {
            StableProbeLog.link(TAG + " getViewCheckIntervalTime : " + e.getMessage());
        }
        return config;
    }
}
