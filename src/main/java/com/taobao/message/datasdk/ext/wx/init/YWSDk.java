/*
 * Builds the IM version string from the SDK version and an app-derived suffix, stores it in
 * SysUtil, and configures the HTTP channel for the current environment.
 */
package com.taobao.message.datasdk.ext.wx.init;

import android.util.Log;

import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;

public class YWSDk {

    public static final String VERSION_NAME = "4.5.8";
    private static final String TAG = "YWSDk";
    private static volatile boolean hasAliInit = false;

    public static void initIMVersion(int appkey) {
        try {
            String v = VERSION_NAME;
            // Keeps only the text before a third dot: for "4.5.8", index1=1, index2=3 and
            // index3=-1, so v stays "4.5.8" and the result is "4.5.8_ANDROID_" plus the suffix.
            int index1 = VERSION_NAME.indexOf(".");
            if (index1 > 0) {
                int index2 = VERSION_NAME.indexOf(".", index1 + 1);
                if (index2 > 0) {
                    int index3 = VERSION_NAME.indexOf(".", index2 + 1);
                    if (index3 > 0) {
                        v = VERSION_NAME.substring(0, index3);
                    }
                }
            }

            StringBuilder sb = new StringBuilder(v);
            sb.append("_ANDROID_");
            sb.append(AccountUtils.getVersionSuffixFromAppId(appkey));
            SysUtil.setIMVersion(sb.toString());
            Log.i(TAG, "versionName = " + SysUtil.getIMVersion());
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged and swallowed in release builds but rethrown in debug builds so
            // that they surface early.
            if (Env.isDebug()) {
                throw new RuntimeException("Error Wangxin Version Code , Please Check !");
            }
        }
    }

    public static void initHttpChannelManager(String appKey){
        HttpChannelManager.initUserAgent(appKey);
        HttpChannelManager.initDomain(Env.getType());
    }

}
