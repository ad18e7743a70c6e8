package com.taobao.message.container.annotation.model;

import io.reactivex.Observable;

/**
 * The generated binder (Target$$Binder) of a class with injected fields: services by identity, and
 * components or context values asynchronously.
 */
public interface TargetBinder<T> {

    Observable<InjectResult> bind(T target, Object source);

    void bind(T target, String identity);
}
