/*
 * Keeps cached app info records in two layers: a static LruCache of ten AppInfoDao entries keyed
 * by appId, in front of the cached_app_info2 table reached through the TriverDBProxy service from
 * RVProxy. Reads check the RAM cache first and fill it from the database, deleteById and
 * clearAllExcept clear both layers, and writes refresh only RAM entries already present. Each
 * database step is skipped when the proxy reports not ready, and failures inside the try blocks
 * are logged, so callers see null or no effect. An AcceleratorConfig is also kept in memory and
 * persisted as JSON in shared preferences.
 */
package com.alibaba.triver.center.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AcceleratorConfig;
import com.alibaba.triver.kit.api.utils.SPUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppInfoStorage {
    private static final String TAG = "AriverTriver:AppInfoCenter";
    private static AppInfoStorage mInstance;
    /**
     * Shared by all callers; holds the ten most recently used records, keyed by appId.
     */
    private static LruCache<String, AppInfoDao> sRAMCache = new LruCache<>(10);
    /**
     * Set only by saveConfig; once set, getConfig returns it without reading preferences.
     */
    private AcceleratorConfig sAConfig;

    private AppInfoStorage() {
    }

    public static AppInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new AppInfoStorage();
        }
        return mInstance;
    }

    // Escapes single quotes so a value can be placed inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    public AppInfoDao selectInfoById(String id, String version) {
        try {
            // A null, empty or "*" version accepts any version; otherwise the record's version
            // must equal it exactly.
            boolean checkVersion = !TextUtils.isEmpty(version) && !"*".equals(version);
            AppInfoDao infoDao = sRAMCache.get(id);
            // Uses the RAM entry only when one exists and, if a version is required, it matches;
            // e.g. asking for "1.2" while RAM holds "1.1" falls through to the database.
            if (!(infoDao == null || (checkVersion && !version.equals(infoDao.version)))) {
                RVLogger.d(TAG, id + " hit RAMCache");
                return infoDao;
            }
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String sql;
                if (checkVersion) {
                    // The version filter runs in SQL, so a row found by this query already has the
                    // requested version.
                    sql = "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(id) + "' AND version='" + escapeSql(version) + "'";
                } else {
                    sql = "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(id) + "'";
                }
                Map<String, AppInfoDao> map = triverDBProxy.querySQL(sql);
                if (map != null) {
                    // If querySQL returns null, infoDao still holds any RAM entry, which can only
                    // reach this point with a mismatched version, so the check below returns null
                    // for it.
                    infoDao = map.get(id);
                }
                if (infoDao != null) {
                    // Cached before the version check, so even a mismatched record replaces the
                    // RAM entry for this id.
                    sRAMCache.put(id, infoDao);
                    if (!checkVersion || version.equals(infoDao.version)) {
                        RVLogger.d(TAG, id + " hit DBCache");
                        return infoDao;
                    }
                    RVLogger.d(TAG, id + " don't hit DBCache, version is different!");
                    return null;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }

    @WorkerThread
    public Map<String, AppInfoDao> selectAll() {
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                return triverDBProxy.querySQL("SELECT * FROM cached_app_info2");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectAll error", e);
        }
        return null;
    }

    @WorkerThread
    public void deleteByIds(Set<String> ids) {
        try {
            // deleteById catches its own database errors, so one failing id does not stop the
            // rest; the outer catch covers a failure while iterating the set.
            for (String id : ids) {
                deleteById(id);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIds error", e);
        }
    }

    @WorkerThread
    public void deleteById(String id) {
        // Removed from RAM even when the database is not ready, so the next select for this id
        // goes to the database.
        sRAMCache.remove(id);
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                triverDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE appId='" + escapeSql(id) + "'");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public void insertOrUpdateInfo(AppInfoDao info) {
        try {
            if (RVProxy.get(TriverDBProxy.class).isReady()) {
                insertOrUpdate(info);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    public void insertOrUpdateInfo(List<AppInfoDao> infos) {
        try {
            if (RVProxy.get(TriverDBProxy.class).isReady()) {
                for (AppInfoDao info : infos) {
                    insertOrUpdate(info);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfos error", e);
        }
    }

    /**
     * Deletes rows last requested more than interval milliseconds ago, except exceptIds, and
     * leaves RAM entries untouched; e.g. interval 3600000 at time 10000000 removes rows with
     * lastRequestTimeStamp below 6400000.
     */
    @WorkerThread
    public void clearUnusedExcept(long interval, List<String> exceptIds) {
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                StringBuilder exceptIdsStr = new StringBuilder();
                if (exceptIds != null) {
                    for (Iterator<String> it = exceptIds.iterator(); it.hasNext(); ) {
                        // Builds a quoted, comma-separated list with each id escaped, e.g.
                        // ["a","b"] becomes 'a','b'.
                        exceptIdsStr.append("'").append(escapeSql(it.next())).append("'");
                        if (it.hasNext()) {
                            exceptIdsStr.append(",");
                        }
                    }
                }
                triverDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE lastRequestTimeStamp < " + (System.currentTimeMillis() - interval) + " AND appId NOT IN (" + exceptIdsStr.toString() + ")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    @WorkerThread
    public AcceleratorConfig getConfig() {
        if (this.sAConfig != null) {
            return this.sAConfig;
        }
        try {
            String configStr = SPUtils.readString("accelerator_config", null);
            if (!TextUtils.isEmpty(configStr)) {
                // The parsed config is returned but not kept in sAConfig, so each call before
                // saveConfig parses the stored string again.
                return JSONObject.parseObject(configStr, AcceleratorConfig.class);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig errorr", e);
        }
        return null;
    }

    @WorkerThread
    public void saveConfig(AcceleratorConfig config) {
        // Set before the preference write, so getConfig returns this config for the rest of this
        // instance's life even if the write fails.
        this.sAConfig = config;
        try {
            SPUtils.writeString("accelerator_config", JSONObject.toJSONString(config));
        } catch (Exception e) {
            RVLogger.e(TAG, "saveConfig error", e);
        }
    }

    @WorkerThread
    public void clearAllExcept(List<String> exceptIds) {
        try {
            if (sRAMCache != null) {
                // The whole RAM cache is emptied, excepted ids included; their rows stay in the
                // database and are reloaded by the next selectInfoById.
                sRAMCache.evictAll();
            }
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                StringBuilder exceptIdsStr = new StringBuilder();
                if (exceptIds != null) {
                    for (Iterator<String> it = exceptIds.iterator(); it.hasNext(); ) {
                        exceptIdsStr.append("'").append(escapeSql(it.next())).append("'");
                        if (it.hasNext()) {
                            exceptIdsStr.append(",");
                        }
                    }
                }
                triverDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE appId NOT IN (" + exceptIdsStr.toString() + ")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    private void insertOrUpdate(AppInfoDao info) {
        // Only replaces an entry already in RAM; a new record enters RAM on its first
        // selectInfoById, which keeps the LRU cache limited to records that were actually read.
        if (sRAMCache.get(info.appId) != null) {
            sRAMCache.put(info.appId, info);
        }
        // Every record is written to the database through the proxy, whether or not it was in RAM.
        RVProxy.get(TriverDBProxy.class).insertOrUpdate(info);
    }
}
