/*
 * Answers whether a name is in a fixed set of strings built once when the class loads.
 */
package com.alibaba.triver.permission;

import android.text.TextUtils;

import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class BridgeWhiteList {

    public static transient volatile IpChange $ipChange;

    /**
     * Mutable static list; isInWhiteList can remove an entry from it.
     */
    private static List<String> whiteList = new ArrayList<>();

    static {
        whiteList.add("sendMtop");
        whiteList.add("remoteLog");
        whiteList.add("tyroRequest");
        whiteList.add("showRemoteDebugPanel");
        whiteList.add("showRemoteDebugMask");
        whiteList.add("needShowAuthSettingEntry");
        whiteList.add("reportCicadaStatus");
        whiteList.add("getPrefetchData");
    }


    public static boolean isInWhiteList(String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isInWhiteList.(Ljava/lang/String;)Z", new Object[]{appId});
        }
        // The removal lasts for the life of the process. Once closeRemoteLogWhite returns true
        // during a remoteLog query, later queries return false even if that flag changes back.
        if (TextUtils.equals(appId, "remoteLog")
            && whiteList.contains("remoteLog") && CommonUtils.closeRemoteLogWhite()) {
            whiteList.remove("remoteLog");
        }
        return whiteList.contains(appId);
    }

}
