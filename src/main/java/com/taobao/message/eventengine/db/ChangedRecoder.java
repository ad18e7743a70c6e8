/*
 * Holds one change record: a nullable database id, an entry id, a map of changed values keyed by
 * string, and a change time. Each getter and setter first reads the static $ipChange hook. When
 * the hook is null, the method reads or writes its field directly. When the hook is set, the call
 * goes to ipc$dispatch with a method signature string and the receiver plus arguments, and the
 * field here is left untouched. No method checks or copies its input.
 */
package com.taobao.message.eventengine.db;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ChangedRecoder {

    /**
     * Each method reads this once into a local, so one call sees one hook value even if the static
     * changes during the call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Boxed, so it stays null until set, unlike changedTime, which starts at 0.
     */
    private Long dbId;
    private String entryId;
    /**
     * The setter stores the caller's map reference, so later edits to that map show through
     * getChangedMap.
     */
    private Map<String, Object> changedMap;
    private long changedTime;

    public String getEntryId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.entryId : (String) ipChange.ipc$dispatch("getEntryId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setEntryId(String entryId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.entryId = entryId;
        } else {
            ipChange.ipc$dispatch("setEntryId.(Ljava/lang/String;)V", new Object[]{this, entryId});
        }
    }

    public Map<String, Object> getChangedMap() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.changedMap : (Map) ipChange.ipc$dispatch("getChangedMap.()Ljava/util/Map;", new Object[]{this});
    }

    public void setChangedMap(Map<String, Object> changedMap) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.changedMap = changedMap;
        } else {
            ipChange.ipc$dispatch("setChangedMap.(Ljava/util/Map;)V", new Object[]{this, changedMap});
        }
    }

    public long getChangedTime() {
        IpChange ipChange = $ipChange;
        // A dispatched result comes back as Object and is unboxed through Number, so any numeric
        // type from the hook is accepted.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.changedTime : ((Number) ipChange.ipc$dispatch("getChangedTime.()J", new Object[]{this})).longValue();
    }

    public void setChangedTime(long changedTime) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.changedTime = changedTime;
        } else {
            // The primitive is boxed because dispatch arguments travel in an Object array.
            ipChange.ipc$dispatch("setChangedTime.(J)V", new Object[]{this, new Long(changedTime)});
        }
    }

    public Long getDbId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.dbId : (Long) ipChange.ipc$dispatch("getDbId.()Ljava/lang/Long;", new Object[]{this});
    }

    public void setDbId(Long dbId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.dbId = dbId;
        } else {
            ipChange.ipc$dispatch("setDbId.(Ljava/lang/Long;)V", new Object[]{this, dbId});
        }
    }
}
