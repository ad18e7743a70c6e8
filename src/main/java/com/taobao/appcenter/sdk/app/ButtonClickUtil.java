/*
 * Installs a downloaded app identified by its apk id. The overloads default the report and
 * root-notify options to true and all end in one method that fetches the download record from
 * DownloadAppBusiness. That record's file path is passed to AppUtils.install, whose result is
 * returned; the answer is false when no record exists or the context is null.
 */
package com.taobao.appcenter.sdk.app;

import android.content.Context;
import android.os.Looper;

import com.taobao.appcenter.sdk.downloadmanage.business.DownloadAppBusiness;
import com.taobao.appcenter.sdk.downloadmanage.modelnew.DownloadAppItemNew;

public class ButtonClickUtil {

    public static boolean isInitiatedNotifyRootInstall = false;
    
    public static boolean isNotifyRootInstall = false;

    public static boolean InstallSoftWare(Context context, long apkId) {
        return InstallSoftWare(context, apkId, true);
    }

    public static boolean InstallSoftWare(Context context, long apkId,
            boolean isReportBeginInstall) {
        return InstallSoftWare(context, apkId, isReportBeginInstall, true);
    }

    public static boolean InstallSoftWare(Context context, long apkId,
            boolean isReportBeginInstall, boolean isCheckRootNotify) {
        // Null when no download record exists for apkId, which makes the method return false.
        DownloadAppItemNew item = DownloadAppBusiness.getInstance()
                .getDownloadAppItem(apkId);

        if (item != null) {

            String path = item.path;
            String packageName = item.packageName;
            return doInstall(context, apkId, isReportBeginInstall, item, path,
                    packageName);
        }

        return false;
    }

    private static boolean doInstall(Context context,  long apkId,
            boolean isReportBeginInstall, DownloadAppItemNew item,
            String path, String packageName) {
        boolean isSuccess = false;

        if (context != null) {
            // Only the file path is used; the two-argument AppUtils.install tries the explicit
            // package installer first.
            isSuccess = AppUtils.install(context, path);
        } else {
            if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
              
            }

        }

        return isSuccess;

    }

}
