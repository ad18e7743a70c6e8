/*
 * Writes a record's dataDict as one row into a table named from its type and subType, e.g.
 * dc_userBehavior_custom_node.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;

/**
 * <pre>
 *
 *  数据收集者基类 custom sqlite版
 *  通用sqlite方法实现
 *
 * </pre>
 *
 */

public class BXDataCollectorSqliteCustomBase extends BXDataCollectorSqliteBase {

    /**
     * 动态获取表名
     */
    public String getTableName(){
        return "dc_" + data.type + "_" + data.subType;
    }

    @Override
    public long save() {
        // Status codes follow the base class: -2 when there is no record, -3 when there is no
        // database.
        if(data == null) return -2;
        if(getDB() == null) return -3;
        ContentValues cv = new ContentValues();
        for (String key:this.data.dataDict.keySet()) {
            // Each value is stored as a string, and null becomes an empty string.
            cv.put(key,stringValue(this.data.dataDict.get(key)));
        }

        return getDB().insertWithOnConflict(getTableName(), "", cv, 0);
    }

    @Override
    public long update() {
        return -1;
    }

}
