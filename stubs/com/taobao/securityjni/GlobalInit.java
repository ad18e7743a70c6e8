/* Stand-in for the security guard's global set-up (outside SDK): loading its native library and
 * handing it the app key and the debug switches. Nothing to set up here; the calls are kept. */
package com.taobao.securityjni;

import android.content.Context;

public class GlobalInit {

    private static String sAppKey;
    private static boolean sDebugMode;
    private static boolean sOutPutExpInfo;

    public static void GlobalSecurityInitSyncSo(Context context) {
    }

    public static void SetGlobalAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static boolean SetSecurityDebugMode(boolean debug) {
        sDebugMode = debug;
        return true;
    }

    public static void setEnableOutPutExpInfo(boolean enable) {
        sOutPutExpInfo = enable;
    }
}
