package com.taobao.application.common.impl;

/**
 * A group that hands each call on to the listeners added to it.
 */
public interface IListenerGroup<T> {

    void addListener(T listener);

    void removeListener(T listener);
}
