package com.taobao.etao.launcher.base;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.android.launcher.config.BaseOptions;

/**
 * The part of the app that a launcher's BaseApplication runs: it is bound to the application
 * first, then gets its lifecycle callbacks. Each callback does nothing unless a delegate takes it
 * over; the database one opens the database in the application's own folder.
 */
public abstract class BaseAppDelegate {

    public void bindApp(Application application, BaseOptions options) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
    }

    public void onTrimMemory(BaseApplication application, boolean isTaskAlive, int level) {
    }

    public void onLowMemory(BaseApplication application, boolean isTaskAlive) {
    }

    public SQLiteDatabase openOrCreateDatabase(BaseApplication application, String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(application.getDatabasePath(name), factory);
    }
}
