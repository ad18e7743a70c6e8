/*
 * Listens for package-added and package-replaced broadcasts and records the named package as
 * installed. It takes the package name from the intent's data string, looks up that package's
 * installed PackageInfo, and stores a TaskCenterListAPPDO with its version code and status 1
 * through DownloadAppData.
 */
package com.cyrarex.mobile.jfbtaskcenter.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.jfbtaskcenter.data.db.DownloadAppData;
import com.cyrarex.mobile.jfbtaskcenter.util.AppInstalledUtil;

/**
 * 安装应用监听广播接收器
 *
 */
public class InstallAppBroadCastReceiver extends BroadcastReceiver {

    /**
     * 从intent的数据中获取包名的前缀
     */
    private static final String PACKAGE_NAME_PRE = "package:";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions, or a missing action, are ignored.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)
                    || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String packageName = getPackageName(intent);
                addInstalledAPP(packageName);
            }
        }
    }
    private String getPackageName(Intent intent) {
        String packageNameStr = intent.getDataString();
        if (!TextUtils.isEmpty(packageNameStr)
                && packageNameStr.length() > PACKAGE_NAME_PRE.length()) {
            return packageNameStr.substring(PACKAGE_NAME_PRE.length());
        } else {
            return "";
        }
    }
    /**
     * 把应用设为安装完成状态
     * @param packageName  包名
     */
    private void addInstalledAPP(String packageName) {

        DownloadAppData downloadAppData = new DownloadAppData(null);
        // 读取版本信息
        PackageInfo packageInfo = AppInstalledUtil.getAppInfoByPackageName(packageName);
        // When no PackageInfo is found, for example for an empty name, nothing is stored.
        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            TaskCenterListAPPDO info = new TaskCenterListAPPDO();
            info.setVersionCode(versionCode);
            info.setPackageName(packageName);
            info.setStatus(1);
            downloadAppData.addInstalledApp(info);
        }
    }

}
