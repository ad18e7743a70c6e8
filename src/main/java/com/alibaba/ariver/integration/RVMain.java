package com.alibaba.ariver.integration;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The main process's records of the mini apps it started, by start token.
 */
public class RVMain {
    private static final Map<Long, RVAppRecord> sRecords = new ConcurrentHashMap<>();

    public static void addAppRecord(RVAppRecord record) {
        if (record != null) {
            sRecords.put(record.getStartToken(), record);
        }
    }

    public static RVAppRecord getAppRecord(long startToken) {
        return sRecords.get(startToken);
    }

    public static RVAppRecord removeAppRecord(long startToken) {
        return sRecords.remove(startToken);
    }

    /** The records of the app's running starts. */
    public static List<RVAppRecord> getAppRecords(String appId) {
        List<RVAppRecord> records = new ArrayList<>();
        for (RVAppRecord record : sRecords.values()) {
            if (appId != null && appId.equals(record.getAppId())) {
                records.add(record);
            }
        }
        return records;
    }

    /** Told the fragment an app started inside another screen runs in. */
    public interface Callback {
        void onFragmentCreate(Fragment fragment);
    }
}
