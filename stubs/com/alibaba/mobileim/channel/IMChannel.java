/* Stand-in for the IM SDK's channel globals (outside SDK): the application, the app id and the IM
 * version that the IM base library (SysUtil) holds, the debug flag, and the server environment,
 * which is always online here. */
package com.alibaba.mobileim.channel;

import android.app.Application;
import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wxlib.util.SysUtil;

public class IMChannel {

    /** The app id of the Taobao client among the IM SDK's hosts. */
    private static final int TB_APP_ID = 3;

    public static boolean DEBUG = false;
    public static int sAppId;

    public static Application getApplication() {
        return SysUtil.getApplication();
    }

    public static int getAppId() {
        return sAppId != 0 ? sAppId : SysUtil.sAPPID;
    }

    public static boolean isTBAppid() {
        return getAppId() == TB_APP_ID;
    }

    public static String getIMVersion() {
        return SysUtil.getIMVersion();
    }

    public static WXType.WXEnvType getDomain(Context context) {
        return WXType.WXEnvType.online;
    }
}
