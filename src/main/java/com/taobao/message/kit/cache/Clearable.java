package com.taobao.message.kit.cache;

/**
 * A cached value that frees what it holds when the cache drops it.
 */
public interface Clearable {

    void onClear();
}
