/*
 * Keeps mini-app and plugin metadata in a database opened with a key property, at
 * triver/appinfodatabase.db under the app's files directory, behind the TriverDBProxy interface.
 * The constructor opens the database and creates three tables if they are missing: app info keyed
 * by appId, plugin info, and plugin subscriptions. If any setup step throws, the instance switches
 * to a DefDBProxy and registers it as the global TriverDBProxy, and from then on every data method
 * delegates to it. Otherwise callers pass raw SQL text to execSQL and to the query methods, which
 * map result rows into AppInfoDao, PluginInfoDao or appId sets; insertOrUpdate builds its own
 * REPLACE statement.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alidatabasees.CallableStatement;
import com.ali.alidatabasees.DBConfig;
import com.ali.alidatabasees.Database;
import com.ali.alidatabasees.PreparedStatement;
import com.ali.alidatabasees.Property;
import com.ali.alidatabasees.ResultSet;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.inside.impl.DefDBProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBDBProxyImpl implements TriverDBProxy {
    
    public static transient volatile IpChange $ipChange;
    
    private static final String DIR = "triver";
    
    private static final String NAME = "appinfodatabase.db";
    
    /**
     * Null when the open returned null; isReady retries the open with mDBConfig.
     */
    private Database mDb;
    
    /**
     * Kept so that isReady can reopen the database with the same path and key.
     */
    private DBConfig mDBConfig;
    
    /**
     * Set only when the constructor throws; once it is non-null, every data method delegates to it
     * instead of using mDb.
     */
    private TriverDBProxy dbProxy;
    
    public TBDBProxyImpl() {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // Creates the triver directory under getFilesDir when it is absent, so the database
            // file has a parent directory.
            File file = new File(context.getFilesDir() + File.separator + DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            mDBConfig = new DBConfig(file.getAbsolutePath() + File.separator + NAME);
            // The key has to be on the config before openDatabase, and the same config is reused
            // when isReady reopens the database.
            mDBConfig.setProperty(Property.Key, "<DB_ENCRYPTION_KEY>");
            mDb = Database.openDatabase(mDBConfig);
            // A null handle returns without the DefDBProxy fallback and without creating tables.
            // isReady may open the database later, but the tables then exist only if an earlier
            // run created them.
            if (mDb == null) {
                return;
            }
            // appId is the primary key, which lets the REPLACE in insertOrUpdate overwrite an
            // existing app's row instead of adding a second row.
            CallableStatement sql = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_app_info2" + "(appId TEXT PRIMARY KEY," + "appInfo TEXT," + "lastUsedTimeStamp INTEGER," + "lastRequestTimeStamp INTEGER," + "version TEXT, " + "type TEXT, " + "extra TEXT)");
            if (null != sql) {
                sql.executeUpdate();
            }
            // 插件
            CallableStatement pluginSql = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_plugin_info" + "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "pluginId TEXT," + "pluginInfo TEXT," + "lastUsedTimeStamp INTEGER," + "lastRequestTimeStamp INTEGER," + "version TEXT, " + "type TEXT, " + "extra TEXT)");
            // The statement above gives plugin rows an autoincrement id and leaves pluginId
            // non-unique, so the same plugin can occupy several rows.
            if (null != pluginSql) {
                pluginSql.executeUpdate();
            }
            // Subscription rows pair a pluginId with an appId; queryPluginSubscriptionSQL reads
            // only the appId column back.
            CallableStatement cube = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_plugin_subscription" + "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "pluginId TEXT," + "appId TEXT," + "lastRequestTimeStamp INTEGER," + "extra TEXT)");
            if (null != cube) {
                cube.executeUpdate();
            }
        } catch (Throwable throwable) {
            // Any throwable during setup, including failure to get the context, switches this
            // instance to the default proxy and replaces the globally registered TriverDBProxy
            // with it.
            RVLogger.e("AriverTriver:AppInfoCenter", "TBDBProxyImpl init() error", throwable);
            dbProxy = new DefDBProxy();
            RVProxy.set(TriverDBProxy.class, dbProxy);
        }
    }
    
    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isReady.()Z", new Object[]{this});
        }
        // Delegation to the fallback proxy is checked first, so after a failed constructor mDb is
        // never touched.
        if (dbProxy != null) {
            return dbProxy.isReady();
        }
        boolean isDbReady = mDb != null;
        if (!isDbReady) {
            // Opening is retried on every call while the handle is null, so readiness can recover
            // after an earlier open returned null.
            mDb = Database.openDatabase(mDBConfig);
        }
        isDbReady = mDb != null;
        return isDbReady;
    }
    
    @Override
    public boolean execSQL(String sql) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("execSQL.(Ljava/lang/String;)Z", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.execSQL(sql);
        }
        if (mDb == null) {
            return false;
        }
        CallableStatement statement = mDb.createStatement(sql);
        if (statement != null) {
            // Success means only that executeUpdate returned a non-null object; the returned value
            // itself, such as a row count, is not inspected.
            Object num = statement.executeUpdate();
            boolean result = num == null ? false : true;
            return result;
        }
        return false;
    }
    
    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("insertOrUpdate.(Lcom/alibaba/triver/appinfo/storage/AppInfoDao;)Z", new Object[]{this, appInfoDao});
        }
        // appInfo is serialized to JSON with fastjson, escaped and wrapped in quotes; querySQL
        // parses it back into an AppModel.
        String appInfoJsonStr = "\'" + escapeSql(JSON.toJSONString(appInfoDao.appInfo)) + "\'";
        // A null version, type or extra is stored as an empty string, so these columns read back
        // as "" rather than null.
        String versionTemp = appInfoDao.version == null ? "" : appInfoDao.version;
        String typeTemp = appInfoDao.type == null ? "" : appInfoDao.type;
        String extraTemp = appInfoDao.extra != null ? appInfoDao.extra : "";
        // Example: appId a'b with timestamps 10 and 20 and version 1.0 produces VALUES('a''b', 10,
        // 20, '1.0', ...). The long timestamps go in unquoted. appId has no default, so a null
        // appId is stored as the text 'null'.
        String sql = "REPLACE INTO cached_app_info2(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra) VALUES(" + "\'" + escapeSql(appInfoDao.appId) + "\'," + " " + appInfoDao.lastUsedTimeStamp + "," + " " + appInfoDao.lastRequestTimeStamp + "," + " " + "\'" + escapeSql(versionTemp) + "\',"
                + " " + appInfoJsonStr + "," + " " + "\'" + escapeSql(typeTemp) + "\',"
                + " " + "\'" + escapeSql(extraTemp) + "\')";
        // Goes through execSQL so that the fallback-proxy and null-database checks apply here too.
        return execSQL(sql);
    }
    
    // Doubles single quotes so a value cannot end its SQL string literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s; null stays null.
        return value == null ? null : value.replace("'", "''");
    }
    
    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map<String, AppInfoDao>) ipChange.ipc$dispatch("querySQL.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.querySQL(sql);
        }
        if (mDb == null) {
            return null;
        }
        // The caller's SQL must select the appId, timestamp, version, appInfo, type and extra
        // columns, because every row reads all of them by name.
        PreparedStatement statement = mDb.prepareStatement(sql);
        if (statement == null) {
            return null;
        }
        ResultSet rs = statement.executeQuery();
        if (null != rs) {
            // An empty result gives an empty map; null is returned only when the database,
            // statement or result set is unavailable.
            Map<String, AppInfoDao> result = new HashMap<>();
            while (rs.next()) {
                AppInfoDao appInfoDao = new AppInfoDao();
                String appId = rs.getString("appId");
                long lastUsedTimeStamp = rs.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = rs.getLong("lastRequestTimeStamp");
                String version = rs.getString("version");
                String versionPkg = rs.getString("appInfo");
                String type = rs.getString("type");
                String extra = rs.getString("extra");
                appInfoDao.appId = appId;
                appInfoDao.version = version;
                appInfoDao.lastRequestTimeStamp = lastRequestTimeStamp;
                appInfoDao.lastUsedTimeStamp = lastUsedTimeStamp;
                appInfoDao.extra = extra;
                appInfoDao.type = type;
                // A null or empty appInfo column leaves appInfo null instead of being parsed.
                if (!TextUtils.isEmpty(versionPkg)) {
                    appInfoDao.appInfo = JSONObject.parseObject(versionPkg, AppModel.class);
                }
                // Rows are keyed by appId, so if the query returns the same appId twice, the later
                // row replaces the earlier one.
                result.put(appId, appInfoDao);
            }
            return result;
        }
        return null;
    }
    
    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<PluginInfoDao>) ipChange.ipc$dispatch("queryPluginSQL.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.queryPluginSQL(sql);
        }
        if (mDb == null) {
            return null;
        }
        PreparedStatement statement = mDb.prepareStatement(sql);
        if (statement == null) {
            return null;
        }
        ResultSet rs = statement.executeQuery();
        if (null != rs) {
            // A list rather than a map, because pluginId can repeat across rows; rows stay in the
            // order the result set returns them.
            List<PluginInfoDao> result = new ArrayList<>();
            while (rs.next()) {
                PluginInfoDao pluginInfoDao = new PluginInfoDao();
                // The autoincrement id is read as well, so the query must select id along with the
                // other plugin columns.
                long id = rs.getLong("id");
                String pluginId = rs.getString("pluginId");
                long lastUsedTimeStamp = rs.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = rs.getLong("lastRequestTimeStamp");
                String version = rs.getString("version");
                String versionPkg = rs.getString("pluginInfo");
                String type = rs.getString("type");
                String extra = rs.getString("extra");
                pluginInfoDao.id = id;
                pluginInfoDao.pluginId = pluginId;
                pluginInfoDao.version = version;
                pluginInfoDao.lastRequestTimeStamp = lastRequestTimeStamp;
                pluginInfoDao.lastUsedTimeStamp = lastUsedTimeStamp;
                pluginInfoDao.extra = extra;
                pluginInfoDao.type = type;
                if (!TextUtils.isEmpty(versionPkg)) {
                    // As for apps, a null or empty pluginInfo column leaves pluginInfo null.
                    pluginInfoDao.pluginInfo = JSONObject.parseObject(versionPkg, PluginModel.class);
                }
                result.add(pluginInfoDao);
            }
            return result;
        }
        return null;
    }
    
    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Set<String>) ipChange.ipc$dispatch("queryPluginSubscriptionSQL.(Ljava/lang/String;)Ljava/util/Set;", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.queryPluginSubscriptionSQL(sql);
        }
        if (mDb == null) {
            return null;
        }
        PreparedStatement statement = mDb.prepareStatement(sql);
        if (statement == null) {
            return null;
        }
        ResultSet rs = statement.executeQuery();
        if (null != rs) {
            // A set, so an appId subscribed to several plugins appears only once.
            Set<String> result = new HashSet<>();
            while (rs.next()) {
                // Only appId is read, so the query may select just that column.
                String appId = rs.getString("appId");
                result.add(appId);
            }
            return result;
        }
        return null;
    }
}
