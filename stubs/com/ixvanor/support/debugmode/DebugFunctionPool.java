/* Stand-in for the debug-mode kit's function pool (outside SDK): keeps the debug rows registered
   under each group name. */
package com.ixvanor.support.debugmode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugFunctionPool {
    private static final DebugFunctionPool INSTANCE = new DebugFunctionPool();
    private final Map<String, List<DebugItemData>> mFunctions = new HashMap<>();

    public static DebugFunctionPool getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDebugFun(String group, DebugItemData item) {
        List<DebugItemData> list = mFunctions.get(group);
        if (list == null) {
            list = new ArrayList<>();
            mFunctions.put(group, list);
        }
        list.add(item);
    }
}
