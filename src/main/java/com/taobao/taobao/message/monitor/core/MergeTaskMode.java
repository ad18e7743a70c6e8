package com.taobao.taobao.message.monitor.core;

/**
 * Where LogTaskExecutor looks for a queued task to merge a new one into.
 */
public enum MergeTaskMode {
    NONE,
    MERGE_FROM_HEAD,
    MERGE_FROM_TAIL
}
