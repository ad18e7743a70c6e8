/*
 * Common base for collectors: holds the record to store in data, renders values as strings with
 * null shown as "", and returns -1 from save and update unless a subclass overrides them.
 */
package com.taobao.walle.datacollector.collector;

import com.taobao.walle.datacollector.core.WADataCollectorData;

public class WADataCollectorBase {
    public WADataCollectorData data = null;

    public String stringValue(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    public long save() {
        return -1;
    }

    public long update() {
        return -1;
    }
}
