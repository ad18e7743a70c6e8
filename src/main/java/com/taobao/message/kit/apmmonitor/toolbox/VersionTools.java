/*
 * Reads the app's version name from the package manager once and keeps it in sAppVersion.
 * is4DigitsVersion checks whether that name has exactly four dot-separated parts.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;

/**
 * 版本号解析工具
 */
public class VersionTools {
    public static transient volatile IpChange $ipChange;

    public static final int THE_4_DIGHIT=4;
    /**
     * Cached version name; while it is null, the next call reads the package info again.
     */
    public static String sAppVersion;

    /**
     * 获得实际的版本号名称，比如"1.2.3.4"的版本号
     *
     * @return
     */
    public static String getActualVersionName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sAppVersion != null) {
                return sAppVersion;
            }
            try {
                sAppVersion = Env.getApplication().getPackageManager()
                        .getPackageInfo(Env.getApplication().getPackageName(),
                                0).versionName;
                return sAppVersion;
            } catch (NullPointerException e) {
            } catch (Exception e) {
                // Any failure other than NullPointerException caches "1.0.0" for good.
                sAppVersion = "1.0.0";
            }
            // Both failures return "1.0.0", but after a NullPointerException the cache stays null,
            // so the next call tries again.
            return "1.0.0";
        }
        return (String) ipChange.ipc$dispatch("getActualVersionName.()Ljava/lang/String;", new Object[0]);
    }

    /**
     * 是否是4位的版本号
     * @return
     */
    public static boolean is4DigitsVersion(){
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String actulVersionName=getActualVersionName();
            // A null versionName from the package info is cached and returned as null, and it
            // counts as not four digits.
            if (actulVersionName==null)
                return false;
            String [] parts=actulVersionName.split("\\.");
            if (parts.length==THE_4_DIGHIT){
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("is4DigitsVersion.()Z", new Object[0])).booleanValue();
    }

}
