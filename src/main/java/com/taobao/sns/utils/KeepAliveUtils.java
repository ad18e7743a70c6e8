/*
 * Wakes another installed app that has no running process, first by starting one of its services
 * and, if that does not report success, by opening one of its activities with a view intent. Both
 * paths share the same preconditions: a non-empty target package that the package manager can
 * find, and no running process whose name equals that package. The service path confirms success
 * by scanning running services for the given class name. The activity path checks that the intent
 * resolves before starting it, then records the launch through AutoUserTrack.
 */
package com.taobao.sns.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeepAliveUtils {
    /**
     * When this field is non-null, every method hands its arguments to ipc$dispatch, keyed by the
     * method's name and JVM signature string, and returns that result instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * 先尝试启动服务，失败后再尝试深度链接
     */
    public static boolean activate(Context context, String activatePackage, String serviceAction, String serviceClassName, String uriPrefix, String activityClassName, String from) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {context, activatePackage, serviceAction, serviceClassName, uriPrefix, activityClassName, from};
            return ((Boolean) ipChange.ipc$dispatch("activate.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z",
                    objArr)).booleanValue();
        }

        // A false from the service path can also mean the service was started but its class was
        // not found among running services; the deep link is still attempted in that case.
        if (activateService(context, activatePackage, serviceAction, serviceClassName, from)) {
            return true;
        }

        if (activateDeepLink(context, activatePackage, uriPrefix, activityClassName)) {
            return true;
        }

        // Reached when both paths failed, including when either one stopped early because the
        // target is missing or already running.
        return false;
    }


    public static boolean activateService(Context context, String activatePackage, String action, String className, String from) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("activateService.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{context, activatePackage, action, className, from})).booleanValue();
        }

        if (TextUtils.isEmpty(activatePackage)) { //如果传入的包名为空，则直接返回false
            return false;
        }
        if (!isAppInstalled(context, activatePackage)) { //判断如果目标activatePackage未安装，则直接返回false
            return false;
        }
        if (isRunProcess(context, activatePackage)) { //判断目标服务的进程是否在运行，如果在运行，则直接返回false
            return false;
        }

        // The extras below are attached whatever form the target takes.
        Intent intent = new Intent();

        // With a class name the intent is explicit to that one component; otherwise only the
        // package is set, and the system matches a service in that package by the action.
        if (!TextUtils.isEmpty(className)) {
            ComponentName cn = new ComponentName(activatePackage, className);
            intent.setComponent(cn);
        } else {
            intent.setPackage(activatePackage);
        }

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        // The same from value is stored under four extra keys, so a receiver reading any one of
        // them gets it.
        intent.putExtra("extra_from", from);
        intent.putExtra("from", from);
        intent.putExtra("AssistFromAppPackage", from);
        intent.putExtra("source", from);
        final ComponentName result;
        try {
            // startService returns null when no matching service exists and may throw, for example
            // a SecurityException; a throw reports false at once.
            result = context.startService(intent);
        } catch (Exception e) {
            return false;
        }
        if (result != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 100 running services are examined, and success needs one whose class
            // name equals className, ignoring case.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
            for (final ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equalsIgnoreCase(className)) {
                    return true;
                }
            }
        }
        return false;
    }


    /*
     * 激活深度链接
     */
    /**
     * @param context
     * @param activatePackage   需要打开的包名
     * @param uriPrefix    Uri.parse(uriPrefix+context.getPackageName())
     * @param activityClassName  需要打开的页面
     * @return
     */
    public static boolean activateDeepLink(Context context, String activatePackage, String uriPrefix, String activityClassName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("activateDeepLink.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{context, activatePackage, uriPrefix, activityClassName})).booleanValue();
        }

        // All three strings are required here, while the service path needs only the package.
        if (TextUtils.isEmpty(uriPrefix) || TextUtils.isEmpty(activityClassName) || TextUtils.isEmpty(
                activatePackage)) {
            return false;
        }

        if (!isAppInstalled(context, activatePackage)) {
            return false;
        }
        if (isRunProcess(context, activatePackage)) {
            return false;
        }

        Uri uri = Uri.parse(new StringBuilder().append(uriPrefix).append(context.getPackageName()).toString());
        Intent mIntent = new Intent("android.intent.action.VIEW", uri);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName(activatePackage, activityClassName);
        mIntent.setComponent(componentName);

        // Resolving first means an activity the system cannot match returns false without a launch
        // attempt.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(mIntent, 0);
        if (resolveInfos.size() > 0) {
            try {
                // Tracking runs only after startActivity returns; a throw from either call is
                // caught and reports false.
                context.startActivity(mIntent);
                Map<String, String> parames = new HashMap<>();
                parames.put("packageName", activatePackage);
                parames.put("activateUri", uriPrefix);
                AutoUserTrack.StartYouKu.startService("startActivity", parames);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    private static boolean isAppInstalled(Context context, String packageName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isAppInstalled.(Landroid/content/Context;Ljava/lang/String;)Z",
                    new Object[]{context, packageName})).booleanValue();
        }

        // getPackageInfo throws for an unknown package; any Throwable is caught, packageInfo stays
        // null and the result is false.
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    private static boolean isRunProcess(Context context, String processName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isRunProcess.(Landroid/content/Context;Ljava/lang/String;)Z",
                    new Object[]{context, processName})).booleanValue();
        }

        // Names are compared exactly and case-sensitively with the package name, so a target whose
        // process is named differently counts as not running.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfos) {
            if (processInfo.processName.equals(processName)) {
                return true;
            }
        }

        return false;
    }
}
