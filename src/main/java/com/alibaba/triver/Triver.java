package com.alibaba.triver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.common.TriverConstants;
import com.alibaba.triver.container.TriverMainActivity;
import com.ta.utdid2.device.UTDevice;

import java.util.List;

/**
 * Entry for opening mini apps. A mini-app url carries the app id in its _ariver_appid parameter. openApp starts
 * the mini-app container (TriverMainActivity) with the url as data and the start params as extras; it answers
 * whether the container was started.
 */
public class Triver {

    private static volatile boolean sDataSynced;

    /** The app info of the framework (appx) package the process has loaded, once one is loaded. */
    public static volatile com.alibaba.ariver.resource.api.models.AppModel currentAppxModel;

    /** Whether the app-info data was synced with the server since the process started. */
    public static boolean isDataSynced() {
        return sDataSynced;
    }

    public static void setDataSynced(boolean dataSynced) {
        sDataSynced = dataSynced;
    }

    /** Whether this is the app's main process (the one named like the package). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return ProcessUtils.isMainProcess();
        }
        if (ProcessUtils.getContext() == null) {
            ProcessUtils.setContext(context.getApplicationContext());
        }
        String processName = ProcessUtils.getProcessName();
        return processName == null || processName.equals(context.getPackageName());
    }

    /** Whether a process of this app with the given full name is running. */
    public static boolean isProcessAlive(Context context, String processName) {
        if (context == null || processName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The device id the app-info requests carry. */
    public static String getUtdid() {
        Context context = ProcessUtils.getContext();
        if (context == null) {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        return UTDevice.getUtdid(context);
    }

    /** Whether the browser kernel's JS engine was started; pages run on the system WebView, so never. */
    public static boolean isInitUCJSEngine() {
        return false;
    }

    public static boolean isTriverUrl(Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getQueryParameter(TriverConstants.KEY_APP_ID) != null;
    }

    public static boolean openApp(Context context, Uri uri, Bundle startParams) {
        if (context == null || !isTriverUrl(uri)) {
            return false;
        }
        Intent intent = new Intent(context, TriverMainActivity.class);
        intent.setData(uri);
        if (startParams != null) {
            intent.putExtras(startParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
