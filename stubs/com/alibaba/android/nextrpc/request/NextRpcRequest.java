/* Stand-in for the next-rpc SDK's NextRpcRequest (outside SDK): a gateway request (MtopBusiness) with the time the
 * whole exchange may take and when the answers attached to it are handed on. */
package com.alibaba.android.nextrpc.request;

import com.taobao.tao.remotebusiness.MtopBusiness;

public class NextRpcRequest {
    public enum AttachedResponseStrategy {
        IMMEDIATELY,
        FULL
    }

    private final MtopBusiness mtopBusiness;
    private final int allTimeOutSeconds;
    private final AttachedResponseStrategy attachedResponseStrategy;

    public NextRpcRequest(MtopBusiness mtopBusiness, int allTimeOutSeconds, AttachedResponseStrategy strategy) {
        this.mtopBusiness = mtopBusiness;
        this.allTimeOutSeconds = allTimeOutSeconds;
        this.attachedResponseStrategy = strategy;
    }

    public MtopBusiness getMtopBusiness() {
        return mtopBusiness;
    }

    public int getAllTimeOutSeconds() {
        return allTimeOutSeconds;
    }

    public AttachedResponseStrategy getAttachedResponseStrategy() {
        return attachedResponseStrategy;
    }
}
