package com.taobao.message.kit.dataprovider;

/**
 * Decides whether an item may join a list.
 */
public interface ItemChecker<T> {

    boolean check(T item);
}
