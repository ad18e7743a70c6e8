/*
 * Two maps kept in step map identifier to view type and back again; every method is synchronized
 * so the pair stays consistent across threads.
 */
package com.taobao.android.dxcontainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板到列表 viewType 的对应: 每个模板 (按 identifier) 一个 viewType, 模板降级后移除, 下次取时重新分配.
 */
public class DXContainerViewTypeGenerator {

    private final Map<String, Integer> viewTypes = new HashMap<>();
    private final Map<Integer, String> identifiers = new HashMap<>();
    private int nextViewType = 1;

    public synchronized int getViewType(String identifier) {
        Integer viewType = viewTypes.get(identifier);
        if (viewType == null) {
            // Numbers start at 1 and are never reused; for example, A gets 1, B gets 2, and A
            // asked for again after removal gets 3.
            viewType = nextViewType++;
            viewTypes.put(identifier, viewType);
            identifiers.put(viewType, identifier);
        }
        return viewType;
    }

    public synchronized String getIdentifier(int viewType) {
        return identifiers.get(viewType);
    }

    public synchronized void removeViewType(String identifier) {
        Integer viewType = viewTypes.remove(identifier);
        if (viewType != null) {
            identifiers.remove(viewType);
        }
    }
}
