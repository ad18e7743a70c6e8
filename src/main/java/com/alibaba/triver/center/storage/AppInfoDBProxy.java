/*
 * Runs the storages' finished SQL text against the SQLite database that AppInfoDBHelper opens.
 * Query cursors are turned back into AppInfoDao and PluginInfoDao objects, and app rows are
 * written with a replace. Queries must select every column the readers look up, because
 * getColumnIndexOrThrow throws IllegalArgumentException for a missing one. A row's model is stored
 * as fastjson text and parsed back on read.
 */
package com.alibaba.triver.center.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app-info center's database (TriverDBProxy): the tables that AppInfoDBHelper creates in its "app_info_center"
 * database. The storages hand it their statements; a row's app or plugin model is kept as its JSON text.
 */
public class AppInfoDBProxy implements TriverDBProxy {

    private final AppInfoDBHelper mHelper;

    public AppInfoDBProxy(Context context) {
        mHelper = new AppInfoDBHelper(context);
    }

    @Override
    public boolean isReady() {
        // getWritableDatabase opens the database, creating or upgrading it on first use. This call
        // may therefore do disk work, and it throws if the file cannot be opened.
        return mHelper.getWritableDatabase().isOpen();
    }

    @Override
    public void execSQL(String sql) {
        mHelper.getWritableDatabase().execSQL(sql);
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        Map<String, AppInfoDao> result = new HashMap<>();
        // try-with-resources closes the cursor even when a column lookup or a JSON parse throws.
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                AppInfoDao dao = new AppInfoDao();
                dao.appId = cursor.getString(cursor.getColumnIndexOrThrow("appId"));
                dao.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                dao.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                dao.lastRequestTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastRequestTimeStamp"));
                dao.lastUsedTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastUsedTimeStamp"));
                String appInfo = cursor.getString(cursor.getColumnIndexOrThrow("appInfo"));
                // A null or empty appInfo column leaves dao.appInfo null instead of failing the
                // whole query.
                if (!TextUtils.isEmpty(appInfo)) {
                    dao.appInfo = JSON.parseObject(appInfo, AppModel.class);
                }
                // Rows are keyed by appId, so when the query returns two rows for one appId, the
                // later row overwrites the earlier one.
                result.put(dao.appId, dao);
            }
        }
        return result;
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        ContentValues values = new ContentValues();
        values.put("appId", appInfoDao.appId);
        values.put("appInfo", JSON.toJSONString(appInfoDao.appInfo));
        values.put("lastUsedTimeStamp", appInfoDao.lastUsedTimeStamp);
        values.put("lastRequestTimeStamp", appInfoDao.lastRequestTimeStamp);
        // Null version and type are stored as empty strings, and the extra field is not written at
        // all.
        values.put("version", appInfoDao.version == null ? "" : appInfoDao.version);
        values.put("type", appInfoDao.type == null ? "" : appInfoDao.type);
        // replace is SQLite's INSERT OR REPLACE: a row that clashes on a unique key is deleted and
        // the new one inserted. A return of -1 means the write failed, and it is reported as
        // false.
        return mHelper.getWritableDatabase().replace("cached_app_info2", null, values) != -1;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        List<PluginInfoDao> result = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                PluginInfoDao dao = new PluginInfoDao();
                dao.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                dao.pluginId = cursor.getString(cursor.getColumnIndexOrThrow("pluginId"));
                dao.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                dao.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                dao.extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
                dao.lastRequestTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastRequestTimeStamp"));
                dao.lastUsedTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastUsedTimeStamp"));
                String pluginInfo = cursor.getString(cursor.getColumnIndexOrThrow("pluginInfo"));
                if (!TextUtils.isEmpty(pluginInfo)) {
                    dao.pluginInfo = JSON.parseObject(pluginInfo, PluginModel.class);
                }
                // The result is a list, so the rows keep the query's order and any duplicates.
                result.add(dao);
            }
        }
        return result;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        Set<String> result = new HashSet<>();
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // Subscription rows are read from their appId column, and the set drops repeated
                // ids.
                result.add(cursor.getString(cursor.getColumnIndexOrThrow("appId")));
            }
        }
        return result;
    }
}
