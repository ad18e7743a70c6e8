/*
 * Caches plugin info records and plugin-to-app subscription sets in front of two SQL tables,
 * cached_plugin_info and cached_plugin_subscription, reached through TriverDBProxy. Reads check
 * the static RAM caches first, then query the database when the proxy reports ready and put what
 * they find back into RAM. Writes and deletes build SQL text by hand, passing every quoted value
 * through escape. When three or more versions of a plugin are already stored, insertOrUpdateInfo
 * deletes the lowest-ranked one before writing the new row. Both caches are static, so every
 * caller of getInstance shares them.
 */
package com.alibaba.triver.center.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginInfoStorage {
    private static PluginInfoStorage mInstance;
    /**
     * Keyed by plugin id alone, so it holds at most one version per plugin and at most ten
     * plugins; selectInfoById does the version matching.
     */
    private static LruCache<String, PluginInfoDao> sRAMCache = new LruCache<>(10);
    /**
     * Maps a plugin id to the app ids subscribed to it; it has no size bound.
     */
    private static Map<String, Set<String>> sSubscriptionsRAMCache = new HashMap<>();
    private static final String TAG = "AriverTriver:PluginInfoCenter";

    private PluginInfoStorage() {

    }

    /**
     * The instance is created lazily on the first call.
     */
    public static PluginInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new PluginInfoStorage();
        }

        return mInstance;
    }

    // Doubles single quotes so values can be embedded safely in SQL string literals
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the record for a plugin, taken from RAM when it matches and otherwise from the
     * database; null means no match or an error.
     */
    @WorkerThread
    public PluginInfoDao selectInfoById(String pluginId, String version) {
        try {
            boolean checkVersion = false;
            // A concrete version such as "1.2.0" turns on matching, while null, "" and "*" accept
            // any version.
            if (!TextUtils.isEmpty(version) && !"*".equals(version)) {
                checkVersion = true;
            }

            PluginInfoDao cache = sRAMCache.get(pluginId);
            // A cached entry whose version differs from the requested one falls through to the
            // database query.
            if (cache != null && (!checkVersion || version.equals(cache.version))) {
                RVLogger.d(TAG, pluginId + " hit RAMCache");
                return cache;
            }

            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            // If the proxy is not ready, null is returned even when a RAM entry with another
            // version exists.
            if (proxy.isReady()) {
                String sql;
                if (checkVersion) {
                    sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escape(pluginId) + "'" + " AND version='" + escape(version) + "'";
                } else {
                    sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escape(pluginId) + "'";
                }
                List<PluginInfoDao> list = proxy.queryPluginSQL(sql);
                // the RAM cache entry is kept when the query returns no list
                PluginInfoDao result = cache;
                if (list != null) {
                    if (list.size() == 1) {
                        result = list.get(0);
                    } else {
                        // With zero rows the result stays null; with several rows it keeps the one
                        // compareVersion ranks highest, so for rows 1.0.0 and 1.2.0 the first is
                        // replaced only if compareVersion puts 1.2.0 above it.
                        result = null;
                        for (PluginInfoDao item : list) {
                            if (result == null) {
                                result = item;
                            } else if (RVResourceUtils.compareVersion(item.version, result.version) > 0) {
                                result = item;
                            }
                        }
                    }
                }

                if (result != null) {
                    // The result is cached even when its version does not match, so later
                    // unversioned lookups hit RAM.
                    sRAMCache.put(pluginId, result);
                    // A mismatch here comes from the kept RAM entry, because the versioned query
                    // itself returns only matching rows.
                    if (checkVersion && !version.equals(result.version)) {
                        RVLogger.d(TAG, pluginId + " don't hit DBCache, version is different!");
                        return null;
                    }

                    RVLogger.d(TAG, pluginId + " hit DBCache");
                    return result;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }

        return null;
    }

    @WorkerThread
    public void deleteByIdAndVersion(String pluginId, String version) {
        // The RAM entry is dropped by id whatever its version, and this happens even when the
        // database is not ready.
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String sql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escape(pluginId) + "'" + " AND version='" + escape(version) + "'";
                proxy.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIdAndVersion error", e);
        }
    }

    @WorkerThread
    public void deleteById(String pluginId) {
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String sql = "DELETE FROM cached_plugin_info WHERE pluginId='" + escape(pluginId) + "'";
                proxy.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public void clearAll() {
        // Empties both RAM caches before both tables, so RAM is cleared even if the database step
        // fails.
        if (sRAMCache != null) {
            sRAMCache.evictAll();
        }

        if (sSubscriptionsRAMCache != null) {
            sSubscriptionsRAMCache.clear();
        }

        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String sql = "DELETE FROM cached_plugin_info";
                proxy.execSQL(sql);

                String sql2 = "DELETE FROM cached_plugin_subscription";
                proxy.execSQL(sql2);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    /**
     * Stores a plugin record while capping the number of stored versions; an exception is logged
     * and nothing is rethrown.
     */
    @WorkerThread
    public void insertOrUpdateInfo(PluginInfoDao info) {
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String sql = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escape(info.pluginId) + "'";
                List<PluginInfoDao> list = proxy.queryPluginSQL(sql);
                if (list.size() >= 3) {
                    PluginInfoDao temp = null;
                    for (PluginInfoDao item : list) {
                        if (temp == null) {
                            temp = item;
                        } else if (RVResourceUtils.compareVersion(temp.version, item.version) > 0) {
                            temp = item;
                        }
                    }
                    // This also evicts the plugin's RAM entry, so insertOrUpdate then finds no
                    // entry and leaves RAM empty for this plugin.
                    deleteByIdAndVersion(info.pluginId, temp.version);
                }

                insertOrUpdate(info);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    /**
     * Deletes info rows not requested within threshold milliseconds, except those of the listed
     * plugins; subscription rows are aged out with no exceptions.
     */
    @WorkerThread
    public void clearUnusedExcept(long threshold, List<String> exceptIds) {
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                StringBuilder except = new StringBuilder();
                if (exceptIds != null) {
                    for (Iterator<String> it = exceptIds.iterator(); it.hasNext(); ) {
                        // Builds a quoted, comma-joined list, so ["p1", "p2"] becomes 'p1','p2'.
                        except.append("\'");
                        except.append(escape(it.next()));
                        except.append("\'");

                        if (it.hasNext()) {
                            except.append(",");
                        }
                    }
                }

                // With threshold 86400000, rows whose lastRequestTimeStamp is older than one day
                // before now are removed.
                long timeIndex = System.currentTimeMillis() - threshold;
                String sql = "DELETE FROM cached_plugin_info WHERE lastRequestTimeStamp < " + timeIndex + " AND pluginId NOT IN (" + except.toString() + ")";
                proxy.execSQL(sql);

                String sql2 = "DELETE FROM cached_plugin_subscription WHERE lastRequestTimeStamp < " + timeIndex;
                proxy.execSQL(sql2);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    /**
     * insert or update DB
     */
    private void insertOrUpdate(PluginInfoDao info) {
        // RAM is refreshed only when an entry already exists, so writes never add new plugins to
        // the LRU cache.
        PluginInfoDao memCache = sRAMCache.get(info.pluginId);
        if (memCache != null) {
            sRAMCache.put(info.pluginId, info);
        }

        // pluginInfo is serialized with fastjson, then escaped and wrapped in quotes here, because
        // it is inserted into the SQL unquoted below.
        String infoJSON = "\'" + escape(JSON.toJSONString(info.pluginInfo)) + "\'";
        // Null version, type and extra are stored as empty strings; the timestamps go in as bare
        // numbers.
        String version = info.version == null ? "" : info.version;
        String type = info.type == null ? "" : info.type;
        String extra = info.extra == null ? "" : info.extra;
        String sql = "REPLACE INTO cached_plugin_info(pluginId, lastUsedTimeStamp, lastRequestTimeStamp, version, pluginInfo, type, extra) VALUES(\'" + escape(info.pluginId)
                + "\', " + info.lastUsedTimeStamp + ", " + info.lastRequestTimeStamp + ", \'" + escape(version) + "\', " + infoJSON + ", \'" + escape(type) + "\', \'" + escape(extra) + "\')";
        // There is no readiness check here; the caller checks before reaching this point.
        RVProxy.get(TriverDBProxy.class).execSQL(sql);
    }

    /**
     * RAM is consulted first; on a miss, even one caused by another app being cached, the database
     * set replaces the RAM set, but only when it is non-empty.
     */
    public boolean selectSubscription(String pluginId, String appId) {
        Set<String> subscriptions = sSubscriptionsRAMCache.get(pluginId);
        if (subscriptions != null && subscriptions.contains(appId)) {
            return true;
        }

        TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
        if (proxy.isReady()) {
            String sql = "SELECT * FROM cached_plugin_subscription WHERE pluginId='" + escape(pluginId) + "'";
            subscriptions = proxy.queryPluginSubscriptionSQL(sql);
            if (subscriptions != null && !subscriptions.isEmpty()) {
                sSubscriptionsRAMCache.put(pluginId, subscriptions);
                return subscriptions.contains(appId);
            }
        }

        return false;
    }

    public void insertOrUpdatePluginSubscriptions(String pluginId, String appId) {
        // RAM is updated before the database, so the subscription shows in RAM even when the proxy
        // is not ready.
        Set<String> subscriptions = sSubscriptionsRAMCache.get(pluginId);
        if (subscriptions == null) {
            subscriptions = new HashSet<String>();
        }

        subscriptions.add(appId);
        sSubscriptionsRAMCache.put(pluginId, subscriptions);

        if (RVProxy.get(TriverDBProxy.class).isReady()) {
            // The current time is written as lastRequestTimeStamp, so clearUnusedExcept ages the
            // subscription from this write.
            String sql = "REPLACE INTO cached_plugin_subscription(pluginId, appId, lastRequestTimeStamp, extra) VALUES(\'" + escape(pluginId)
                    + "\', \'" + escape(appId) + "\'," + System.currentTimeMillis() + ",\'\')";
            RVProxy.get(TriverDBProxy.class).execSQL(sql);
        }
    }
}
