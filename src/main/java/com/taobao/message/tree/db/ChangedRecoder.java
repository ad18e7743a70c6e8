/*
 * Plain holder for one recorded change: an entry id, a map of changed field names to values, the
 * change time and a database row id.
 */
package com.taobao.message.tree.db;

import java.util.Map;

public class ChangedRecoder {
    //entryId
    private String entryId;

    //变化的字段
    private Map<String, Object> changedMap;

    private long changedTime;

    /**
     * Boxed Long so it can stay null, while changedTime defaults to 0.
     */
    private Long dbId;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public Map<String, Object> getChangedMap() {
        return changedMap;
    }

    public void setChangedMap(Map<String, Object> changedMap) {
        this.changedMap = changedMap;
    }

    public long getChangedTime() {
        return changedTime;
    }

    public void setChangedTime(long changedTime) {
        this.changedTime = changedTime;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

}
