/*
 * Sends custom analytics events through the default UTAnalytics tracker, using one event name for
 * each kind: experiment arrival, experiment operation, caught errors, URL rewrites, network
 * failures and pushed crowd info. Each public method builds a string map and passes it to
 * commitCustomUT, which tags it with the shared CURRENT_FETCH_MODEL and sends it. A failed send is
 * only logged, so callers, including the error handlers in AntFileUtil, never get an exception
 * from here.
 */
package com.tmall.wireless.ant.utils;

import android.text.TextUtils;

import com.tmall.wireless.ant.model.ExperimentGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UT打点工具类
 * 
 */
public final class AntTrackCommitUtils {

    private static final String TM_ANT_UT_ARRIVE = "ant_arrive";
    private static final String TM_ANT_UT_OPERATIVE = "ant_operative";
    private static final String TM_ANT_UT_PROTECT = "ant_protect";
    private static final String TM_ANT_UT_REWRITE = "ant_rewrite";
    private static final String TM_ANT_UT_NETWORK_ERROR = "ant_network_error";
    private static final String TM_ANT_UT_ACCS = "ant_accs";

    /**
     * Mutable global added as "fetchModel" to every sent event; it stays empty until other code
     * assigns it.
     */
    public static String CURRENT_FETCH_MODEL = "";

    private static void commitCustomUT(String tag, Map<String, String> map) {
        try {
            UTHitBuilders.UTCustomHitBuilder builderStore = new UTHitBuilders.UTCustomHitBuilder(tag);
            // The caller's map is changed in place; a null map is passed on without the fetchModel
            // entry.
            if (map != null) {
                map.put("fetchModel", CURRENT_FETCH_MODEL);
            }
            builderStore.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builderStore.build());
        } catch (Throwable e) {
            AntLogUtils.exception(e);
        }
    }

    /**
     * 到达打点
     * 
     * @param groups
     */
    public static void commitAntArrivePoint(List<ExperimentGroup> groups) {
        if (groups == null || groups.size() == 0) {
            return;
        }

        // One map is reused for all groups. Each group overwrites the same four keys before its
        // event is sent, so one event goes out per non-null group.
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < groups.size(); i++) {
            ExperimentGroup group = groups.get(i);
            if (group == null) {
                continue;
            }
            map.put("releaseId", String.valueOf(group.releaseId));
            map.put("groupId", String.valueOf(group.groupId));
            map.put("antName", group.name);
            map.put("groupName", group.groupName);
            commitCustomUT(TM_ANT_UT_ARRIVE, map);
        }
    }

    /**
     * 操作打点
     * 
     * @param group
     */
    public static void commitAntOperativePoint(ExperimentGroup group) {
        if (group == null) {
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("releaseId", String.valueOf(group.releaseId));
            map.put("groupId", String.valueOf(group.groupId));
            map.put("antName", group.name);
            map.put("groupName", group.groupName);
            commitCustomUT(TM_ANT_UT_OPERATIVE, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保护点
     * 
     * @param e
     */
    public static void commitAntProtectPoint(Throwable e) {
        commitAntProtectPoint(null, e);
    }

    /**
     * Reports a caught error as an "ant_protect" event. It adds "type" only when type is
     * non-empty, and "errInfo" with the error text and its full stack trace, one frame per line.
     * It also logs the error locally when logging is on.
     */
    public static void commitAntProtectPoint(String type, Throwable e) {
        AntLogUtils.exception(e);
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (e != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(e.toString());
            sb.append("\n");
            StackTraceElement[] EArray = e.getStackTrace();
            for (int i = 0; i < EArray.length; i++) {
                sb.append(EArray[i].toString());
                sb.append("\n");
            }

            map.put("errInfo", sb.toString());
        }
        commitCustomUT(TM_ANT_UT_PROTECT, map);
    }

    /**
     * 重写action的点
     * 
     * @param group
     * @param originUrl
     * @param targetUrl
     */
    public static void commitRewritePoint(ExperimentGroup group, String originUrl, String targetUrl) {
        if (group == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // Joins the two ids as "release/group"; for example releaseId 12 and groupId 3 give
        // "12/3".
        map.put("abtest", String.valueOf(group.releaseId) + "/" + String.valueOf(group.groupId));
        map.put("originurl", originUrl);
        map.put("targeturl", targetUrl);

        // Times the send and logs how long it took.
        long now = System.currentTimeMillis();
        commitCustomUT(TM_ANT_UT_REWRITE, map);
        AntLogUtils.info("ut cost : " + (System.currentTimeMillis() - now));
    }

    
    /**
     * 请求接口失败
     * 
     * @param failedInfo 失败信息以及返回的数据
     */
    public static void commitNetWorkError(String failedInfo) {
        // failedInfo is passed through unchanged and may be null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("failed_info", failedInfo);

        commitCustomUT(TM_ANT_UT_NETWORK_ERROR, map);
    }

    /**
     * accs推送的crowd信息
     * 
     * @param crowdInfo
     */
    public static void commitValidCrowd(String crowdInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("crowd_info", crowdInfo);

        commitCustomUT(TM_ANT_UT_ACCS, map);
    }
}
