package com.alibaba.android.aura.service.nextrpc;

/**
 * Hears a prefetched request's answer; the next-rpc client of this build does not prefetch, so
 * nothing calls it yet.
 */
public interface PrefetchCallback {
}
