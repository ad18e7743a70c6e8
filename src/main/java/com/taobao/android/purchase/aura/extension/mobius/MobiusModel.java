/*
 * Mutable holder pairing one network request with its response. AURAMobiusNextRPCExtension fills
 * it and the aspect extension reads it from flow data; either side may be null.
 */
package com.taobao.android.purchase.aura.extension.mobius;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;

public class MobiusModel {
    private AURANextRPCEndpoint mRequest;
    private AURANextPRCResponse mResponse;

    public AURANextRPCEndpoint getRequest() {
        return mRequest;
    }

    public AURANextPRCResponse getResponse() {
        return mResponse;
    }

    public void setRequest(AURANextRPCEndpoint request) {
        mRequest = request;
    }

    public void setResponse(AURANextPRCResponse response) {
        mResponse = response;
    }
}
