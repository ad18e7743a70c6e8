/*
 * Inserts a user behaviour edge, two nodes with their actions plus args, into the fixed
 * dc_userBehavior_edge table instead of the type-derived table; update is inherited and still
 * targets the type-derived table.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

public class WADataCollectorSqliteUserBehaviorEdge extends WADataCollectorSqliteCustomBase {
    static private String TABLE_NAME = "dc_userBehavior_edge";

    @Override
    public long save() {
        if (data == null) {
            return -2; //data is null
        }
        if (getDB() == null) {
            return -3; //_db is null
        }
        // Only these seven keys are read from the data map; a missing key is stored as "", and
        // dc_create_time is the insert time.
        ContentValues values = new ContentValues();
        values.put("leftNode", stringValue(data.dataDict.get("leftNode")));
        values.put("rightNode", stringValue(data.dataDict.get("rightNode")));
        values.put("leftActionType", stringValue(data.dataDict.get("leftActionType")));
        values.put("leftActionName", stringValue(data.dataDict.get("leftActionName")));
        values.put("rightActionType", stringValue(data.dataDict.get("rightActionType")));
        values.put("rightActionName", stringValue(data.dataDict.get("rightActionName")));
        values.put("args", stringValue(data.dataDict.get("args")));
        values.put("dc_create_time", System.currentTimeMillis());
        return getDB().insertWithOnConflict(TABLE_NAME, "", values, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }
}
