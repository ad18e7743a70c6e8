/*
 * Sets up the update/patch framework and decides whether an installed hot patch is applied or
 * cleared. initUpdatePatch fills a Config from IAppEnvironment and registers a callback that turns
 * patching off whenever handleCleanPatch clears the patch. It then either returns after a clear or
 * applies the patch. handleCleanPatch compares the installed patch's baseVersion and patchVersion
 * with a clean_patch rule in a JSON string stored in ILSDB under ORANGE_NAMESPACE. putOrangeConfig
 * writes that string and getOrangeConfig reads it.
 */
package com.taobao.etao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.ILSDB;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ali.protodb.lsdb.Key;
import com.android.alibaba.ip.common.PatchInfo;
import com.android.alibaba.ip.server.InstantPatcher;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.instantpatch.IPatchCallBack;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class InstantPatcherManager {

    public static final String ORANGE_NAMESPACE = "instantpatch_config";
    public static final String ORANGE_KEY = "patch_config";

    /*
     * 初始化HotPatch
     */
    public static void initUpdatePatch(final Application application) {
        try {
            final Config config = new Config(application);
            // Without an IAppEnvironment, UpdateManager is never initialised or given the
            // callback. The clean-or-apply step below still runs.
            IAppEnvironment appEnvironment = UNWManager.getInstance().getService(IAppEnvironment.class);
            Log.e("InstantPatcher","initUpdatePatch start");
            if (appEnvironment != null) {
                config.ttid = appEnvironment.getTTid();
                config.group = "etao4android";
                config.appName = "一淘";
                Log.e("InstantPatcher","initUpdatePatch ttid: " + appEnvironment.getTTid() + " start ...");
                UpdateManager.getInstance().registerPatchCallBack(new IPatchCallBack() {
                    @Override
                    public boolean getPatchEnable() {
                        Log.e("InstantPatcher","initUpdatePatch handleCleanPatch hit execute");
                        return !handleCleanPatch(application);
                    }
                });
                UpdateManager.getInstance().init(config, true);
            }
            Log.e("InstantPatcher","initUpdatePatch applyPatch start");
            // A patch that was just cleared must not be applied, so the method returns before
            // applyPatch.
            if (handleCleanPatch(application)) {
                Log.e("InstantPatcher","initUpdatePatch handleCleanPatch done");
                return;
            }
            //启动热修复
            InstantPatcher.create(application).applyPatch();
            Log.e("InstantPatcher","initUpdatePatch applyPatch finish");
        } catch (Throwable e) {
            // Any failure in setup, cleaning or applying is caught here and only logged, so the
            // caller is never interrupted.
            Log.e("InstantPatcher","initUpdatePatch  InstantPatcher.applyPatch error:  " + e.getMessage());
        }
    }

    /**
     * 清理补丁包逻辑
     * @return 是否执行清理补丁包 是则返回true；否则返回false
     */
    public static boolean handleCleanPatch(Application application) {
        InstantPatcher instantPatcher = InstantPatcher.create(application);
        PatchInfo patchInfo = instantPatcher.getPatchInfo();
        // Without patch info or a baseVersion there is nothing to match a rule against, so the
        // patch is kept.
        if (patchInfo == null || TextUtils.isEmpty(patchInfo.baseVersion)) {
            Log.e("InstantPatcher","handleCleanPatch patchInfo is empty");
            return false;
        }
        String orangeConfig = getOrangeConfig();
        if (TextUtils.isEmpty(orangeConfig)) {
            Log.e("InstantPatcher","handleCleanPatch config is empty");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(orangeConfig);
            // Example: with {"clean_patch":{"B":{"instant_patch_version":3}}} and a patch whose
            // baseVersion is "B", patchVersion 3 or 5 is cleared and 2 is kept. If the entry has
            // no instant_patch_version, the default of -1 matches any non-negative patchVersion.
            if (jsonObject.optJSONObject("clean_patch") != null &&
                    jsonObject.optJSONObject("clean_patch").optJSONObject(patchInfo.baseVersion) != null &&
                    patchInfo.patchVersion >= jsonObject.optJSONObject("clean_patch").optJSONObject(patchInfo.baseVersion).optInt("instant_patch_version", -1)) {

                // clearPatchInfo is found with getDeclaredMethod and made accessible, so it is
                // reached even if it is not public. If the lookup or call throws, the catch below
                // logs it and the result is false.
                Method method = InstantPatcher.class.getDeclaredMethod("clearPatchInfo");
                method.setAccessible(true);
                method.invoke(instantPatcher);

                Log.e("InstantPatcher","handleCleanPatch result: true");
                return true;
            }

        } catch (Throwable e) {
            Log.e("InstantPatcher","handleCleanPatch jsonObject error: " + e.getMessage());
        }
        Log.e("InstantPatcher","handleCleanPatch result: false");
        return false;
    }

    /**
     * Returns "" when no ILSDB service exists, and handleCleanPatch treats that as having no
     * config.
     */
    private static String getOrangeConfig() {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null) {
            return ilsdb.getString(new Key(ORANGE_NAMESPACE));
        }
        return "";
    }

    /**
     * Stores the raw string, expected in the clean_patch JSON shape parsed above. Does nothing
     * when no ILSDB service exists.
     */
    public static void putOrangeConfig(String value) {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null) {
            ilsdb.insertString(new Key(ORANGE_NAMESPACE), value);
        }
    }

}
