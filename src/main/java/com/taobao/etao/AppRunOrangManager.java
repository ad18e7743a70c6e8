/*
 * Keeps an in-memory copy of selected remote config namespaces that were saved to
 * SharedPreferences, and refreshes the saved copy when the remote version changes. init must run
 * first: it loads every namespace in KEYS from its own preferences file into valueMap. write then
 * compares an incoming configVersion with that cached copy and, if they differ, stores the full
 * config fetched from the IOrange service. The live dialog getters read the remote config directly
 * and fall back to fixed defaults when the service is absent.
 */
package com.taobao.etao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>orange on app run start up</p>
 */
public class AppRunOrangManager {

    public static final String VERSION_KEY = "configVersion";

    /**
     * Whitelist of namespaces; each one names both a SharedPreferences file and a remote config
     * namespace.
     */
    public static final String[] KEYS = {
            "DialogSwitch",
            "live_config"
    };

    public static Map<String, String> versionMap = new HashMap<>();

    private static AppRunOrangManager sInstance = new AppRunOrangManager();

    public static AppRunOrangManager getInstance() {
        return sInstance;
    }

    private AppRunOrangManager() {
    }

    /**
     * Namespace to key/value snapshot, filled only by init; write does not update it, so getValues
     * reflects what was stored when init last ran.
     */
    private Map<String, Map<String, String>> valueMap = new HashMap<>();


    public void init(Context context) {
        for (String key : KEYS) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            Map<String, String> value = new HashMap<>();
            // Each getAll call returns a fresh snapshot map. Non-string values are kept through
            // toString, so a stored int 5 becomes "5".
            if (sharedPreferences != null && sharedPreferences.getAll() != null) {
                Set<String> itemSet = sharedPreferences.getAll().keySet();
                for (String item : itemSet) {
                    Object o = sharedPreferences.getAll().get(item);
                    if (o != null) {
                        value.put(item, o.toString());
                    }
                }
            }
            // A namespace with no saved preferences still gets an empty map, so getValues returns
            // an empty map rather than null for whitelisted keys.
            valueMap.put(key, value);
        }
    }


    /**
     * Returns true only when a new version was saved; an unknown key, a null param, init not yet
     * run, or an unchanged version all return false.
     */
    public boolean write(Context context, String key, Map<String, String> param) {
        if (!TextUtils.isEmpty(key)
                && param != null
                && Arrays.asList(KEYS).contains(key)) {
            String latestVersion = param.get(VERSION_KEY);
            // 版本有更新
            if (valueMap.get(key) != null && !TextUtils.equals(latestVersion, valueMap.get(key).get(VERSION_KEY))) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    IOrange orange = UNWManager.getInstance().getService(IOrange.class);
                    if (orange == null) {
                        return false;
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(VERSION_KEY, latestVersion);
                    // Only configVersion is taken from param; the stored items come from the
                    // service's current configs for this namespace.
                    Map<String, String> configs = orange.getConfigs(key);
                    if (configs != null) {
                        for (String itemKey : configs.keySet()) {
                            edit.putString(itemKey, configs.get(itemKey));
                        }
                    }
                    // apply writes asynchronously, and true is returned before the data reaches
                    // disk.
                    edit.apply();
                    return true;
                }
            }
        }
        return false;
    }

    public Map<String, String> getValues(String key) {
        return valueMap.get(key);
    }


    /**
     * <p>直播间离开确认弹窗</p>
     */

    public String getLiveDialogTitle() {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("live_config", "dialogTitle", "你要离开一淘直播间吗？");
        }
        return "你要离开一淘直播间吗？";
    }

    public String getLiveDialogContent() {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("live_config", "dialogContent", "直播间每晚8点开播，天天有爆款好物推荐，天天可抽奖~记得多多关注");
        }
        return "直播间每晚8点开播，天天有爆款好物推荐，天天可抽奖~记得多多关注";
    }

    public String getLiveDialogLeftText() {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("live_config", "dialogLeftText", "确认离开");
        }
        return "确认离开";
    }

    public String getLiveDialogRightText() {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig("live_config", "dialogRightText", "继续看看");
        }
        return "继续看看";
    }
}
