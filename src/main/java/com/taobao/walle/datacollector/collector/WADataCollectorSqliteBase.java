/*
 * Stores a collector's record as a row of the dc_raw table in a lazily opened, shared database.
 * getDB opens it on first use after registering switch config and loading the base native library;
 * save and update then write type, subtype, collect time, the JSON-encoded data map and the
 * current time. Negative returns mark failed preconditions: -2 no data, -3 no database, and for
 * update -4 and -5 for a missing where clause or arguments.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class WADataCollectorSqliteBase extends WADataCollectorBase {
    static private String TABLE_NAME = "dc_raw";
    static public SQLiteDatabase _db = null;

    /**
     * The database is created once and cached in _db; if the base library load does not return 1,
     * or an exception is thrown, _db stays null and null is returned, so the next call tries
     * again.
     */
    static public SQLiteDatabase getDB() {
        if (_db != null) {
            return _db;
        } else {
            try {
                OrangeSwitchManager.getInstance().registerSwitchConfig(WADataCollector.getInstance().getContext());
                if(DAI.loadBaseLib() != 1) {
                    return null;
                }
                _db = new SQLiteDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _db;
    }

    @Override
    public long save() {
        if (data == null) {
            return -2; //data is null
        }
        if (getDB() == null) {
            return -3; //_db is null
        }
        ContentValues values = new ContentValues();
        values.put("type", data.type);
        values.put("subtype", data.subType);
        values.put("collect_time", data.datetime);
        values.put("data", JSON.toJSONString(data.dataDict));
        values.put("create_time", System.currentTimeMillis());

        return getDB().insertWithOnConflict(TABLE_NAME, "", values, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * Overloads rather than overrides the no-argument update, which still returns -1.
     */
    public int update(String whereClause, String[] whereArgs) {
        if (data == null) {
            return -2; //data is null
        }
        if (getDB() == null) {
            return -3; //_db is null
        }
        if (whereClause == null) {
            return -4; //whereClause is null
        }
        if (whereArgs == null) {
            return -5; //whereArgs is null
        }
        ContentValues values = new ContentValues();
        values.put("type", data.type);
        values.put("subtype", data.subType);
        values.put("collect_time", data.datetime);
        values.put("data", JSON.toJSONString(data.dataDict));
        values.put("create_time", System.currentTimeMillis());

        return getDB().updateWithOnConflict(TABLE_NAME, values, whereClause, whereArgs, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }

    static public void createTable(SQLiteDatabase db) throws Exception {
    }

    static public void dropTable() throws Exception {
    }
}
