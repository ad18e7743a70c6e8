/*
 * Hands APK files to the system installer, sends a file over Bluetooth, and reads PackageInfo
 * data. Each install overload first checks that the path names an existing regular file, then
 * starts an ACTION_VIEW intent with the package-archive MIME type. The Context-taking overloads
 * target the package installer activity directly and fall back to whatever activity handles the
 * archive. Package lookups use the SDK-wide context from AppCenterSdk.getContext().
 */
package com.taobao.appcenter.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.appcenter.sdk.TaoaSdkDialogActivity;
import com.taobao.appcenter.sdk.log.TaoAppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    private static final String APP_PKG_NAME_22 = "pkg";// 用于设置->应用程序->应用程序信息界面
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";// 用于设置->应用程序->应用程序信息界面
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";// InstalledAppDetails所在包名
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";// InstalledAppDetails类名
    private static final String SCHEME = "package";

    /**
     * Starts the intent from the SDK-wide context, which may not be an Activity, hence
     * FLAG_ACTIVITY_NEW_TASK. Returns true only when startActivity did not throw; an empty path, a
     * directory or a missing file give false.
     */
    public static boolean install(String appPath) {
        boolean ret = false;
        try {
            if (!StringUtils.isEmpty(appPath)) {
                File file = new File(appPath);
                if (file.isFile() && file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(appPath)), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppCenterSdk.getContext().startActivity(intent);
                    ret = true ;
                }
            }
        } catch (ActivityNotFoundException e) {
            TaoAppLog.printStackTrace(e);
        }
        return ret;
    }

    /**
     * 判断指定的packageInfo是否为有效的
     */
    private static boolean validForCheckUpdate(PackageInfo info) {
        return (info != null && info.applicationInfo != null && info.applicationInfo.packageName != null);
    }

    public static boolean install(Context context, String appPath) {
        // Delegates with isConsiderQueue set to true.
        return install(context, appPath, true);
    }

    /**
     * 启动安装过程
     */
    public static boolean install(Context context, String appPath, boolean isConsiderQueue) {
        boolean ret = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean isSetDataAndType = false;
        try {
            // Only logs; the flow is the same for Activity and non-Activity contexts.
            if (context != null && context instanceof Activity) {
                TaoAppLog.Logd("AppUtils", "context is an instance of activity");
            }
            if (StringUtils.isEmpty(appPath)) {
                return ret;
            }
            File file = new File(appPath);
            if (!file.isFile() || !file.exists()) {
                return ret;
            }
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Records whether data is already attached, so the catch block knows whether it must
            // rebuild it before retrying.
            isSetDataAndType = true;
            String pkgName = context.getPackageName();
            intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", pkgName);
            // Explicit installer component; if it cannot be started, startActivity throws and the
            // catch block retries without it.
            ComponentName componentName = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
            intent.setComponent(componentName);
            // NO_HISTORY keeps the installer screen out of the back stack once it finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
            // Set only when the explicit-installer launch succeeds.
            TaoaSdkDialogActivity.isStartInstall = true;
            ret = true;
        } catch (Exception e) {
            // Fallback clears the component so the system picks any activity for the archive URI;
            // ret stays false even if this launch works. A null context fails at getPackageName
            // and skips this block.
            if (context != null && intent != null) {
                try {
                    intent.setComponent(null);
                    if (!isSetDataAndType) {
                        if (StringUtils.isEmpty(appPath)) {
                            return ret;
                        }
                        File file = new File(appPath);
                        if (!file.isFile() || !file.exists()) {
                            return ret;
                        }
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                } catch (Exception ex) {
                    TaoAppLog.printStackTrace(ex);
                }
            }
        }
        return ret;
    }

    /**
     * 分享文件 apk、图片 等
     */
    public static boolean share(Context context, String file_url) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setType("image/*");
        List<ResolveInfo> resInfos = new ArrayList<ResolveInfo>();
        PackageManager pk = context.getPackageManager();
        resInfos = pk.queryIntentActivities(intent, 0);
        for (int i = 0; i < resInfos.size(); i++) {
            String packageName = resInfos.get(i).activityInfo.packageName;
            if (packageName != null && packageName.contains("com.android.bluetooth")) {
                String className = resInfos.get(i).activityInfo.name;
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setComponent(new ComponentName(packageName, className));// 包名，蓝牙 Activity 名字
                it.setType("application/vnd.android.package-archive");
                it.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file_url));// 文件路径
                try {
                    context.startActivity(it);
                    return true;
                } catch (Exception e) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * 获得应用的首次安装时间
     */
    @SuppressLint("NewApi")
    public static long getFirstInstallTime(PackageInfo info) {
        // firstInstallTime exists only from API level 9, so older systems get 0.
        return Build.VERSION.SDK_INT >= 9 ? info.firstInstallTime : 0;
    }

    /**
     * 获得应用的最后更新时间
     */
    @SuppressLint("NewApi")
    public static long getLastUpdateTime(PackageInfo info) {
        return Build.VERSION.SDK_INT >= 9 ? info.lastUpdateTime : 0;
    }

    /**
     * 获取PackageInfo
     */
    public static PackageInfo getPackageInfo(String packageName) {
        return getPackageInfo(packageName, 0);
    }

    /**
     * 按指定flag获取PackageInfo
     */
    public static PackageInfo getPackageInfo(String packageName, int flag) {
        // Null when the SDK context is unset or the lookup throws, such as for a package that is
        // not installed.
        PackageInfo appInfo = null;
        if (AppCenterSdk.getContext() != null) {
            PackageManager appManager = AppCenterSdk.getContext().getPackageManager();
            try {
                appInfo = appManager.getPackageInfo(packageName, flag);
            } catch (Exception e) {
            } catch (Throwable e) {
            }
        }
        return appInfo;
    }

}
