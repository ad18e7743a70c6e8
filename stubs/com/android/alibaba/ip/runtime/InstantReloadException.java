/* Stand-in for the hot-patch runtime's InstantReloadException (outside SDK): thrown by the
 * generated ipc$super switches when no super method matches the given signature. */
package com.android.alibaba.ip.runtime;

public class InstantReloadException extends RuntimeException {

    public InstantReloadException(String message) {
        super(message);
    }
}
