/* Stand-in for the next-rpc SDK's AttachedResponse (outside SDK): an answer attached to a main request (pushed on the
 * accs channel), named by the main request's id. */
package com.alibaba.android.nextrpc.request;

import java.util.List;
import java.util.Map;

public class AttachedResponse {
    private final String reqId;
    private final boolean succeed;
    private final String errorCode;
    private final String errorMsg;
    private final String body;
    private final Map<String, List<String>> headers;

    public AttachedResponse(String reqId, boolean succeed, String errorCode, String errorMsg, String body,
                            Map<String, List<String>> headers) {
        this.reqId = reqId;
        this.succeed = succeed;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.body = body;
        this.headers = headers;
    }

    public String getReqId() {
        return reqId;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
