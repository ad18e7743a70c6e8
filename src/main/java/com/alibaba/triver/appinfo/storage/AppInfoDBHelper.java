/*
 * Defines and creates the on-device SQLite database that stores cached app records, plugin records
 * and plugin subscriptions. The Android open-helper framework calls onCreate the first time the
 * database is opened at version 1, and that call creates all three tables. onUpgrade has no local
 * work. Each lifecycle method first reads the static $ipChange field. When that field holds an
 * IpChange, the method hands the call to it and skips its own body.
 */
package com.alibaba.triver.appinfo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AppInfoDBHelper extends SQLiteOpenHelper {
    public static transient volatile IpChange $ipChange;

    /**
     * The name identifies the database file. Raising DB_VERSION makes SQLiteOpenHelper call
     * onUpgrade for databases that already exist, and onUpgrade has no local body.
     */
    private static final String DB_NAME = "app_info_center";
    private static final int DB_VERSION = 1;

    public AppInfoDBHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/database/sqlite/SQLiteDatabase;)V", new Object[]{this, sqLiteDatabase});
            return;
        }
        // appId is the primary key, so each app has at most one row. IF NOT EXISTS makes a
        // repeated call leave existing tables and their data unchanged.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_app_info2(appId TEXT PRIMARY KEY,appInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)");
        // Rows are keyed by an autoincrement id rather than pluginId, so the same pluginId can
        // appear in several rows.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_info(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,pluginInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_subscription(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,appId TEXT,lastRequestTimeStamp INTEGER,extra TEXT)");
    }

    /**
     * No method name is matched here, so every call throws InstantReloadException carrying the
     * name and its hash code. The catch passes the exception through rethrow$, so it propagates
     * unchanged without being declared.
     */
    public static Object ipc$super(AppInfoDBHelper helper, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/appinfo/storage/AppInfoDBHelper"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUpgrade.(Landroid/database/sqlite/SQLiteDatabase;II)V", new Object[]{this, sqLiteDatabase, new Integer(oldVersion), new Integer(newVersion)});
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
