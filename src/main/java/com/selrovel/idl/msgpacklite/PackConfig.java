/*
 * Global static flags for pack encoding: core-library use and date-writing support.
 */
package com.selrovel.idl.msgpacklite;

public final class PackConfig {

    public static boolean USE_MSGPACK_CORE_LIB;

    public static boolean SupportWriteDate = false;
}
