/*
 * Static holders for cold-start and session ids; the user id is read live from AnalyticsMgr.
 */
package com.ut.mini.behavior.edgecomputing.datacollector;

import com.alibaba.analytics.AnalyticsMgr;

public class GlobalData {

    public static String cold_start_id;

    public static String session_id;

    public static String getUserid() {
        return AnalyticsMgr.getUid();
    }
}
