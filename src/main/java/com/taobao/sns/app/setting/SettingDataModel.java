/*
 * Holds the user's notification preferences in one lazily created instance. initiate loads the
 * vibrate and sound flags synchronously from the cube disk cache under a per-user key, then loads
 * the resident-notification flag from SharedPreferences. updateCache writes the vibrate and sound
 * flags back as JSON, and saveResidentSetting stores the resident flag as "1" or "0". Callers
 * change the public flags and then call the matching save method.
 */
package com.taobao.sns.app.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.ISApplication;
import com.taobao.sns.init.IShouldInitiate;
import com.taobao.sns.model.UserDataModel;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.cache.Query;
import in.srain.cube.cache.QueryHandler;
import in.srain.cube.request.JsonData;

public class SettingDataModel implements IShouldInitiate {
    public transient static volatile IpChange $ipChange;
    private static final String KEY_FOR_USER_SETTING_NOTIFICATION = "user-setting-notification-";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static SettingDataModel sInstance;
    /**
     * Defaults hold until initiate loads stored values; resident starts true and the other two
     * start false.
     */
    public boolean isNotifyResident = true;
    public boolean isNotifyWithVibrate = false;
    public boolean isNotifyWithSound = false;

    public static SettingDataModel getInstance() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (SettingDataModel) $ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/app/setting/SettingDataModel;", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new SettingDataModel();
        }
        return sInstance;
    }

    @Override
    public void initiate(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initiate.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        Query<JsonData> query = new Query<JsonData>(CacheManager.getInstance());
        // The cache time is 3600 * 24 * 10 = 864000 units as expected by Query.setCacheTime.
        query.setCacheTime(3600 * 24 * 10);
        // The key includes the current uid, so each user reads and writes a separate cache entry.
        query.setCacheKey(getKeyForUserSettingNotification());
        query.setHandler(new QueryHandler<JsonData>() {

            @Override
            public void onQueryFinish(Query.RequestType type, JsonData jsonData, boolean isFresh) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onQueryFinish.(Lin/srain/cube/cache/Query$RequestType;Lin/srain/cube/request/JsonData;Z)V", new Object[]{this, type, jsonData, isFresh});
                    return;
                }
                // When the cache gives no JSON, the default flag values are kept.
                if (jsonData != null) {
                    updateFromCacheJson(jsonData);
                }
            }

            @Override
            public JsonData processRawDataFromCache(JsonData jsonData) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (JsonData) $ipChange.ipc$dispatch("processRawDataFromCache.(Lin/srain/cube/request/JsonData;)Lin/srain/cube/request/JsonData;", new Object[]{this, jsonData});
                }
                return jsonData;
            }

            @Override
            public String createDataForCache(Query<JsonData> query) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (String) $ipChange.ipc$dispatch("createDataForCache.(Lin/srain/cube/cache/Query;)Ljava/lang/String;", new Object[]{this, query});
                }
                // The handler supplies no data of its own, so the flags come only from JSON
                // already in the cache.
                return null;
            }
        });
        // querySync completes the lookup before the resident setting is read, so both sources are
        // loaded by the time initiate returns.
        query.querySync();
        getResidentSetting();
    }

    public void updateFromCacheJson(JsonData cacheJson) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateFromCacheJson.(Lin/srain/cube/request/JsonData;)V", new Object[]{this, cacheJson});
            return;
        }
        // Only the vibrate and sound flags come from the cache; isNotifyResident is kept in
        // SharedPreferences instead.
        isNotifyWithVibrate = cacheJson.optBoolean("notify_with_vibrate");
        isNotifyWithSound = cacheJson.optBoolean("notify_with_sound");
    }

    public void updateCache() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateCache.()V", new Object[]{this});
            return;
        }
        // Writes the same two keys that updateFromCacheJson reads, under the same per-user key, so
        // they round-trip on the next initiate.
        JsonData jsonData = JsonData.newMap();
        jsonData.put("notify_with_vibrate", isNotifyWithVibrate);
        jsonData.put("notify_with_sound", isNotifyWithSound);
        CacheManager.getInstance().setCacheData(getKeyForUserSettingNotification(), jsonData.toString());
    }

    public void saveResidentSetting() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveResidentSetting.()V", new Object[]{this});
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE; the boolean is stored as the string "1" or "0".
        SharedPreferences setting = ISApplication.context.getSharedPreferences("resident_notification_setting", 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("resident-notification-setting", isNotifyResident ? "1" : "0");
        editor.apply();
    }

    public boolean getResidentSetting() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("getResidentSetting.()Z", new Object[]{this});
        }
        SharedPreferences setting = ISApplication.context.getSharedPreferences("resident_notification_setting", 0);
        String value = setting.getString("resident-notification-setting", "");
        // An empty value means nothing was saved yet, so the default true is used and written back
        // at once; otherwise only "1" gives true, and "0" or any other text gives false.
        if (TextUtils.isEmpty(value)) {
            isNotifyResident = true;
            saveResidentSetting();
        } else {
            isNotifyResident = TextUtils.equals(value, "1");
        }
        return isNotifyResident;
    }

    private String getKeyForUserSettingNotification() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getKeyForUserSettingNotification.()Ljava/lang/String;", new Object[]{this});
        }
        // For example, a uid of "42" gives "user-setting-notification-42"; the key follows
        // whatever uid is current when it is called.
        return KEY_FOR_USER_SETTING_NOTIFICATION + UserDataModel.getInstance().uid();
    }
}
