package com.ut.mini.behavior.edgecomputing.adapter;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Base adapter whose methods do nothing unless a dispatcher is installed or a subclass overrides
 * them.
 */
public abstract class AbstractDataCollectorAdapter {

    public static transient volatile IpChange $ipChange;

    /**
     * 提交数据
     * @param appKey appKey
     * @param tableName 表名（@see #createTable）
     * @param dimension 维度
     * @param columnNames 列值
     * @return 默认返回-1
     */
    public long commit(String appKey, String tableName, String dimension, Map<String, Object> columnNames){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("commit.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)J", new Object[] { this,appKey,tableName,dimension,columnNames })).longValue();}
        // Returned whenever no dispatcher is installed and no subclass overrides this, so callers
        // get -1 rather than a stored row result.
        return -1;
    }

    /**
     * Without a dispatcher or override this does nothing. The name given here is the tableName
     * that commit expects.
     */
    public void createTable(String tableName){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createTable.(Ljava/lang/String;)V", new Object[] { this,tableName });
        }
    }

    /**
     * 更新表
     * @param appKey appKey
     * @param tableName 表名
     * @param dimension 维度
     * @param selection 查询条件
     * @param selectionArgs 查询条件参数
     * @param values 更新的值
     * @return 默认返回-1
     */
    public long update(String appKey, String tableName, String dimension, String selection, String[] selectionArgs, Map<String, Object> values){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("update.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/util/Map;)J", new Object[] { this,appKey,tableName,dimension,selection,selectionArgs,values })).longValue();}
        // Same -1 default as commit when nothing handles the update.
        return -1;
    }

}
