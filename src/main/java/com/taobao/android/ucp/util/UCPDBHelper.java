package com.taobao.android.ucp.util;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavix.feature.BehaviXFeatureManager;

/**
 * Reads the placement engine's stored behaviour data for debugging uploads. The behaviour database is not
 * part of this build: the data are the features kept in memory, as JSON.
 */
public class UCPDBHelper {
    private static final UCPDBHelper sInstance = new UCPDBHelper();

    public static UCPDBHelper getInstance() {
        return sInstance;
    }

    public String getAllDataFromUCPDB() {
        return JSON.toJSONString(BehaviXFeatureManager.getInstance().getFeatures(null));
    }
}
