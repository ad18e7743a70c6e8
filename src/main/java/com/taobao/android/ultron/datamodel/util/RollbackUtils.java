/*
 * Walks every event list in a map and calls either record or rollBack on each event. The two
 * methods share the same traversal and differ only in that call. Null maps, null entries, null
 * lists and null events are skipped without error.
 */
package com.taobao.android.ultron.datamodel.util;

import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;
import java.util.Map;

public class RollbackUtils {

    /**
     * A null map returns at once. Keys are ignored; only the lists of events are visited, in the
     * map's own iteration order.
     */
    public static void recordEventMap(Map<String, List<IDMEvent>> eventMap) {
        if (eventMap == null) {
            return;
        }
        for (Map.Entry<String, List<IDMEvent>> entry : eventMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<IDMEvent> events = entry.getValue();
            if (events == null) {
                continue;
            }
            for (IDMEvent event : events) {
                if (event == null) {
                    continue;
                }
                event.record();
            }
        }
    }

    /**
     * Mirrors recordEventMap step for step but calls rollBack on each non-null event instead of
     * record.
     */
    public static void rollbackEventMap(Map<String, List<IDMEvent>> eventMap) {
        if (eventMap == null) {
            return;
        }
        for (Map.Entry<String, List<IDMEvent>> entry : eventMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<IDMEvent> events = entry.getValue();
            if (events == null) {
                continue;
            }
            for (IDMEvent event : events) {
                if (event == null) {
                    continue;
                }
                event.rollBack();
            }
        }
    }
}
