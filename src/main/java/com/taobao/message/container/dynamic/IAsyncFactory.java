package com.taobao.message.container.dynamic;

import io.reactivex.Observable;

/**
 * Finds the class registered under a name, or an instance of it, asynchronously.
 */
public interface IAsyncFactory<T> {

    Observable<Class<? extends T>> loadClassAsync(String name);

    Observable<T> loadTargetAsync(String name);
}
