/* Stand-in for the full-screen video module's hand-over of value spaces (outside SDK): the page that opens the
 * video list leaves its value space under a key, the list takes it once and clears it. */
package com.taobao.fscrmid.nav;

import com.taobao.contentbase.ValueSpace;

import java.util.HashMap;
import java.util.Map;

public class ValueSpaceInstance {

    private static final ValueSpaceInstance INSTANCE = new ValueSpaceInstance();

    private final Map<String, ValueSpace> spaces = new HashMap<>();

    public static ValueSpaceInstance getInstance() {
        return INSTANCE;
    }

    public synchronized void putValueSpace(String key, ValueSpace valueSpace) {
        spaces.put(key, valueSpace);
    }

    public synchronized ValueSpace getValueSpace(String key) {
        return key == null ? null : spaces.get(key);
    }

    public synchronized void clearValueSpace() {
        spaces.clear();
    }
}
