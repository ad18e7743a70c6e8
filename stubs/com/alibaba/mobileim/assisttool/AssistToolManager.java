/* Stand-in for the IM kit's diagnosis tool (outside SDK; a monitoring tool, so a plain stand-in): one
 * manager per user with the developer operations it offers, by operation code, and the listeners of
 * their replies. No operation is registered here and no reply arrives, as diagnosis goes through the
 * IM channel's servers. */
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssistToolManager {

    private static final Map<String, AssistToolManager> sManagers = new HashMap<>();

    private final Map<String, DeveloperOperation> mDeveloperOperations = new LinkedHashMap<>();
    private final List<AssistResponseListener> mListeners = new ArrayList<>();

    public static synchronized AssistToolManager getInstance(String userId) {
        AssistToolManager manager = sManagers.get(userId);
        if (manager == null) {
            manager = new AssistToolManager();
            sManagers.put(userId, manager);
        }
        return manager;
    }

    public Map<String, DeveloperOperation> getDeveloperOperationMap() {
        return mDeveloperOperations;
    }

    public synchronized void addAssistResponseListener(AssistResponseListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
