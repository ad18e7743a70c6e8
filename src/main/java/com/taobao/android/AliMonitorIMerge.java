/*
 * Monitor value that can absorb another value of the same kind.
 */
package com.taobao.android;

/**
 * 可与同类值合并的监控数据.
 */
public interface AliMonitorIMerge<T> {
    void merge(T other);
}
