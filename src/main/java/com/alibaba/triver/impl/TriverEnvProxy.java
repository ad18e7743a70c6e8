/*
 * Serves environment data to the ariver kernel through RVEnvironmentService: the Application, the
 * top Activity, the process index, resources, and the app name, group and version read from
 * IEnvProxy. The Application comes from init or, failing that, from reflection on ActivityThread.
 * The constructor uses it to register lifecycle callbacks that keep mActivity and mActivityCount
 * current. Several members return fixed answers such as null, 0, false or TB. While $ipChange is
 * set, every method except the constructor and getSystemApp forwards its name and arguments to
 * ipc$dispatch and skips its own body.
 */
package com.alibaba.triver.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.utils.FileUtil;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TriverEnvProxy implements RVEnvironmentService {
    public static transient volatile IpChange $ipChange;

    /**
     * Shared by all instances, and set by init or filled lazily by getApplicationContext.
     */
    private static Application sApplication;
    /**
     * The most recently created, started or resumed activity, written by the lifecycle callbacks
     * and handed out by getTopActivity.
     */
    public Activity mActivity;
    /**
     * Started minus stopped activities, and destroy callbacks clear mActivity only while it is 0.
     */
    public int mActivityCount = 0;

    public TriverEnvProxy() {
        // Creating an instance registers these callbacks on the Application, so init must have run
        // or the reflection fallback must succeed, and each new instance registers another set.
        getApplicationContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    return;
                }
                TriverEnvProxy.this.mActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityStopped(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
                } else {
                    // Stopping lowers the count raised in onActivityStarted but leaves mActivity
                    // pointing at the stopped activity.
                    TriverEnvProxy.this.mActivityCount--;
                }
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, bundle});
                    return;
                }
                TriverEnvProxy.this.mActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    return;
                }
                TriverEnvProxy.this.mActivity = activity;
                TriverEnvProxy.this.mActivityCount++;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, bundle});
                }
            }

            public void onActivityDestroyed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                } else if (TriverEnvProxy.this.mActivityCount == 0) {
                    TriverEnvProxy.this.mActivity = null;
                }
            }
        });
    }

    private static final String TAG = "TriverEnvProxy";


    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{application});
        } else {
            sApplication = application;
        }
    }

    public Application getApplicationContext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Application) ipChange.ipc$dispatch("getApplicationContext.()Landroid/app/Application;", new Object[]{this});
        }
        // Falls back to ActivityThread when init was never called, and a null from that fallback
        // is not kept, so the next call tries again.
        if (sApplication == null) {
            sApplication = getSystemApp();
        }
        return sApplication;
    }

    public WeakReference<Activity> getTopActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (WeakReference) ipChange.ipc$dispatch("getTopActivity.()Ljava/lang/ref/WeakReference;", new Object[]{this});
        }
        // A new WeakReference is made on each call, so callers do not keep the activity alive, and
        // it may hold null before any activity callback or after the count-0 clear.
        return new WeakReference<>(this.mActivity);
    }

    public int getLpid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLpid.()I", new Object[]{this})).intValue();
        }
        try {
            // The main process is index 0, with no further lookup.
            if (ProcessUtils.isMainProcess()) {
                return 0;
            }
            int myPid = android.os.Process.myPid();
            // Running processes are scanned for this pid to find its name.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == myPid) {
                    String processName = runningAppProcessInfo.processName;
                    if (!TextUtils.isEmpty(processName)) {
                        // The index is the last character of the process name parsed as a number,
                        // so a process named app:sub2 gives 2, and a non-digit ending throws and
                        // is caught below as 0.
                        return Integer.valueOf(processName.substring(processName.length() - 1)).intValue();
                    }
                }
            }
            // No matching entry, or an empty process name, also yields 0.
            return 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return 0;
        }
    }

    public Resources getResources(@Nullable String bundleName) {
        IpChange ipChange = $ipChange;
        // The bundle name is not used, and every call returns the Application's Resources.
        return ipChange instanceof IpChange ? (Resources) ipChange.ipc$dispatch("getResources.(Ljava/lang/String;)Landroid/content/res/Resources;", new Object[]{this, bundleName}) : getApplicationContext().getResources();
    }

    public String getProductVersion() {
        IpChange ipChange = $ipChange;
        // Version, name and group are read by key from the IEnvProxy registered with RVProxy.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getProductVersion.()Ljava/lang/String;", new Object[]{this}) : RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
    }

    public String convertPlatform(String platform) {
        IpChange ipChange = $ipChange;
        // Only the string 1 maps to AP, and any other value, including null, maps to TB.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("convertPlatform.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, platform}) : TextUtils.equals("1", platform) ? "AP" : "TB";
    }

    // 未调用 init 时，通过反射 ActivityThread 取得 Application
    private static Application getSystemApp() {
        try {
            // currentActivityThread is invoked statically and its mInitialApplication field is
            // read after setAccessible, and any failure is logged and yields null.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            Field declaredField = cls.getDeclaredField("mInitialApplication");
            declaredField.setAccessible(true);
            return (Application) declaredField.get(declaredMethod.invoke(null, new Object[0]));
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return null;
        }
    }

    public String getAppName() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAppName.()Ljava/lang/String;", new Object[]{this}) : RVProxy.get(IEnvProxy.class).getEnvValue("appName");
    }

    public String getAppGroup() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAppGroup.()Ljava/lang/String;", new Object[]{this}) : RVProxy.get(IEnvProxy.class).getEnvValue("appGroup");
    }

    public String getAppExternalStoragePath() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAppExternalStoragePath.()Ljava/lang/String;", new Object[]{this}) : FileUtil.getSDPath(getApplicationContext());
    }

    public String defaultPlatform() {
        IpChange ipChange = $ipChange;
        // TB is also what convertPlatform returns for anything other than 1.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("defaultPlatform.()Ljava/lang/String;", new Object[]{this}) : "TB";
    }

    @Nullable
    public String extractAppIdFromUrl(String url) {
        IpChange ipChange = $ipChange;
        // Returns null for every URL, so no app id is extracted here.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("extractAppIdFromUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url}) : null;
    }

    /**
     * Currency here, and language, region and product id below, return null, while layout
     * direction returns 0.
     */
    public String getAppCurrency() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAppCurrency.()Ljava/lang/String;", new Object[]{this}) : null;
    }

    public String getAppLanguage() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAppLanguage.()Ljava/lang/String;", new Object[]{this}) : null;
    }

    public int getAppLayoutDirection() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getAppLayoutDirection.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    public String getAppRegion() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAppRegion.()Ljava/lang/String;", new Object[]{this}) : null;
    }

    public String getProductId() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getProductId.()Ljava/lang/String;", new Object[]{this}) : null;
    }

    public boolean isBackgroundRunning() {
        IpChange ipChange = $ipChange;
        // Returns false unless the call is dispatched.
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isBackgroundRunning.()Z", new Object[]{this})).booleanValue() : false;
    }

    public void openUrl(String url) {
        IpChange ipChange = $ipChange;
        // Without $ipChange the URL is ignored.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }
}
