/*
 * Stores, reads and deletes one string per container type in the ILSDB service from UNWManager,
 * keyed by the container type with a fixed prefix. Each call fetches the service again. When the
 * service is absent or the type is empty, the call does nothing, and the read returns null.
 */
package com.telnenor.unwdinamicxcontainer.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

import android.text.TextUtils;

import com.ali.protodb.lsdb.Key;

/**
 * 缓存数据
 */

public class CacheUtils {
    /**
     * Shared prefix, so that save, read and delete build the same key for a given container type.
     */
    private static final String KEY = "DinamicUltronage_";

    public static void saveDataToDisk(String formatString, String containerType) {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null && !TextUtils.isEmpty(containerType)) {
            String key = KEY + containerType;
            ilsdb.insertString(new Key(key), formatString);
        }
    }

    public static String getDataFromDisk(String containerType) {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null && !TextUtils.isEmpty(containerType)) {
            String key = KEY + containerType;
            return ilsdb.getString(new Key(key));
        }
        return null;
    }

    public static void deleteDataFromDisk(String containerType) {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null && !TextUtils.isEmpty(containerType)) {
            String key = KEY + containerType;
            ilsdb.delete(new Key(key));
        }
    }
}
