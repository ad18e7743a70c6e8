/*
 * Lists two extension kinds, NORMAL and BRIDGE, alongside a static hook field and a name-based
 * helper that rejects every name it is given.
 */
package com.alibaba.ariver.kernel.api.extension;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Extension类型
 *
 */
public enum ExtensionType {
    NORMAL,
    BRIDGE;


    //----------------------------------------- IPC part start


    public static transient volatile IpChange $ipChange;

    /**
     * The switch has no cases, so any name throws InstantReloadException reporting the name, its
     * hash code and this type's path.
     */
    public static Object ipc$super(ExtensionType type, String name, Object... args) {
        switch (name.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "com/alibaba/ariver/kernel/api/extension/ExtensionType"));
        }
    }

    //----------------------------------------- IPC part end

}
