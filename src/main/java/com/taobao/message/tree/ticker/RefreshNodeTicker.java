package com.taobao.message.tree.ticker;

/**
 * Refreshes nodes whose computed values run out at a given time (a countdown, a time-limited
 * mark): at that time the node is computed again.
 */
public interface RefreshNodeTicker {

    /**
     * Refreshes the node at the given time (ms); a later call for the same node replaces the time.
     */
    void tick(String treeId, String nodeId, long refreshTime);

    void cancel(String treeId, String nodeId);
}
