/*
 * Wraps another rebase handler and lets at most three rebase calls through to it; from the fourth
 * call on it reports INIT_FAILED to the callback instead.
 */
package com.taobao.message.sync_sdk;

import com.taobao.message.kit.provider.init.InitLifeCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryCountSyncRebaseHandler implements SyncRebaseHandler {
    private static final int RETRY_COUNT = 3;
    private SyncRebaseHandler syncRebaseHandler;
    private AtomicInteger count = new AtomicInteger(0);

    public RetryCountSyncRebaseHandler(SyncRebaseHandler syncRebaseHandler) {
        this.syncRebaseHandler = syncRebaseHandler;
    }

    @Override
    public void rebase(InitLifeCallback callback) {
        // getAndIncrement tests the value before the increment, so calls seeing 0, 1 and 2
        // delegate while 3 and above fail; being atomic, concurrent calls each take a distinct
        // count.
        if(count.getAndIncrement() >= RETRY_COUNT){
            if(callback != null){
                callback.callback("INIT_FAILED",null);
            }
            return;
        }
        syncRebaseHandler.rebase(callback);
    }
}
