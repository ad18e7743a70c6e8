package com.taobao.message.datasdk.facade.dataCompose;

/**
 * Takes a result once it is ready.
 */
public interface Consumer<T> {

    void accept(T t);
}
