/*
 * Inserts one user behaviour node, with session, business, scene, timing, user, action and
 * navigation fields, into the fixed dc_userBehavior_node table rather than dc_raw. Values are
 * taken from the data map by fixed keys and written as strings, so a missing key stores "". update
 * is inherited and writes the dc_raw columns to dc_raw.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

public class WADataCollectorSqliteUserBehaviorNode extends WADataCollectorSqliteBase {
    static private String TABLE_NAME = "dc_userBehavior_node";

    @Override
    public long save() {
        if (data == null) {
            return -2; //data is null
        }
        if (getDB() == null) {
            return -3; //_db is null
        }
        ContentValues values = new ContentValues();
        values.put("sessionId", stringValue(data.dataDict.get("sessionId")));
        values.put("bizId", stringValue(data.dataDict.get("bizId")));
        values.put("scene", stringValue(data.dataDict.get("scene")));
        values.put("createTime", stringValue(data.dataDict.get("createTime")));
        values.put("updateTime", stringValue(data.dataDict.get("updateTime")));
        values.put("userId", stringValue(data.dataDict.get("userId")));
        values.put("actionType", stringValue(data.dataDict.get("actionType")));
        values.put("actionName", stringValue(data.dataDict.get("actionName")));
        values.put("actionDuration", stringValue(data.dataDict.get("actionDuration")));
        values.put("actionArgs", stringValue(data.dataDict.get("actionArgs")));
        values.put("bizArgs", stringValue(data.dataDict.get("bizArgs")));
        values.put("isFirstEnter", stringValue(data.dataDict.get("isFirstEnter")));
        values.put("fromScene", stringValue(data.dataDict.get("fromScene")));
        values.put("toScene", stringValue(data.dataDict.get("toScene")));
        // dc_create_time is the insert time in milliseconds, separate from the createTime and
        // updateTime strings supplied in the data map.
        values.put("dc_create_time", System.currentTimeMillis());
        values.put("reserve1", stringValue(data.dataDict.get("reserve1")));
        values.put("reserve2", stringValue(data.dataDict.get("reserve2")));
        return getDB().insertWithOnConflict(TABLE_NAME, "", values, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }
}
