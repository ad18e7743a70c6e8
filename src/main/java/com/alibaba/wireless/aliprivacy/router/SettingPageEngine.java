/*
 * Static entry point that opens a settings page for the app's permissions. init hands the context
 * and adapters to the SettingPageManager singleton. start stores the listener there and tries up
 * to three intents in order: the configured intent from PermissionConfig, the app-details page for
 * this package, and then the general settings screen. It stops at the first intent that openPage
 * launches. Each checked attempt is reported through trackCommit, and a success calls the
 * listener's onOpenSuccess. The listener's onOpenFailed fires only when all three attempts fail.
 * The listener lives in the shared manager, and both start overloads synchronize on this class.
 */
package com.alibaba.wireless.aliprivacy.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.wireless.aliprivacy.router.common.Environment;
import com.alibaba.wireless.aliprivacy.router.common.PermissionConfig;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacy.util.IntentUtil;
import com.alibaba.wireless.aliprivacy.util.OSUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class SettingPageEngine {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "PermissionSettingPage";
    /**
     * Computed once when the class loads; ROM_NAME is sent as the "manufacture" value in every
     * tracking event.
     */
    private static OSUtils.ROM ROM_TYPE = OSUtils.getRomType();
    private static String ROM_NAME = ROM_TYPE.getName();


    /**
     * 初始化
     *
     * @param context     context
     * @param initAdapter 适配器
     */
    public static void init(Context context, InitAdapter initAdapter) {
        // Should run before start so the manager has the tracking adapter. Without it, no tracking
        // events are sent, although navigation still falls back to a default adapter.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SettingPageManager.getInstance().init(context, initAdapter);
        } else {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;Lcom/alibaba/wireless/aliprivacy/router/InitAdapter;)V", new Object[]{context, initAdapter});
        }
    }

    /**
     * 启动权限设置页面
     *
     * @param context     context
     * @param listener    跳转结果监听
     * @param requestCode requestCode
     */
    public static synchronized void start(
        Context context, int requestCode, OnOpenSettingListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null context returns at once, without touching the stored listener and without any
            // tracking event.
            if (context == null) {
                return;
            }
            // Replaces any earlier listener, even with null, so only the most recent start call's
            // listener receives results.
            SettingPageManager.getInstance().setOpenSettingListener(listener);
            // 使用 Config-Intent 打开权限设置页.
            openWithIntent(context, PermissionConfig.getInstance().getConfigIntent(), requestCode);
        } else {
            ipChange.ipc$dispatch("start.(Landroid/content/Context;ILcom/alibaba/wireless/aliprivacy/router/listener/OnOpenSettingListener;)V",
                new Object[]{context, requestCode, listener});
        }
    }

    public static synchronized void start(Context context, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passing null clears any listener left by an earlier start call; re-entering the
            // synchronized overload is allowed because Java monitors are reentrant.
            start(context, requestCode, null);
        } else {
            ipChange.ipc$dispatch("start.(Landroid/content/Context;I)V", new Object[]{context, requestCode});
        }
    }

    /**
     * 配置更新
     *
     * @param config config
     */
    public static void onConfigUpdate(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The raw config string is handed on unchanged; parsing happens in
            // PermissionConfig.updateConfig.
            SettingPageManager.getInstance().onConfigUpdate(config);
        } else {
            ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;)V", new Object[]{config});
        }
    }

    /**
     * 跳转Intent
     *
     * @param context     context
     * @param intent      intent
     * @param requestCode requestCode
     */
    private static void openWithIntent(Context context, Intent intent, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fallback order: configured intent, then the app-details intent built for this
            // package, then the general settings intent.
            if (openPage(context, intent, requestCode)) {
                return;
            } else if (openPage(context, defaultIntent(context), requestCode)) {
                return;
            } else {
                // Last resort; if this also fails, nothing further is tried.
                boolean isOpen = openPage(context, settingIntent(), requestCode);
                if (!isOpen) {
                    // Failure is reported to the listener only here, after all three attempts
                    // failed. A fresh settingIntent instance is built for both the message and the
                    // argument.
                    if (SettingPageManager.getInstance().getOpenSettingListener() != null) {
                        SettingPageManager.getInstance().getOpenSettingListener()
                            .onOpenFailed(new Exception("cann't start activity with intent：" + settingIntent().toString()), settingIntent());
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("openWithIntent.(Landroid/content/Context;Landroid/content/Intent;I)V",
                new Object[]{context, intent, requestCode});
        }
    }

    private static Intent defaultIntent(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the page be started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The two branches cover every SDK level. From level 9 the data is a package URI such
            // as "package:com.example.app"; older levels name the settings activity directly and
            // pass the package as an extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            return intent;
        }
        return (Intent) ipChange.ipc$dispatch("defaultIntent.(Landroid/content/Context;)Landroid/content/Intent;", new Object[]{context});
    }

    private static Intent settingIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Plain system settings screen, used only as the final fallback.
            return new Intent(Settings.ACTION_SETTINGS);
        } else {
            return (Intent) ipChange.ipc$dispatch("settingIntent.()Landroid/content/Intent;", new Object[0]);
        }
    }

    private static boolean openPage(Context context, Intent intent, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null inputs give false without a tracking event, unlike the two failure paths below.
            if (context == null || intent == null) {
                return false;
            }
            // No activity resolves the intent, so it is tracked with hasIntent=false and
            // openSuccess=false.
            if (!IntentUtil.hasIntent(intent)) {
                return openFailed(intent, false);
            }
            try {
                // Opening goes through the navigation adapter, which is DefaultNavAdapter if none
                // was configured. Success here only means open did not throw.
                SettingPageManager.getInstance().getNavAdapter().open(context, intent, requestCode);
                return openSuccess(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown exception counts as a failure with hasIntent=true, so the caller moves
                // on to the next fallback.
                return openFailed(intent, true);
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("openPage.(Landroid/content/Context;Landroid/content/Intent;I)Z",
                new Object[]{context, intent, requestCode})).booleanValue();
        }
    }

    /**
     * Always returns false, so callers can return its result directly as the attempt's outcome.
     */
    private static boolean openFailed(Intent intent, boolean isHasIntent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            trackCommit(isHasIntent, false, intent);
            return false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("openFailed.(Landroid/content/Intent;Z)Z", new Object[]{intent, isHasIntent})).booleanValue();
        }
    }

    /**
     * Notifies the listener if one is set, records the event with both flags true, and always
     * returns true.
     */
    private static boolean openSuccess(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (SettingPageManager.getInstance().getOpenSettingListener() != null) {
                SettingPageManager.getInstance().getOpenSettingListener().onOpenSuccess(intent);
            }
            trackCommit(true, true, intent);
            return true;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("openSuccess.(Landroid/content/Intent;)Z", new Object[]{intent})).booleanValue();
        }
    }

    /**
     * 跟踪提交
     *
     * @param isHasIntent    是否有Intent
     * @param isOpenSuccess 是否打开成功
     * @param intent        intent
     */
    private static void trackCommit(boolean isHasIntent, boolean isOpenSuccess, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without a tracking adapter, for example before init, nothing is recorded.
            if (SettingPageManager.getInstance().getTrackAdapter() != null) {
                // Capacity 7 matches the most entries added; the "intent" key is present only for
                // a non-null intent.
                HashMap<String, String> maps = new HashMap<>(7);
                maps.put("manufacture", ROM_NAME);
                maps.put("packageName", Environment.getPkgName());
                maps.put("versionCode", String.valueOf(Environment.getVersionCode()));
                maps.put("versionName", Environment.getVersionName());
                maps.put("hasIntent", String.valueOf(isHasIntent));
                maps.put("openSuccess", String.valueOf(isOpenSuccess));
                if (intent != null) {
                    maps.put("intent", intent.toString());
                }
                // All outcomes use the same page name, event id and label; only the map values
                // tell success and failure apart.
                SettingPageManager.getInstance().getTrackAdapter().commit("permission_setting_page", 2101, "openPermissionSettingPage", maps);
            }
        } else {
            ipChange.ipc$dispatch("trackCommit.(ZZLandroid/content/Intent;)V",
                new Object[]{isHasIntent, isOpenSuccess, intent});
        }
    }
}
