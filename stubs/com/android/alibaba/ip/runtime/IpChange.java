/* Stand-in for the hot-patch runtime's IpChange hook (outside SDK). Patched classes hold a static
 * "$ipChange" field of this type and hand every call to it when it is set; nothing here ever sets
 * it, so the code always runs its own bodies. */
package com.android.alibaba.ip.runtime;

public interface IpChange {

    /**
     * Runs the patched body of the method named by its signature string (name plus JVM
     * descriptor), with the receiver first in args for instance methods.
     */
    Object ipc$dispatch(String signature, Object... args);
}
