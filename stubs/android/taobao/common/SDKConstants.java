/* Stand-in for the old request SDK's constants (outside SDK): the exception codes that the old request layer
 * records in its download statistics. */
package android.taobao.common;

public class SDKConstants {
    public static final int CODE_REDIERECT_EXCEPTION = 1;
    public static final int CODE_APIOVERFLOW_EXCEPTION = 2;
    public static final int CODE_SOCKETTIMEOUT_EXCEPTION = 3;
    public static final int CODE_FILENOTFOUND_EXCEPTION = 4;
    public static final int CODE_SSLHANDSHAKE_EXCEPTION = 5;
    public static final int CODE_EOF_EXCEPTION = 6;
    public static final int CODE_OTHER_EXCEPTION = 7;
    public static final int CODE_DNSPRE_EXCEPTION = 8;
    public static final int CODE_DNSTHREAD_TIMEOUT = 9;
}
