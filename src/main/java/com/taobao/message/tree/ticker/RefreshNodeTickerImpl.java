/*
 * Schedules per-node refreshes for one account on a main-looper Handler. Pending runnables sit in
 * a concurrent map under "treeId|nodeId", so a later tick or cancel can find and remove them.
 */
package com.taobao.message.tree.ticker;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.BaseMutilUserObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waits on the main looper and then reports the node as changed (with no new object), which makes
 * the tree compute it again.
 */
public class RefreshNodeTickerImpl extends BaseMutilUserObject implements RefreshNodeTicker {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Map<String, Runnable> mTickMap = new ConcurrentHashMap<>();

    public RefreshNodeTickerImpl(String identifier) {
        super(identifier);
    }

    @Override
    public void tick(final String treeId, final String nodeId, long refreshTime) {
        // Cancelling first makes a new time replace the old one instead of both running.
        cancel(treeId, nodeId);
        final String key = treeId + "|" + nodeId;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The entry is dropped before notifying, so a tick scheduled for the same node
                // during the notify is not removed afterwards.
                mTickMap.remove(key);
                TreeOpFacade.identifier(getIdentifier()).notifyNodeChanged(treeId, nodeId, null);
            }
        };
        mTickMap.put(key, runnable);
        // A time already past gives a delay of 0 and runs on the next looper pass; a time 5000 ms
        // ahead waits 5000 ms.
        mHandler.postDelayed(runnable, Math.max(0, refreshTime - System.currentTimeMillis()));
    }

    @Override
    public void cancel(String treeId, String nodeId) {
        Runnable runnable = mTickMap.remove(treeId + "|" + nodeId);
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
