/*
 * Defines integer codes for network failures plus the HTTP success code, and maps each code to a
 * description string through a table filled once when the class loads; getErrMsg looks a code up
 * in that table.
 */
package com.taobao.phenix.compat.mtop;

import android.util.SparseArray;

public class NetworkErrorConstant {

    public static final int API_NETWORK_ERROR = -1;
    public static final int API_NO_NETWORK_ERROR = -2;
    public static final int API_SSL_CERTIFICATE_ERROR = -3;
    public static final int API_READ_RESPONSE_ERROR = -4;
    public static final int API_CONN_CANCEL = -5;
    public static final int API_URL_ERROR = -6;
    public static final int API_SPDY_RETRY_ERROR = -7;
    public static final int API_SPDY_PROTOCOL_ERROR = -8;
    public static final int API_SPDY_STREAM_CLOSE_ERROR = -9;
    public static final int API_SPDY_TIMEOUT_ERROR = -10;
    public static final int API_SPDY_SESSION_FAILED = -11;
    public static final int API_REMOTE_CALL_FAILED = -12;
    public static final int API_SPDY_SSL_FAILED = -13;

    // ACCS specific
    public static final int API_ACCS_CONNECT_FAILED = -14;
    public static final int API_ACCS_REQUEST_FAILED = -15;
    public static final int API_ACCS_TIMEOUT_ERROR = -16;
    public static final int API_ACCS_COMMON_FAILED = -17;

    /**
     * This code is not put into errDesc, so getErrMsg(API_REQUEST_TIMEOUT) returns null.
     */
    public static final int API_REQUEST_TIMEOUT = -20;
    public static final int HTTP_SC_OK = 200;

    /**
     * Keyed by the int codes above; SparseArray maps int keys to values without boxing them into
     * Integer objects.
     */
    static SparseArray<String> errDesc = new SparseArray<>();
    static {
        errDesc.put(HTTP_SC_OK, "");
        errDesc.put(API_NETWORK_ERROR, "");
        errDesc.put(API_SSL_CERTIFICATE_ERROR, "");
        errDesc.put(API_NO_NETWORK_ERROR, "");
        errDesc.put(API_READ_RESPONSE_ERROR, "");
        errDesc.put(API_CONN_CANCEL, "");
        errDesc.put(API_URL_ERROR, "");
        errDesc.put(API_SPDY_RETRY_ERROR, "");
        errDesc.put(API_SPDY_PROTOCOL_ERROR, "");
        errDesc.put(API_SPDY_STREAM_CLOSE_ERROR, "");
        errDesc.put(API_SPDY_TIMEOUT_ERROR, "");
        errDesc.put(API_SPDY_SESSION_FAILED, "");
        errDesc.put(API_REMOTE_CALL_FAILED, "");
        errDesc.put(API_SPDY_SSL_FAILED, "");
        errDesc.put(API_ACCS_CONNECT_FAILED, "");
        errDesc.put(API_ACCS_REQUEST_FAILED, "");
        errDesc.put(API_ACCS_TIMEOUT_ERROR, "");
        errDesc.put(API_ACCS_COMMON_FAILED, "");
    }

    /**
     * SparseArray.get returns null for a key that was never put, so any code missing from the
     * static block, such as -20 or 404, yields null rather than a string.
     */
    public static String getErrMsg(int errCode) {
        return errDesc.get(errCode);
    }
}
