/*
 * Defines the SQLite schema for a local cache of app metadata, plugin metadata and plugin-to-app
 * subscriptions, kept in the database file named by DB_NAME. SQLiteOpenHelper calls onCreate once,
 * when that file does not yet exist, so all three CREATE TABLE statements run together on first
 * open.
 */
package com.alibaba.triver.center.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class AppInfoDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "app_info_center";
    /**
     * Stored in the database file; raising it makes SQLiteOpenHelper call onUpgrade on the next
     * open instead of onCreate.
     */
    private static final int DB_VERSION = 1;

    public AppInfoDBHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String appInfoTable = "cached_app_info2";
        StringBuilder cachedAppInfoSql = new StringBuilder();
        cachedAppInfoSql.append("CREATE TABLE IF NOT EXISTS ").append(appInfoTable).append("(");
        // appId is the primary key, so this table holds at most one row per app; AppInfoStorage
        // reads, deletes and filters rows of this table by appId.
        cachedAppInfoSql.append("appId TEXT PRIMARY KEY,");
        cachedAppInfoSql.append("appInfo TEXT,");
        cachedAppInfoSql.append("lastUsedTimeStamp INTEGER,");
        cachedAppInfoSql.append("lastRequestTimeStamp INTEGER,");
        cachedAppInfoSql.append("version TEXT, ");
        cachedAppInfoSql.append("type TEXT, ");
        cachedAppInfoSql.append("extra TEXT)");
        db.execSQL(cachedAppInfoSql.toString());

        StringBuilder cachedPluginInfoSql = new StringBuilder();
        String pluginInfoTable = "cached_plugin_info";
        cachedPluginInfoSql.append("CREATE TABLE IF NOT EXISTS ").append(pluginInfoTable).append("(");
        // Unlike the app table, plugin rows get a generated id, so several rows may share one
        // pluginId.
        cachedPluginInfoSql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        cachedPluginInfoSql.append("pluginId TEXT,");
        cachedPluginInfoSql.append("pluginInfo TEXT,");
        cachedPluginInfoSql.append("lastUsedTimeStamp INTEGER,");
        cachedPluginInfoSql.append("lastRequestTimeStamp INTEGER,");
        cachedPluginInfoSql.append("version TEXT, ");
        cachedPluginInfoSql.append("type TEXT, ");
        cachedPluginInfoSql.append("extra TEXT)");
        db.execSQL(cachedPluginInfoSql.toString());

        StringBuilder cachedPluginSubscriptionSql = new StringBuilder();
        String pluginSubscription = "cached_plugin_subscription";
        cachedPluginSubscriptionSql.append("CREATE TABLE IF NOT EXISTS ").append(pluginSubscription).append("(");
        // Each row links one pluginId to one appId, and nothing in this schema makes that pair
        // unique.
        cachedPluginSubscriptionSql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        cachedPluginSubscriptionSql.append("pluginId TEXT,");
        cachedPluginSubscriptionSql.append("appId TEXT,");
        cachedPluginSubscriptionSql.append("lastRequestTimeStamp INTEGER,");
        cachedPluginSubscriptionSql.append("extra TEXT)");
        db.execSQL(cachedPluginSubscriptionSql.toString());
    }

    /**
     * Called only when DB_VERSION is higher than the version stored on disk; the empty body leaves
     * existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
