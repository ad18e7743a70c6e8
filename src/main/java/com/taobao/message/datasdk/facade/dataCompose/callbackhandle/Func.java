package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

/**
 * Takes the list out of a result (map) and builds a result of the same kind around a changed list
 * (reverseMap).
 */
public interface Func<T, R> {

    R map(T t);

    T reverseMap(R r);
}
