package com.taobao.monitor.impl.trace;

/**
 * Tells its listeners of each main-thread block, with its length in milliseconds.
 */
public class BlockDispatcher extends AbsDispatcher<BlockDispatcher.BlockListener> {

    public void onBlock(long blockTime) {
        for (BlockListener listener : listeners) {
            listener.onBlock(blockTime);
        }
    }

    public interface BlockListener {
        void onBlock(long blockTime);
    }
}
