/*
 * Keeps per-user string switches in a SharedPreferences file and syncs them with
 * UserSettingManager in both directions. Incoming maps reach settingChanged, which unpacks the
 * JSON object under "assistant" and stores each entry locally. Outgoing changes go through write
 * or writeAll, which store and pass on a value only when it differs from the stored one. read and
 * readAll look values up with defaults supplied by the caller. When the static $ipChange hook is
 * set, each declared method hands its call to it and skips its own body.
 */
package com.taobao.message.chat.config.usersetting;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * As a UserSettingManager.SettingListener an instance takes in setting maps, but all storage is
 * static, so every instance shares one per-user file.
 */
public class UserSettingSwitch implements UserSettingManager.SettingListener {

    private static final String USER_SWITCH_SETTING_SP = "MessageUserSetting";
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UserSettingSwitch";

    @Override
    public void settingChanged(Map<String, String> settingMap) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("settingChanged.(Ljava/util/Map;)V", new Object[]{this, settingMap});
            return;
        }
        // Only the "assistant" entry is read, and its value must be JSON object text; other keys
        // are ignored.
        if (settingMap != null && settingMap.containsKey("assistant")) {
            JSONObject subJsonObj = null;
            try {
                subJsonObj = JSON.parseObject(settingMap.get("assistant"));
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
            if (!CollectionUtil.isEmpty(subJsonObj)) {
                JAVA8.forEach(subJsonObj.entrySet(), entry -> {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("lambda$settingChanged$10.(Ljava/util/Map$Entry;)V", new Object[]{entry});
                        return;
                    }
                    // Stores via writeSP, not write, so incoming values are never sent back to
                    // UserSettingManager; non-string values are stringified, e.g. {"a":1,"b":true}
                    // stores "1" and "true".
                    writeSP(entry.getKey(), String.valueOf(entry.getValue()));
                });
            }
        }
    }

    /**
     * 读取开关
     */
    public static String read(String key, String defaultValue) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("read.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultValue});
        }
        return SharedPreferencesUtil.getStringSharedPreference(getSP(), key, defaultValue);
    }

    /**
     * 读取所有assistant setting
     */
    public static Map<String, String> readAll(Map<String, String> defaultValueMap) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map) $ipChange.ipc$dispatch("readAll.(Ljava/util/Map;)Ljava/util/Map;", new Object[]{defaultValueMap});
        }
        // The result has exactly the keys of defaultValueMap; e.g. defaults {"x":"0","y":"0"} with
        // only x stored as "1" give {"x":"1","y":"0"}.
        final Map<String, String> result = new HashMap<>();
        JAVA8.forEach(defaultValueMap, entry -> {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("lambda$readAll$11.(Ljava/util/Map;Ljava/util/Map$Entry;)V", new Object[]{result, entry});
                return;
            }
            result.put(entry.getKey(), read(entry.getKey(), entry.getValue()));
        });
        return result;
    }

    /**
     * 写开关
     */
    public static void write(String key, String value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("write.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{key, value});
            return;
        }
        // Comparing first means an unchanged value triggers no write and no send: with "1" stored,
        // write(k,"1") does nothing, while write(k,"0") stores and sends {k:"0"}.
        String origin = read(key, null);
        if (!TextUtils.equals(origin, value)) {
            writeSP(key, value);
            //上行
            Map<String, String> map = new HashMap<>(1);
            map.put(key, value);
            UserSettingManager.getInstance().write(map);
        }
    }

    /**
     * 写一组开关
     */
    public static void writeAll(Map<String, String> map) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeAll.(Ljava/util/Map;)V", new Object[]{map});
            return;
        }
        if (!CollectionUtil.isEmpty(map)) {
            JAVA8.forEach(map, entry -> {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("lambda$writeAll$12.(Ljava/util/Map$Entry;)V", new Object[]{entry});
                    return;
                }
                // Each entry goes through write, so unchanged keys are skipped and each changed
                // key is sent in its own one-entry map.
                write(entry.getKey(), entry.getValue());
            });
        }
    }

    /**
     * 将settings写入sharedpreference
     */
    private static void writeSP(String key, String value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeSP.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{key, value});
            return;
        }
        // apply() updates the in-memory preferences at once and saves to disk in the background,
        // reporting no result.
        Env.getApplication().getSharedPreferences(getSP(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 按用户标识区分的SP文件名
     */
    private static String getSP() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getSP.()Ljava/lang/String;", new Object[0]);
        }
        // For an identifier "abc" this gives "MessageUserSetting_abc".
        return USER_SWITCH_SETTING_SP + "_" + TaoIdentifierProvider.getIdentifier();
    }
}
