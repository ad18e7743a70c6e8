/*
 * Writes each entry of the data map as a string column into a table named from the record, so the
 * map keys must match that table's columns.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

public class WADataCollectorSqliteCustomBase extends WADataCollectorSqliteBase {

    @Override
    public long save() {
        if (data == null) {
            return -2; //data is null
        }
        if (getDB() == null) {
            return -3; //_db is null
        }
        ContentValues values = new ContentValues();
        for (String key : data.dataDict.keySet()) {
            values.put(key, stringValue(data.dataDict.get(key)));
        }
        return getDB().insertWithOnConflict(getTableName(), "", values, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }

    @Override
    public int update(String whereClause, String[] whereArgs) {
        // Unlike the parent, all three missing inputs share -1, and a null whereArgs is passed
        // through.
        if (data == null || getDB() == null || whereClause == null) {
            return -1; //data, _db or whereClause is null
        }
        ContentValues values = new ContentValues();
        for (String key : data.dataDict.keySet()) {
            values.put(key, stringValue(data.dataDict.get(key)));
        }
        return getDB().updateWithOnConflict(getTableName(), values, whereClause, whereArgs, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * Built from type and subtype, so type "page" and subtype "click" give "dc_page_click"; data
     * must be set, which save and update check first.
     */
    private String getTableName() {
        return "dc_" + data.type + "_" + data.subType;
    }

}
