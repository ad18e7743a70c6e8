/*
 * Process-wide registry holding every per-identity service, created once through a nested holder
 * class and returned via getLazy.
 */
package com.taobao.message.tree;

import com.taobao.message.tree.util.BaseContainer;

public class ModuleManager extends BaseContainer {

    public static class SingletonHolder {
        public static ModuleManager instance = new ModuleManager();

        private SingletonHolder() {}
    }

    public static ModuleManager getInstance() {
        return (ModuleManager) SingletonHolder.instance.getLazy();
    }
}
