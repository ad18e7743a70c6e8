/*
 * Names the three ways a launch may get app info. getStrategy maps an important item's strategy
 * string to one of them.
 */
package com.alibaba.triver.appinfo.core;

import com.android.alibaba.ip.runtime.IpChange;

public enum AppInfoStrategy {
    ASYNC_LOAD("asyncLoad"),
    SYNC_LOAD("syncLoad"),
    /**
     * NONE's name is "localLoad": the cached info is used without a request.
     */
    NONE("localLoad");
    
    public static transient volatile IpChange $ipChange;
    private String name;

    AppInfoStrategy(String name) {
        this.name = name;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return this.name;
    }

    /**
     * Only "syncLoad" maps to SYNC_LOAD; any other string, including null and "localLoad", gives
     * ASYNC_LOAD.
     */
    public static AppInfoStrategy getStrategy(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppInfoStrategy) ipChange.ipc$dispatch("getStrategy.(Ljava/lang/String;)Lcom/alibaba/triver/appinfo/core/AppInfoStrategy;", new Object[]{name});
        } else if ("syncLoad".equals(name)) {
            return SYNC_LOAD;
        } else {
            return ASYNC_LOAD;
        }
    }
}
