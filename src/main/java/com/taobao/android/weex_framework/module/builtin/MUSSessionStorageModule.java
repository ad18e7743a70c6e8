/*
 * Gives script code session storage. onDispatchMethod maps a method name to setItem, removeItem or
 * getItem. Each of these parses its arguments as strings, turns the key into a scoped key with
 * WeexCommonUtil.getDomSchemeLocalPageUrl and this module's instance, and hands off to
 * MUSSessionStorageSpec. Only getItem yields a value, and the nested Factory creates modules and
 * advertises the three method names.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexCommonUtil;

public class MUSSessionStorageModule extends MUSModule {
    public MUSSessionStorageModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override
    public Object onDispatchMethod(MUSModule invoker, String invokerName,
                                      MUSValue[] arguments,
                                      Object options) {
        // Stays -1 for any unknown name, so no handler runs and null is returned.
        int result = -1;
        // Matches on the string's hashCode first, then confirms with equals because different
        // strings can share a hash; the codes 0 to 2 then pick the handler.
        switch (invokerName.hashCode()) {
            case 1098253751:
                if (invokerName.equals("removeItem")) {
                    result = 1;
                }
                break;
            case 1984670357:
                if (invokerName.equals("setItem")) {
                    result = 0;
                }
                break;
            case -75439223:
                if (invokerName.equals("getItem")) {
                    result = 2;
                }
                break;
        }
        Object returnValue = null;
        switch (result) {
            case 0:
                setItem(invoker, arguments, options);
                break;
            case 1:
                removeItem(invoker, arguments, options);
                break;
            case 2:
                returnValue = getItem(invoker, arguments, options);
                break;
        }
        return returnValue;
    }

    public void setItem(MUSModule invoker, MUSValue[] arguments, Object options) {
        // Argument 0 is the key and argument 1 is the value; both are parsed as String against the
        // instance and options.
        String key = MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(arguments, 0));
        String value = MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(arguments, 1));

        // The key given to storage is the result of getDomSchemeLocalPageUrl for this instance and
        // key, and removeItem and getItem derive it the same way, so all three address the same
        // entry.
        MUSSessionStorageSpec.setItem(invoker, WeexCommonUtil.getDomSchemeLocalPageUrl(getInstance(), key), value);
    }

    public void removeItem(MUSModule invoker, MUSValue[] arguments, Object options) {
        String key = MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(arguments, 0));
        MUSSessionStorageSpec.removeItem(invoker, WeexCommonUtil.getDomSchemeLocalPageUrl(getInstance(), key));
    }

    public Object getItem(MUSModule invoker, MUSValue[] arguments, Object options) {
        String key = MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(arguments, 0));
        return MUSSessionStorageSpec.getItem(invoker, WeexCommonUtil.getDomSchemeLocalPageUrl(getInstance(), key));
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    public final static class Factory implements ModuleFactory<MUSSessionStorageModule> {

        @Override
        public MUSSessionStorageModule buildModule(String name, MUSDKInstance instance) {
            MUSSessionStorageModule module = new MUSSessionStorageModule(name, instance);
            return module;
        }

        @Override
        public MUSInvokable<MUSSessionStorageModule> getMethodInvoker(String invokerName) {
            return null;
        }

        @Override
        public String getMethods() {
            // JSON array of the names that onDispatchMethod recognises; getAsyncMethods lists the
            // same three comma-separated with a trailing comma, and getSyncMethods lists none.
            return "[\"setItem\",\"removeItem\",\"getItem\"]";
        }

        @Override
        public String getSyncMethods() {
            return "";
        }

        @Override
        public String getAsyncMethods() {
            return "setItem,removeItem,getItem,";
        }
    }
}
