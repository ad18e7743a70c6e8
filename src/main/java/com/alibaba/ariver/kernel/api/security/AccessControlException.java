/*
 * A checked exception that carries only a reason message, plus the same static hook field and
 * name-lookup helper as the other types here.
 */
package com.alibaba.ariver.kernel.api.security;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AccessControlException extends Exception {
    public transient static volatile IpChange $ipChange;

    public AccessControlException(String reason) {
        super(reason);
    }

    /**
     * With no cases, every call throws InstantReloadException naming the unknown name and its hash
     * code.
     */
    public static Object ipc$super(AccessControlException exception, String name, Object... args) {
        switch (name.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "com/alibaba/ariver/kernel/api/security/AccessControlException"));
        }
    }
}
