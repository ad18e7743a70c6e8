/* Stand-in for the ultron logic engine's native-interface registry (outside SDK, a JS engine): the native methods
 * that scripts may call, by key and method name. */
package com.alibaba.android.ultron.engine.logic;

import java.util.HashMap;
import java.util.Map;

public class EngineInterfaceManager {
    private final Map<String, ILogicEngineInterface> mInterfaces = new HashMap<>();

    public void addEngineInterface(String key, String method, ILogicEngineInterface engineInterface) {
        mInterfaces.put(key + "." + method, engineInterface);
    }

    public ILogicEngineInterface getEngineInterface(String key, String method) {
        return mInterfaces.get(key + "." + method);
    }
}
