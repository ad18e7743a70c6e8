/*
 * Holds one process-wide server config: update reads the enablePerfOptimize flag from the given
 * JSON and stores the whole JSON text in DAIKVStoreage memory under UCP and UCPConfig.
 */
package com.taobao.android.ucp;

import com.alibaba.fastjson.JSONObject;
import com.tmall.android.dai.DAIKVStoreage;

import java.io.Serializable;

public class UCPServerConfig implements Serializable {

    private static final UCPServerConfig sInstance = new UCPServerConfig();
    public static final String CONFIG = "config";
    public boolean enablePerfOptimize;

    private UCPServerConfig() {
    }

    public static UCPServerConfig getInstance() {
        return sInstance;
    }

    public void update(JSONObject ucpConfig) {
        // A null config leaves both the flag and the stored text as they were.
        if (ucpConfig == null) {
            return;
        }
        // A missing key reads as false, so each update can reset the flag.
        enablePerfOptimize = ucpConfig.getBooleanValue("enablePerfOptimize");
        DAIKVStoreage.putToMemory("UCP", "UCPConfig", ucpConfig.toString());
    }
}
