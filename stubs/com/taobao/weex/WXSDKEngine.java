/* Stand-in for the weex engine's entry (outside SDK): module and component classes registered by name; no engine runs them. */
package com.taobao.weex;

import com.taobao.weex.appfram.navigator.INavigator;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules =
            new ConcurrentHashMap<String, Class<? extends WXModule>>();
    private static final Map<String, Class<? extends WXComponent>> sComponents =
            new ConcurrentHashMap<String, Class<? extends WXComponent>>();
    private static INavigator sNavigator;

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("registerModule: empty name or class");
        }
        // This stub only stores the class in its own map, while Weex also makes a registered
        // module known to its JavaScript framework so that pages can call it.
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("registerComponent: empty type or class");
        }
        sComponents.put(type, clazz);
        return true;
    }

    public static Class<? extends WXModule> getModule(String moduleName) {
        return sModules.get(moduleName);
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return sComponents.get(type);
    }

    public static void setNavigator(INavigator navigator) {
        sNavigator = navigator;
    }
}
