/*
 * Holds one folder row (key, folder id, string map of data, creation and modification times) and a
 * transient map of changed fields. restoreSenseableData applies such a map onto a row and folds
 * every unknown key into data, so an update needs to carry only the fields that changed.
 */
package com.taobao.message.tree.db.orm;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the folder table. The "senseable" map holds only the fields an update changes; a
 * stored row takes them over with restoreSenseableData.
 */
public class FolderModel {

    private Long id;

    private String folderId;

    private Map<String, String> data;

    private long createTime;

    private long modifyTime;

    /**
     * Transient, so Java serialization leaves it out; it only carries pending changes for
     * restoreSenseableData.
     */
    private transient Map<String, Object> storeSenseableMap;

    public FolderModel() {
    }

    public FolderModel(Long id, String folderId, Map<String, String> data, long createTime, long modifyTime) {
        this.id = id;
        this.folderId = folderId;
        this.data = data;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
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
     * Takes over the changed fields: folderId, createTime, modifyTime and data (a map merged into
     * the stored data) by name; any other key is a data entry.
     */
    public void restoreSenseableData(Map<String, Object> senseableMap) {
        // A null map leaves the row unchanged.
        if (senseableMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : senseableMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if ("folderId".equals(key)) {
                // A null folderId is ignored, so a change cannot clear the id; any other value
                // goes through String.valueOf.
                folderId = value == null ? folderId : String.valueOf(value);
            } else if ("createTime".equals(key)) {
                // Only a Number is taken; a string such as "100" or a null keeps the old time, and
                // the same holds for modifyTime below.
                createTime = value instanceof Number ? ((Number) value).longValue() : createTime;
            } else if ("modifyTime".equals(key)) {
                modifyTime = value instanceof Number ? ((Number) value).longValue() : modifyTime;
            } else if ("data".equals(key) && value instanceof Map) {
                if (data == null) {
                    data = new HashMap<>();
                }
                for (Map.Entry<?, ?> dataEntry : ((Map<?, ?>) value).entrySet()) {
                    data.put(String.valueOf(dataEntry.getKey()), dataEntry.getValue() == null ? null : String.valueOf(dataEntry.getValue()));
                }
            } else if (key != null) {
                if (data == null) {
                    data = new HashMap<>();
                }
                data.put(key, value == null ? null : String.valueOf(value));
            }
        }
    }
}
