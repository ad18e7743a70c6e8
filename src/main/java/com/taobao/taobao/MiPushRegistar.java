/*
 * Decides whether this device can use the MiPush channel, and registers or unregisters the app
 * with the MiPush SDK. checkDevice compares the lowercased Build.BRAND with the lowercased XIAOMI
 * constant and requires the PACKAGE_XIAOMI package at versionCode 105 or higher; each outcome
 * posts an "enableMipush" or "disableMipush" report and a matching UTHelper message. register,
 * hasMiPushDeviceToken and unregister share the "xiaomi_regid" entry in the "pref_xiaomi"
 * preferences: a stored id lets register re-report it instead of registering again, and unregister
 * removes it. SDK registration and unregistration run on newly started threads, so the public
 * methods return before that work is done.
 */
package com.taobao.taobao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.android.Config;
import org.android.agoo.AgooSettings;
import org.android.agoo.common.UTHelper;
import org.android.agoo.intent.IntentUtil;
import org.android.agoo.net.async.ReportClient;

/**
 * <p/>
 * Xiaomi注册
 */
public class MiPushRegistar {
    private static final String TAG = "MiPushRegistar";
    /**
     * Lowercased once here; checkDevice lowercases the device brand too, so the match ignores
     * case.
     */
    private static final String XIAOMI = "Xiaomi".toLowerCase();
    private static final String PACKAGE_XIAOMI = "com.xiaomi.xmsf";
    /**
     * Read once when the class loads and reused by every checkDevice call.
     */
    private static String phoneBrand = Build.BRAND;


    /**
     * Returns true only when the brand matches and the package's versionCode is at least 105. A
     * brand of "XiaoMi" with version 104 sends a disable report and returns false.
     */
    public static boolean checkDevice(final Context context) {
        boolean flag = false;
        try {
            PackageManager pm = context.getPackageManager();
            if (TextUtils.equals(XIAOMI, phoneBrand.toLowerCase())) {
                // If the package is not installed, getPackageInfo throws NameNotFoundException,
                // which the Throwable handler below turns into a disable report.
                PackageInfo pkgs = pm.getPackageInfo(PACKAGE_XIAOMI,
                        PackageManager.GET_SERVICES);
                if (pkgs != null && pkgs.versionCode >= 105) {
                    ReportClient client = new ReportClient(context, "enableMipush");
                    Map<String, String> param = Config.getConnectHeader(context);
                    // Only the enable report adds the versionCode to the connect-header map. Every
                    // disable report sends the headers alone.
                    param.put("versionCode", Integer.toString(pkgs.versionCode));
                    client.postData(param);
                    UTHelper.generateMiPushMsg(context, "enableMipush", Integer.toString(pkgs.versionCode));
                    flag = true;
                    Log.d(TAG, TAG + " checkDevice flag=" + flag);
                } else {
                    ReportClient client = new ReportClient(context, "disableMipush");
                    Map<String, String> param = Config.getConnectHeader(context);
                    client.postData(param);
                    UTHelper.generateMiPushMsg(context, "disableMipush", null);
                    Log.d(TAG, TAG + " checkDevice flag=" + flag);
                }
            } else {
                ReportClient client = new ReportClient(context, "disableMipush");
                Map<String, String> param = Config.getConnectHeader(context);
                client.postData(param);
                UTHelper.generateMiPushMsg(context, "disableMipush", null);
                Log.d(TAG, TAG + " checkDevice flag=" + flag);
            }
        } catch (Throwable e) {
            ReportClient client = new ReportClient(context, "disableMipush");
            Map<String, String> param = Config.getConnectHeader(context);
            client.postData(param);
            UTHelper.generateMiPushMsg(context, "disableMipush", null);
            Log.d(TAG, TAG + " checkDevice error=" + e);
            Log.d(TAG, TAG + " checkDevice flag=" + flag);
        }
        return flag;
    }

    /**
     * Xiaomi注册操作
     */
    public static void register(final Context context, final String XIAOMI_ID,
                                final String XIAOMI_KEY) {
        try {
            Log.d(TAG, "mipush register begin...........");
            // Fast path: AgooSettings must report the app as registered and a non-empty regid must
            // be stored. The stored id is then passed to IntentUtil.sendOtherChannel with "1", and
            // the method returns without calling the SDK.
            if (AgooSettings.isRegistered(context) && hasMiPushDeviceToken(context)) {
                // Multi-process mode makes the file be re-read, so an id written by another
                // process of the app is seen here.
                SharedPreferences sharedPreferences = context.getSharedPreferences("pref_xiaomi", Context.MODE_MULTI_PROCESS);
                String regId = sharedPreferences.getString("xiaomi_regid", "");
                Log.d(TAG, "mipush register report...........regId=" + regId);
                if (!TextUtils.isEmpty(regId)) {
                    IntentUtil.sendOtherChannel(context, regId, "1");
                    return;
                }
            }
            // Otherwise registration runs on a new thread. Any throwable raised while starting it
            // is swallowed by the empty catch.
            Runnable thread = new Runnable() {
                public void run() {
                    registerMiPush(XIAOMI_ID, XIAOMI_KEY, context);
                }
            };
            new Thread(thread).start();
        } catch (Throwable e) {

        }
    }

    /**
     * mipush注册
     */
    private static void registerMiPush(String XIAOMI_ID, String XIAOMI_KEY, Context context) {
        // Calls the SDK only when no regid is stored or AgooSettings reports a register timeout. A
        // stored id with no timeout skips registration entirely.
        if (!hasMiPushDeviceToken(context) || AgooSettings.hasRegisterTimeout(context)) {
            try {
                MiPushClient.registerPush(context, XIAOMI_ID, XIAOMI_KEY);
            } catch (Throwable e) {
                Log.d(TAG, TAG + " registerMiPush handleRegistrar error=" + e);
            }
        }
    }

    /**
     * False for a missing or empty "xiaomi_regid" and for any exception while reading the
     * preferences.
     */
    public static boolean hasMiPushDeviceToken(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("pref_xiaomi", Context.MODE_MULTI_PROCESS);
            String regId = sharedPreferences.getString("xiaomi_regid", "");
            if (!TextUtils.isEmpty(regId)) {
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Xiaomi去注册操作
     */
    public static void unregister(final Context context) {
        try {
            // On a background thread, unregisters from the SDK and then removes the stored regid.
            // Once it is removed, the next register call cannot take the fast path and registers
            // again.
            Runnable thread = new Runnable() {
                public void run() {
                    MiPushClient.unregisterPush(context);
                    SharedPreferences sp = context.getSharedPreferences("pref_xiaomi", Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove("xiaomi_regid");
                    // commit writes synchronously. That is acceptable here because the write
                    // already runs off the caller's thread.
                    editor.commit();
                }
            };
            new Thread(thread).start();
        } catch (Throwable e) {
            Log.d(TAG, "MiPush unregister error=" + e);
        }
    }
}
