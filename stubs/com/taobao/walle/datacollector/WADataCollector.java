/* Stand-in for the on-device compute SDK's data collector entry (outside SDK): hands out the application
   context and the SDK's SQLite database (the database stand-in of com.tmall.android.dai). */
package com.taobao.walle.datacollector;

import android.content.Context;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class WADataCollector {

    private static final WADataCollector INSTANCE = new WADataCollector();
    private SQLiteDatabase db;

    public static WADataCollector getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    public synchronized SQLiteDatabase getDB() {
        if (db == null) {
            db = new SQLiteDatabase();
        }
        return db;
    }
}
