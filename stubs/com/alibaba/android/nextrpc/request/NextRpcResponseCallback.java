/* Stand-in for the next-rpc SDK's NextRpcResponseCallback (outside SDK): told of the main answer (remote or cached),
 * its failures, and the answers attached to it. */
package com.alibaba.android.nextrpc.request;

import java.util.List;

public interface NextRpcResponseCallback {
    void mainResponseError(RemoteMainResponse mainResponse);

    void mainResponseSystemError(RemoteMainResponse mainResponse);

    void cachedMainResponse(CachedMainResponse cachedMainResponse);

    void remoteResponse(RemoteMainResponse mainResponse, List<AttachedResponse> attachedResponses);

    void attachedResponse(List<AttachedResponse> attachedResponses);
}
