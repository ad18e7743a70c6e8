/*
 * Keeps one shared map from photo id to an upload task object: a caller stores a task with put,
 * looks it up with getTask and drops it with remove or clear.
 */
package com.alibaba.security.rp.utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The uploads in progress, by photo id, so that they can be cancelled.
 */
public class RPUploadTaskCache {

    private static final RPUploadTaskCache INSTANCE = new RPUploadTaskCache();

    private final Map<String, Object> tasks = new ConcurrentHashMap<String, Object>();

    public static RPUploadTaskCache getInstance() {
        return INSTANCE;
    }

    public void put(String photoId, Object task) {
        // A null id or task is skipped, because the concurrent map rejects null keys and values.
        if (photoId != null && task != null) {
            tasks.put(photoId, task);
        }
    }

    public Object getTask(String photoId) {
        return photoId == null ? null : tasks.get(photoId);
    }

    public void remove(String photoId) {
        if (photoId != null) {
            tasks.remove(photoId);
        }
    }

    /**
     * This is the live entry set, so removing through it removes from the cache, and iterating it
     * while tasks change does not throw.
     */
    public Set<Map.Entry<String, Object>> getAll() {
        return tasks.entrySet();
    }

    public void clear() {
        tasks.clear();
    }
}
