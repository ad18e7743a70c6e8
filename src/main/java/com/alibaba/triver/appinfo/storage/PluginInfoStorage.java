/*
 * Keeps plugin records and plugin-to-app subscriptions in two tables reached through
 * TriverDBProxy, with static in-memory caches in front of both. Reads check the cache first, then
 * fall back to SQL built by string concatenation with escapeSqlValue, and cache what the table
 * returns. Deletes and clears empty the cache before touching the table, and every table step is
 * skipped when the proxy reports it is not ready. All public methods are synchronized on the
 * single instance from getInstance, and that lock is the only guard on the shared static caches.
 */
package com.alibaba.triver.appinfo.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginInfoStorage {

    /**
     * When this holds an IpChange, each method except escapeSqlValue forwards to ipc$dispatch with
     * its signature string, receiver and arguments, and returns that result without running its
     * own body.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;
    private static final String TAG = "PluginInfoCenter";
    /**
     * Holds at most 10 plugin records, least recently used dropped first, keyed by pluginId only,
     * so there is one entry per plugin whatever its version.
     */
    private static LruCache<String, PluginInfoDao> sRAMCache = new LruCache<>(10);
    //pluginId->set(appId)
    private static Map<String, Set<String>> sSubscriptionsRAMCache = new HashMap<>();
    private static PluginInfoStorage mInstance;

    private PluginInfoStorage() {
    }

    /**
     * Static synchronized, so lazy creation happens once even under concurrent first calls; the
     * instance holds no state of its own because the caches are static.
     */
    public synchronized static PluginInfoStorage getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (PluginInfoStorage) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/appinfo/storage/PluginInfoStorage;", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new PluginInfoStorage();
        }
        return mInstance;
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSqlValue(String value) {
        // For example, it's becomes it''s, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    public synchronized PluginInfoDao selectInfoById(String pluginId, String version) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (PluginInfoDao) ipChange.ipc$dispatch("selectInfoById.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/appinfo/storage/PluginInfoDao;", new Object[]{this, pluginId, version});
        }
        try {
            // An empty version or "*" accepts any version, so whatever record is cached, or the
            // newest stored row, is returned; any other string must match exactly.
            boolean checkVersion = !TextUtils.isEmpty(version) && !"*".equals(version);
            PluginInfoDao pluginInfoDao = sRAMCache.get(pluginId);
            // A cached record with a different version is not returned; the lookup falls through
            // to the table.
            if (pluginInfoDao != null && (!checkVersion || version.equals(pluginInfoDao.version))) {
                RVLogger.d(TAG, pluginId + " hit RAMCache");
                return pluginInfoDao;
            }

            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            // When the database is not ready, a cache miss ends in null.
            if (triverDBProxy.isReady()) {
                String sql;
                if (checkVersion) {
                    //根据指定版本来查询
                    sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSqlValue(pluginId) + "' AND version='" + escapeSqlValue(version) + "' ORDER BY id DESC";

                } else {
                    //根据pluginId查询
                    sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSqlValue(pluginId) + "' ORDER BY id DESC";
                }
                List<PluginInfoDao> resultList = triverDBProxy.queryPluginSQL(sql);
                // A null list leaves pluginInfoDao as the mismatched cached record read above,
                // which then fails the version check below and yields null.
                if (resultList != null) {
                    // One row is taken as is; for several rows the loop replaces its pick only
                    // when compareVersion gives a result above 0, so ties keep the earlier row,
                    // which under ORDER BY id DESC is the one with the larger id. An empty list
                    // leaves pluginInfoDao null.
                    if (resultList.size() == 1) {
                        pluginInfoDao = resultList.get(0);
                    } else {
                        pluginInfoDao = null;
                        for (PluginInfoDao dao : resultList) {
                            if (pluginInfoDao == null || (RVResourceUtils.compareVersion(dao.version, pluginInfoDao.version) > 0)) {
                                pluginInfoDao = dao;
                            }
                        }
                    }
                }
                if (pluginInfoDao != null) {
                    // The record is cached even when its version does not match, replacing the
                    // plugin's entry, and null is returned in that case.
                    sRAMCache.put(pluginId, pluginInfoDao);
                    if (!checkVersion || version.equals(pluginInfoDao.version)) {
                        RVLogger.d(TAG, pluginId + " hit DBCache");
                        return pluginInfoDao;
                    }
                    RVLogger.d(TAG, pluginId + " don't hit DBCache, version is different!");
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure while querying or comparing is logged and reported as null, the same as
            // a miss.
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }

    @WorkerThread
    public synchronized void deleteByIdAndVersion(String pluginId, String version) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteByIdAndVersion.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, pluginId, version});
            return;
        }
        // The cache entry is dropped whatever version it holds, and before the readiness check, so
        // it is cleared even when the table row stays.
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String deletSql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSqlValue(pluginId) + "' AND version='" + escapeSqlValue(version) + "'";
                triverDBProxy.execSQL(deletSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIdAndVersion error", e);
        }
    }

    @WorkerThread
    public synchronized void deleteById(String pluginId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteById.(Ljava/lang/String;)V", new Object[]{this, pluginId});
            return;
        }
        // Cleared first, so the next selectInfoById for this plugin has to go to the table.
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String deletSql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSqlValue(pluginId) + "'";
                triverDBProxy.execSQL(deletSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void clearAll() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAll.()V", new Object[]{this});
            return;
        }
        // Both in-memory caches are emptied before the readiness check; the two tables are cleared
        // only when the proxy is ready.
        if (sRAMCache != null) {
            sRAMCache.evictAll();
        }
        if (sSubscriptionsRAMCache != null) {
            sSubscriptionsRAMCache.clear();
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String deletePluginInfo = "DELETE FROM cached_plugin_info";
                String deleteSubscription = "DELETE FROM cached_plugin_subscription";
                triverDBProxy.execSQL(deletePluginInfo);
                triverDBProxy.execSQL(deleteSubscription);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(PluginInfoDao pluginInfoDao) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdateInfo.(Lcom/alibaba/triver/appinfo/storage/PluginInfoDao;)V", new Object[]{this, pluginInfoDao});
            return;
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                String sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSqlValue(pluginInfoDao.pluginId) + "'";
                List<PluginInfoDao> resultList = triverDBProxy.queryPluginSQL(sql);
                // With three or more stored rows for this plugin, the row that compareVersion
                // ranks lowest (first seen on ties) is deleted before the new record is written.
                // The nested deleteByIdAndVersion call reenters this instance's monitor, which
                // Java allows, and it also removes the plugin's cache entry.
                if (resultList.size() >= 3) {
                    PluginInfoDao earliestDao = null;
                    for (PluginInfoDao dao : resultList) {
                        if (earliestDao == null || RVResourceUtils.compareVersion(earliestDao.version, dao.version) > 0) {
                            earliestDao = dao;
                        }
                    }
                    if (earliestDao != null) {
                        deleteByIdAndVersion(pluginInfoDao.pluginId, earliestDao.version);
                    }
                }
                // insertOrUpdate does not check readiness itself; the enclosing check covers it.
                insertOrUpdate(pluginInfoDao);
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    //清除 有效期时间内 未使用到的 插件数据
    @WorkerThread
    public synchronized void clearUnusedExcept(long expireTimeStamp, List<String> pluginIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearUnusedExcept.(JLjava/util/List;)V", new Object[]{this, new Long(expireTimeStamp), pluginIds});
            return;
        }
        try {
            TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
            if (triverDBProxy.isReady()) {
                StringBuilder pluginIdSb = new StringBuilder();
                // Builds a quoted, comma-separated list, so the ids a and b give 'a','b'.
                if (pluginIds != null) {
                    Iterator<String> iterator = pluginIds.iterator();
                    while (iterator.hasNext()) {
                        pluginIdSb.append("'");
                        pluginIdSb.append(escapeSqlValue(iterator.next()));
                        pluginIdSb.append("'");
                        if (iterator.hasNext()) {
                            pluginIdSb.append(",");
                        }
                    }
                }
                // expireTimeStamp is a duration, not a point in time: with 86400000 ms the cutoff
                // is one day before now, and plugin rows last requested before it are deleted
                // unless their pluginId is in the list.
                long expiredTime = System.currentTimeMillis() - expireTimeStamp;
                String deletSql = "DELETE FROM cached_plugin_info WHERE lastRequestTimeStamp < " + expiredTime + " AND pluginId NOT IN (" + pluginIdSb.toString() + ")";
                triverDBProxy.execSQL(deletSql);
                // Subscription rows use the same cutoff but ignore pluginIds; neither in-memory
                // cache is changed here.
                String deletSubSql = "DELETE FROM cached_plugin_subscription WHERE lastRequestTimeStamp < " + expiredTime;
                triverDBProxy.execSQL(deletSubSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    /**
     * Runs under the caller's lock and after its readiness check; insertOrUpdateInfo is its only
     * caller.
     */
    private void insertOrUpdate(PluginInfoDao pluginInfoDao) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdate.(Lcom/alibaba/triver/appinfo/storage/PluginInfoDao;)V", new Object[]{this, pluginInfoDao});
            return;
        }
        PluginInfoDao old = sRAMCache.get(pluginInfoDao.pluginId);
        // Only a plugin that is already cached has its entry replaced; an uncached one is left for
        // selectInfoById to load from the table.
        if (old != null) {
            sRAMCache.put(pluginInfoDao.pluginId, pluginInfoDao);
        }
        // pluginInfo is stored as a fastjson string. A null version, type or extra is written as
        // an empty string, and both timestamps go in as numeric literals.
        String pluginInfoStr = "'" + escapeSqlValue(JSON.toJSONString(pluginInfoDao.pluginInfo)) + "'";
        String version = pluginInfoDao.version == null ? "" : pluginInfoDao.version;
        String type = pluginInfoDao.type == null ? "" : pluginInfoDao.type;
        String extra = pluginInfoDao.extra != null ? pluginInfoDao.extra : "";
        // REPLACE INTO inserts the row, or overwrites one that collides on a unique constraint of
        // the table, instead of failing.
        String insertSql = "REPLACE INTO cached_plugin_info(pluginId, lastUsedTimeStamp, lastRequestTimeStamp, version, pluginInfo, type, extra) VALUES(" +
                "'" + escapeSqlValue(pluginInfoDao.pluginId) + "', " + pluginInfoDao.lastUsedTimeStamp + ", " + pluginInfoDao.lastRequestTimeStamp + ", '"
                + escapeSqlValue(version) + "', " + pluginInfoStr + ", '" + escapeSqlValue(type) + "', '" + escapeSqlValue(extra) + "')";
        RVProxy.get(TriverDBProxy.class).execSQL(insertSql);
    }

    @WorkerThread
    public synchronized boolean selectSubscription(String pluginId, String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("selectSubscription.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, pluginId, appId})).booleanValue();
        }
        // A cached set that lacks appId does not settle the answer; the table is queried again and
        // its set replaces the cached one.
        Set<String> ramCache = sSubscriptionsRAMCache.get(pluginId);
        if (ramCache != null && ramCache.contains(appId)) {
            return true;
        }
        TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
        if (triverDBProxy.isReady()) {
            String pluginWhereStr = "WHERE pluginId='" + escapeSqlValue(pluginId) + "'";
            String sql = "SELECT * FROM cached_plugin_subscription " + pluginWhereStr;
            Set<String> remoteRet = triverDBProxy.queryPluginSubscriptionSQL(sql);
            // Only a non-empty result is cached; a null or empty one returns false and leaves the
            // cache as it was.
            if (remoteRet != null && !remoteRet.isEmpty()) {
                sSubscriptionsRAMCache.put(pluginId, remoteRet);
                return remoteRet.contains(appId);
            }
            return false;
        }

        // Without a ready database, only the cache can give true.
        return false;
    }

    @WorkerThread
    public synchronized boolean deleteSubscription(String pluginId, String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("deleteSubscription.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, pluginId, appId})).booleanValue();
        }
        // An empty pluginId deletes nothing and returns false.
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        Set<String> subscription = sSubscriptionsRAMCache.get(pluginId);
        if (subscription != null) {
            // A non-empty appId removes only that subscription; an empty one drops the plugin's
            // whole set, matching the DELETE below, which then has no appId filter.
            if (!TextUtils.isEmpty(appId)) {
                subscription.remove(appId);
            } else {
                sSubscriptionsRAMCache.remove(pluginId);
            }
        }
        if (RVProxy.get(TriverDBProxy.class).isReady()) {
            StringBuilder sql = new StringBuilder("DELETE FROM cached_plugin_subscription WHERE pluginId='" + escapeSqlValue(pluginId) + "'");
            if (!TextUtils.isEmpty(appId)) {
                sql.append(" And appId='").append(escapeSqlValue(appId)).append("'");
            }
            // Returns what execSQL reports. False also comes back when the database is not ready,
            // although the cache has already been changed by then.
            return RVProxy.get(TriverDBProxy.class).execSQL(sql.toString());
        }
        return false;
    }


    @WorkerThread
    public synchronized void insertOrUpdatePluginSubscriptions(String plugin, String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertOrUpdatePluginSubscriptions.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, plugin, appId});
            return;
        }
        // The cache is updated before the readiness check, so selectSubscription returns true for
        // this pair even if the row was never written.
        Set<String> ramCache = sSubscriptionsRAMCache.get(plugin);
        if (ramCache == null) {
            ramCache = new HashSet<>();
        }
        ramCache.add(appId);
        sSubscriptionsRAMCache.put(plugin, ramCache);
        TriverDBProxy triverDBProxy = RVProxy.get(TriverDBProxy.class);
        if (triverDBProxy.isReady()) {
            // Each call stamps lastRequestTimeStamp with the current time, which clearUnusedExcept
            // compares against its cutoff; extra is always written empty.
            String insertSql = "REPLACE INTO cached_plugin_subscription(pluginId, appId, lastRequestTimeStamp, extra) VALUES(" +
                    "'" + escapeSqlValue(plugin) + "', '" + escapeSqlValue(appId) + "'," + System.currentTimeMillis() + ",'')";
            RVProxy.get(TriverDBProxy.class).execSQL(insertSql);
        }

    }
}
