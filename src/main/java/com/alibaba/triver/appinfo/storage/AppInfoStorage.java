/*
 * Runs a two-level cache of app info records: a static LruCache of AppInfoDao objects in memory,
 * in front of the cached_app_info2 table, which is reached through the TriverDBProxy returned by
 * RVProxy. Reads check memory first, then query the database, and put a database hit into memory.
 * Writes refresh an entry only if it is already in memory and then go to the database. Deletes
 * remove the entry from memory first. Public methods are synchronized on the one instance,
 * database work is skipped while the proxy is not ready, and most failures are logged rather than
 * thrown.
 */
package com.alibaba.triver.appinfo.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AcceleratorConfig;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * this is deal with inner storage
 */
public class AppInfoStorage {
    /**
     * When this field is non-null, each method passes its name and arguments to it and returns
     * that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;


    private static final String TAG = "AppInfoCenter";

    /**
     * Created lazily by getInstance. Because getInstance is a static synchronized method, only one
     * instance is created even when several threads call it.
     */
    private static AppInfoStorage mInstance;
    /**
     * Only saveConfig sets this field. getConfig returns it without reading preferences.
     */
    private AcceleratorConfig sAConfig;

    private AppInfoStorage() {

    }

    //RAM缓存，最多存10个
    private static LruCache<String, AppInfoDao> sRAMCache = new LruCache<>(10);

    public static synchronized AppInfoStorage getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppInfoStorage) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/appinfo/storage/AppInfoStorage;", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new AppInfoStorage();
        }
        return mInstance;
    }

    // 转义单引号，用于拼接SQL字符串字面量
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a '...' literal; for example, a'b
        // becomes a''b. A null value becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据id和version来进行查询
     */
    @WorkerThread
    public synchronized AppInfoDao selectInfoById(String appId, String version) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppInfoDao) ipChange.ipc$dispatch("selectInfoById.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/appinfo/storage/AppInfoDao;", new Object[]{this, appId, version});
        }
        try {
            // The version is checked only when it is non-empty and not "*". For example, "1.2"
            // must match the stored version exactly, while "" or "*" accepts any stored version.
            boolean verCare = !TextUtils.isEmpty(version) && !"*".equals(version);
            // 获取RAM Cache
            AppInfoDao appInfoDao = sRAMCache.get(appId);

            if (appInfoDao != null && (!verCare || version.equals(appInfoDao.version))) {
                // hit cache
                if (AppInfoConfigUtils.closeAppInfoManagerDeepClone()) {
                    return appInfoDao;
                }
                // 返回deep clone的结果
                return JSON.parseObject(JSONObject.toJSONString(appInfoDao), AppInfoDao.class);
            }
            // 获取DB Cache，若DB未就绪，则直接返回null
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            // A database that is not ready produces null, the same result as a miss, even if the
            // record exists on disk.
            if (!triverDBProxy.isReady()) {
                // DB Cache is not ready
                return null;
            }
            String sql = verCare ?
                    "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "' AND version='" + escapeSql(version) + "'" :
                    "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'";
            // With verCare set, the SQL already filters on version. If the query finds nothing,
            // appInfoDao still holds the RAM entry from the earlier lookup.
            Map<String, AppInfoDao> result = triverDBProxy.querySQL(sql);
            if (result != null) {
                appInfoDao = result.get(appId);
            }
            if (appInfoDao != null) {
                // hit DBCache, put into RAM Cache
                sRAMCache.put(appId, appInfoDao);
                // This branch is reached when a RAM entry with a different version was left in
                // appInfoDao. That entry is put back into the cache and the method returns null.
                if (!verCare || version.equals(appInfoDao.version))
                    return AppInfoConfigUtils.closeAppInfoManagerDeepClone() ? appInfoDao : JSON.parseObject(JSONObject.toJSONString(appInfoDao), AppInfoDao.class);
                else {
                    RVLogger.d(TAG, appId + " don't hit DBCache, version is different!");
                    return null;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }

    @WorkerThread
    public synchronized Map<String, AppInfoDao> selectAll() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("selectAll.()Ljava/util/Map;", new Object[]{this});
        }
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
    public synchronized void deleteByIds(Set<String> appIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteByIds.(Ljava/util/Set;)V", new Object[]{this, appIds});
            return;
        }
        try {
            for (String appId : appIds) {
                deleteById(appId);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIds error", e);
        }
    }

    @WorkerThread
    public synchronized void deleteById(String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteById.(Ljava/lang/String;)V", new Object[]{this, appId});
            return;
        }
        // The RAM entry is removed before the readiness check, so memory is cleared even when the
        // database row cannot be deleted yet.
        sRAMCache.remove(appId);
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                triverDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(AppInfoDao appInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdateInfo.(Lcom/alibaba/triver/appinfo/storage/AppInfoDao;)V", new Object[]{this, appInfo});
            return;
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                insertOrUpdate(appInfo);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(List<AppInfoDao> appInfos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdateInfo.(Ljava/util/List;)V", new Object[]{this, appInfos});
            return;
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                // An exception on one record stops the loop. Records before it stay written, and
                // the rest are skipped.
                for (AppInfoDao appInfo : appInfos) {
                    insertOrUpdate(appInfo);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfos error", e);
        }
    }

    /**
     * 清理lastRequestTimeStamp早于当前时间减overTime，且appId不在appIds列表中的DBCache
     */
    @WorkerThread
    public synchronized void clearUnusedExcept(long overTime, List<String> appIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearUnusedExcept.(JLjava/util/List;)V", new Object[]{this, new Long(overTime), appIds});
            return;
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                // Builds a comma-separated list of quoted ids; for example, [a, b] becomes
                // 'a','b'. A null or empty list leaves the parentheses in the SQL empty.
                StringBuilder appIdStr = new StringBuilder();
                if (appIds != null) {
                    Iterator<String> iterator = appIds.iterator();
                    while (iterator.hasNext()) {
                        appIdStr.append("'");
                        appIdStr.append(escapeSql(iterator.next()));
                        appIdStr.append("'");
                        if (iterator.hasNext()) {
                            appIdStr.append(",");
                        }
                    }
                }
                triverDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE lastRequestTimeStamp < " + (System.currentTimeMillis() - overTime) + " AND appId NOT IN (" + appIdStr.toString() + ")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    /**
     * 获取加速包SP缓存
     */
    @WorkerThread
    public synchronized AcceleratorConfig getConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AcceleratorConfig) ipChange.ipc$dispatch("getConfig.()Lcom/alibaba/triver/appinfo/core/AcceleratorConfig;", new Object[]{this});
        }
        if (sAConfig != null) {
            return sAConfig;
        }
        try {
            String config = SPUtils.readString("accelerator_config", null);
            if (!TextUtils.isEmpty(config)) {
                return JSONObject.parseObject(config, AcceleratorConfig.class);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig errorr", e);
        }
        return null;
    }

    @WorkerThread
    public synchronized void saveConfig(AcceleratorConfig acceleratorConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveConfig.(Lcom/alibaba/triver/appinfo/core/AcceleratorConfig;)V", new Object[]{this, acceleratorConfig});
            return;
        }
        // The field is set before the write, so getConfig returns the new value even if the
        // preference write fails.
        sAConfig = acceleratorConfig;
        try {
            SPUtils.writeString("accelerator_config", JSONObject.toJSONString(acceleratorConfig));
        } catch (Exception e) {
            RVLogger.e(TAG, "saveConfig error", e);
        }
    }

    /**
     * 清理全部RAM Cache，以及appId不在appIds列表中的DB Cache
     */
    @WorkerThread
    public synchronized void clearAllExcept(List<String> appIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAllExcept.(Ljava/util/List;)V", new Object[]{this, appIds});
            return;
        }
        try {
            if (sRAMCache != null) {
                //清理RAM Cache
                sRAMCache.evictAll();
            }
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                StringBuilder appIdStr = new StringBuilder();
                if (appIds != null) {
                    Iterator<String> iterator = appIds.iterator();
                    while (iterator.hasNext()) {
                        appIdStr.append("'");
                        appIdStr.append(escapeSql(iterator.next()));
                        appIdStr.append("'");
                        if (iterator.hasNext()) {
                            appIdStr.append(",");
                        }
                    }
                }
                // Unlike clearUnusedExcept, this applies no time condition, so every row whose
                // appId is not listed is removed.
                triverDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE appId NOT IN (" + appIdStr.toString() + ")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    /**
     * Callers check database readiness before calling this. Only entries already in memory are
     * replaced, and replacing one also marks it most recently used, so writes never add new apps
     * to the RAM cache or evict others.
     */
    private void insertOrUpdate(AppInfoDao appInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdate.(Lcom/alibaba/triver/appinfo/storage/AppInfoDao;)V", new Object[]{this, appInfo});
            return;
        }
        //若RAM Cache中已存在，则更新
        if (sRAMCache.get(appInfo.appId) != null) {
            sRAMCache.put(appInfo.appId, appInfo);
        }
        //再缓存到DB Cache
        RVProxy.get(TriverDBProxy.class).insertOrUpdate(appInfo);
    }

}
