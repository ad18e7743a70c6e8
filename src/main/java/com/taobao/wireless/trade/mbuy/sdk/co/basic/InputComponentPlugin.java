/*
 * Maps the text key "contacts" of an input-field plugin to CONTACTS and treats every other key as
 * EMPTY; toString returns the key. As in the attribute enum, the lookup and toString first
 * delegate to the static $ipChange hook when it is set. ipc$super has no method names to match, so
 * it always fails with an InstantReloadException that reports the name and its hash code.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 输入框组件插件
 */
public enum InputComponentPlugin {
    EMPTY("empty"),//空
    CONTACTS("contacts");//联系人

    public static transient volatile IpChange $ipChange;
    public String desc;

    InputComponentPlugin(String s) {
        this.desc = s;
    }

    /**
     * Unlike the attribute lookup, this never returns null. "Contacts", "empty", null and any
     * unknown key all fall back to EMPTY, so only an exact "contacts" selects CONTACTS.
     */
    public static InputComponentPlugin getInputComponentPluginByDesc(String desc) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (InputComponentPlugin) change.ipc$dispatch("getInputComponentPluginByDesc.(Ljava/lang/String;)Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/InputComponentPlugin;",
                    new Object[]{desc});
        }
        if (CONTACTS.desc.equals(desc)) {
            return InputComponentPlugin.CONTACTS;
        } else {
            return InputComponentPlugin.EMPTY;
        }
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        return desc;
    }

    /**
     * The catch passes the InstantReloadException through rethrow$, so callers get it unchanged
     * rather than wrapped.
     */
    public static Object ipc$super(InputComponentPlugin plugin, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/wireless/trade/mbuy/sdk/co/basic/InputComponentPlugin"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast rethrows the same throwable object without wrapping it or declaring it.
        throw (T) thrown;
    }
}
