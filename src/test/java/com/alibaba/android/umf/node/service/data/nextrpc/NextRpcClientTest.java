/*
 * A plain JUnit test with no Robolectric runner. It wraps a recording DataListener in
 * NextRpcClient.NextRpcResponseCallbackImpl and passes it a system error built from an
 * MtopResponse that has only a code and a message, with no body. Both error methods of the
 * listener add to the same list, so exactly one entry shows that the error was passed on once.
 */
package com.alibaba.android.umf.node.service.data.nextrpc;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.nextrpc.request.RemoteMainResponse;
import com.alibaba.android.umf.datamodel.service.cache.RemoteResponse;

import mtopsdk.mtop.domain.MtopResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's callback hands each answer of the gateway to the caller's listener.
 */
public class NextRpcClientTest {

    @Test
    public void aSystemErrorWithoutBodyStillReachesTheListener() {
        final List<RemoteResponse> errors = new ArrayList<>();
        // Only the two error methods record anything. The cached, remote and attached methods are
        // left empty on purpose.
        INextRpc.DataListener listener = new INextRpc.DataListener() {
            public void mainResponseError(RemoteResponse response) {
                errors.add(response);
            }

            public void mainResponseSystemError(RemoteResponse response) {
                errors.add(response);
            }

            public void cachedMainResponse(RemoteResponse response) {
            }

            public void remoteResponse(RemoteResponse response, List<RemoteResponse> attached) {
            }

            public void attachedResponse(List<RemoteResponse> attached) {
            }
        };

        new NextRpcClient.NextRpcResponseCallbackImpl(listener)
                .mainResponseSystemError(new RemoteMainResponse(new MtopResponse("ANDROID_SYS_NETWORK_ERROR", "network")));

        assertEquals(1, errors.size());
        // The ret code given to MtopResponse must come back unchanged from the RemoteResponse.
        assertEquals("ANDROID_SYS_NETWORK_ERROR", errors.get(0).getRetCode());
    }
}
