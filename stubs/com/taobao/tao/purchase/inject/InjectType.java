/*
 * Stand-in for the trade injection library's InjectType (outside SDK): how an implementation is
 * handed over.
 */
package com.taobao.tao.purchase.inject;

public class InjectType {
    /** Set at join time into the static @ExternalInject field of the target class. */
    public static final String STATIC = "static";
    /** Registered at join time and given to the Lazy fields that InjectEngine.inject fills. */
    public static final String DYNAMIC = "dynamic";
}
