package com.taobao.message.kit.dataprovider;

/**
 * The key that identifies an item of a list.
 */
public interface UniqueIdProvider<K, T> {

    K getUniqueId(T item);
}
