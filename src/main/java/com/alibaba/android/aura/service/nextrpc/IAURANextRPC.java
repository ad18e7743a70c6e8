/*
 * Declares the client a page uses to send its next-rpc requests, to prefetch them, and to free
 * what it holds when done.
 */
package com.alibaba.android.aura.service.nextrpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;

/**
 * Sends a page's next-rpc requests.
 */
public interface IAURANextRPC {
    /**
     * Both the listener and the prefetch callback are nullable.
     */
    void request(@NonNull AURANextRPCEndpoint endpoint, @Nullable DataListener dataListener, @Nullable PrefetchCallback callback);

    void prefetch(@NonNull AURANextRPCEndpoint endpoint);

    void release();
}
