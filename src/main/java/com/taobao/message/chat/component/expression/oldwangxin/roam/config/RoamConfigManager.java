/*
 * Keeps each account's roaming flags in a process-wide synchronized map backed by shared
 * preferences. Every getter and setter first calls checkRoamConfig. The first time an account is
 * seen, checkRoamConfig builds and caches its RoamConfig from the stored values, so the map lookup
 * that follows finds an entry. Setters change the cached object and then write the same value to
 * preferences, under a key made of a fixed prefix plus the account. resetTimestamp stands apart:
 * it passes straight to the roam server obtained from RoamCenter and drops any error.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.config;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 漫游配置信息
 */
public class RoamConfigManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Keyed by account string. Each entry is created on first access and then changed in place by
     * the setters.
     */
    private static Map<String, RoamConfig> configHashMap = Collections.synchronizedMap(new HashMap());

    public static void setIsRoamOpen(String account, boolean isRoamOpen) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkRoamConfig(account);
            configHashMap.get(account).isRoamOpen = isRoamOpen;
            // The stored key is the prefix plus the account; for example, account "abc" is saved
            // under "configopenabc". These prefixes are the same literals as the ROAM_CONFIG
            // constants.
            SharedPreferencesUtil.addBooleanSharedPreference("configopen" + account, isRoamOpen);
            return;
        }
        ipChange.ipc$dispatch("setIsRoamOpen.(Ljava/lang/String;Z)V", new Object[]{account, new Boolean(isRoamOpen)});
    }

    public static void setIsMainAccount(String account, boolean isMainAccount) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkRoamConfig(account);
            configHashMap.get(account).isMainAccount = isMainAccount;
            SharedPreferencesUtil.addBooleanSharedPreference("configmain" + account, isMainAccount);
            return;
        }
        ipChange.ipc$dispatch("setIsMainAccount.(Ljava/lang/String;Z)V", new Object[]{account, new Boolean(isMainAccount)});
    }

    public static void setIsRoamSyncSuccess(String account, boolean isRoamSyncSuccess) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkRoamConfig(account);
            configHashMap.get(account).isRoamSyncSuccess = isRoamSyncSuccess;
            SharedPreferencesUtil.addBooleanSharedPreference("configsyncsuc" + account, isRoamSyncSuccess);
            return;
        }
        ipChange.ipc$dispatch("setIsRoamSyncSuccess.(Ljava/lang/String;Z)V", new Object[]{account, new Boolean(isRoamSyncSuccess)});
    }

    public static boolean getIsRoamOpen(String account) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkRoamConfig(account);
            return configHashMap.get(account).isRoamOpen;
        }
        return ((Boolean) ipChange.ipc$dispatch("getIsRoamOpen.(Ljava/lang/String;)Z", new Object[]{account})).booleanValue();
    }

    public static boolean getIsMainAccount(String account) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkRoamConfig(account);
            return configHashMap.get(account).isMainAccount;
        }
        return ((Boolean) ipChange.ipc$dispatch("getIsMainAccount.(Ljava/lang/String;)Z", new Object[]{account})).booleanValue();
    }

    public static boolean getIsRoamSyncSuccess(String account) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkRoamConfig(account);
            return configHashMap.get(account).isRoamSyncSuccess;
        }
        return ((Boolean) ipChange.ipc$dispatch("getIsRoamSyncSuccess.(Ljava/lang/String;)Z", new Object[]{account})).booleanValue();
    }

    // Loads the account's config from shared preferences on first access
    private static void checkRoamConfig(String account) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only an account missing from the map is loaded from preferences. Later reads for
            // that account come from the cached object, not from preferences.
            if (!configHashMap.containsKey(account)) {
                RoamConfig roamConfig = new RoamConfig();
                roamConfig.isMainAccount = SharedPreferencesUtil.getBooleanSharedPreference("configmain" + account, false);
                // Roaming counts as open when nothing is stored, while main-account and
                // sync-success default to false.
                roamConfig.isRoamOpen = SharedPreferencesUtil.getBooleanSharedPreference("configopen" + account, true);
                roamConfig.isRoamSyncSuccess = SharedPreferencesUtil.getBooleanSharedPreference("configsyncsuc" + account, false);
                configHashMap.put(account, roamConfig);
            }
            return;
        }
        ipChange.ipc$dispatch("checkRoamConfig.(Ljava/lang/String;)V", new Object[]{account});
    }

    public static void resetTimestamp(String account, String property) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any Throwable raised while looking up the server or resetting the timestamp is
            // caught and dropped. Callers therefore get no sign of whether the reset took place.
            try {
                RoamCenter.getInstance().getRoamServer().resetTimeStamp(account, property);
            } catch (Throwable ignored) {
            }
        } else {
            ipChange.ipc$dispatch("resetTimestamp.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{account, property});
        }
    }
}
