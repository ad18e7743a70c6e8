package com.taobao.sns.trace;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * JSBridge 链接参数
 */

public final class OrderParams {
    public static transient volatile IpChange $ipChange;
    public static String JSbridgeStr;
    /**
     * Keeps only the query part: "a?x=1" with startIdentity "a" gives "x=1". Without
     * startIdentity+"?", the url is kept whole.
     */
    public static void buildJSBriggeStr(String url, String startIdentity){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("buildJSBriggeStr.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{url, startIdentity});
            return;
        }
        JSbridgeStr = url.replace(startIdentity+"?","");
    }

    public static void clearAllparams(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearAllparams.()V", new Object[0]);
            return;
        }
        JSbridgeStr = "";
    }
}
