/* Stand-in for the next-rpc SDK's CachedMainResponse (outside SDK): the main answer from the gateway's cache. */
package com.alibaba.android.nextrpc.request;

import mtopsdk.mtop.common.MtopCacheEvent;

public class CachedMainResponse {
    private final MtopCacheEvent mtopCacheEvent;

    public CachedMainResponse(MtopCacheEvent mtopCacheEvent) {
        this.mtopCacheEvent = mtopCacheEvent;
    }

    public MtopCacheEvent getMtopCacheEvent() {
        return mtopCacheEvent;
    }
}
