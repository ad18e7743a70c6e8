package com.alibaba.android.aura.datamodel.nextrpc;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The input of a page's next-rpc flow: the accs service name its attached answers come on (empty
 * for none) and the request to send.
 */
public class AURANextRPCIO implements Serializable {
    private final String mAccsServiceName;
    private final AURANextRPCEndpoint mEndpoint;

    public AURANextRPCIO(@NonNull String accsServiceName, @NonNull AURANextRPCEndpoint endpoint) {
        mAccsServiceName = accsServiceName;
        mEndpoint = endpoint;
    }

    @NonNull
    public String getAccsServiceName() {
        return mAccsServiceName;
    }

    @NonNull
    public AURANextRPCEndpoint getEndpoint() {
        return mEndpoint;
    }
}
