/*
 * Keys shared by the extensions in this package: the request, response, API and header keys name
 * the upload map's fields, and the user and ttid keys name TBBuyMobiusNextRPCExtension's params.
 */
package com.taobao.android.purchase.aura.extension.mobius;

public class AURAMobiusConstant {
    public static final String KEY_REQUEST = "request";
    public static final String KEY_API = "api";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NICK = "userNick";
    public static final String KEY_TTID = "ttid";
    public static final String KEY_RESPONSE_HEADERS = "responseHeaders";
    public static final String KEY_REQUEST_HEADERS = "requestHeaders";
}
