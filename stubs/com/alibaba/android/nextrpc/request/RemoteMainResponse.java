/* Stand-in for the next-rpc SDK's RemoteMainResponse (outside SDK): the main answer as the gateway gave it. */
package com.alibaba.android.nextrpc.request;

import mtopsdk.mtop.domain.MtopResponse;

public class RemoteMainResponse {
    private final MtopResponse mtopResponse;

    public RemoteMainResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
}
