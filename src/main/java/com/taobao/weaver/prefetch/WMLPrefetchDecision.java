/*
 * A handler's answer for one url: NOT_SUPPORTED, no external key by default.
 */
package com.taobao.weaver.prefetch;

public class WMLPrefetchDecision {

    public PrefetchType status;
    public String externalKey;

    public WMLPrefetchDecision() {
        status = PrefetchType.NOT_SUPPORTED;
        externalKey = null;
    }
}
