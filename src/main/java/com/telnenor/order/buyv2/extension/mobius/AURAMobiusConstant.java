/*
 * String keys shared by the mobius extensions, for the upload payload map and for the user data
 * added to request params.
 */
package com.telnenor.order.buyv2.extension.mobius;

/**
 * @Filename: AURAMobiusConstant
 */
public class AURAMobiusConstant {

    /**
     * The first five keys name the entries of the upload map built in
     * AURAMobiusAspectLifeCycleExtension.
     */
    public static final String KEY_REQUEST = "request";
    public static final String KEY_REQUEST_HEADERS = "requestHeaders";
    public static final String KEY_API = "api";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_RESPONSE_HEADERS = "responseHeaders";
    /**
     * The last three keys are used by TBBuyMobiusNextRPCExtension for per-request data params.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NICK = "userNick";
    public static final String KEY_TTID = "ttid";
}
