/*
 * Mutable row object for one stored event. EventModelDao reads and writes it through the six
 * column accessors and the full constructor. storeSenseableMap has no column and is transient, so
 * neither the table nor Java serialization carries it. restoreSenseableData copies recognized keys
 * of such a map onto the column fields and leaves everything else as it was.
 */
package com.taobao.message.eventengine.db.orm;

import java.util.Map;

/**
 * A row of the event table. The "senseable" map holds only the fields an update changes; a stored
 * row takes them over with restoreSenseableData.
 */
public class EventModel {

    /**
     * Null before insert, so the DAO leaves the key slot unbound and SQLite assigns the id. After
     * insert it holds the new row id.
     */
    private Long id;

    private String eventId;

    private String eventName;

    private String ext;

    /**
     * createTime and modifyTime are primitive, so they default to 0 and always have a value for
     * their NOT NULL columns.
     */
    private long createTime;

    private long modifyTime;

    private transient Map<String, Object> storeSenseableMap;

    public EventModel() {
    }

    public EventModel(Long id, String eventId, String eventName, String ext, long createTime, long modifyTime) {
        this.id = id;
        this.eventId = eventId;
        this.eventName = eventName;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Map<String, Object> getStoreSenseableMap() {
        return storeSenseableMap;
    }

    public void setStoreSenseableMap(Map<String, Object> storeSenseableMap) {
        this.storeSenseableMap = storeSenseableMap;
    }

    /**
     * Takes over the changed fields by column name: eventId, eventName, ext, createTime and
     * modifyTime. Other keys are ignored.
     */
    public void restoreSenseableData(Map<String, Object> senseableMap) {
        // A null map changes nothing.
        if (senseableMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : senseableMap.entrySet()) {
            Object value = entry.getValue();
            // Keys are matched exactly, so "EVENT_ID" or "eventid" are ignored. eventId and
            // eventName skip null values, so a null entry cannot blank them. Any other value
            // becomes text through String.valueOf; for example, Integer 42 becomes "42".
            if ("eventId".equals(entry.getKey()) && value != null) {
                eventId = String.valueOf(value);
            } else if ("eventName".equals(entry.getKey()) && value != null) {
                eventName = String.valueOf(value);
            } else if ("ext".equals(entry.getKey())) {
                // ext, unlike the two fields above, accepts null, so an entry of ext mapped to
                // null clears the field.
                ext = value == null ? null : String.valueOf(value);
            } else if ("createTime".equals(entry.getKey()) && value instanceof Number) {
                // Times need a Number value: Integer 5 becomes 5L, while the String "5" fails the
                // instanceof test and the field keeps its old value.
                createTime = ((Number) value).longValue();
            } else if ("modifyTime".equals(entry.getKey()) && value instanceof Number) {
                modifyTime = ((Number) value).longValue();
            }
        }
    }
}
