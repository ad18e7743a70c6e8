/*
 * Mutable holder that pairs the last NextRPC request endpoint with its response, passed through
 * flow data between the two mobius extensions.
 */
package com.telnenor.order.buyv2.extension.mobius;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;

public class MobiusModel {
    /**
     * Set in willSendRequest and read back when the response arrives and when uploading.
     */
    private AURANextRPCEndpoint mRequest;

    private AURANextPRCResponse mResponse;

    public AURANextRPCEndpoint getRequest() {
        return mRequest;
    }

    public AURANextPRCResponse getResponse() {
        return mResponse;
    }

    public void setRequest(AURANextRPCEndpoint request) {
        this.mRequest = request;
    }

    public void setResponse(AURANextPRCResponse response) {
        this.mResponse = response;
    }
}
