package com.taobao.taobao.message.monitor.core;

/**
 * A queued task that can absorb a later task of its kind instead of letting it be queued.
 */
public interface IMergeTask {
    boolean isMerge(IMergeTask task);

    boolean mergeTask(IMergeTask task);
}
