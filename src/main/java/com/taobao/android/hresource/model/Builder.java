package com.taobao.android.hresource.model;

/**
 * Builds a value of T from the settings collected so far.
 */
public interface Builder<T> {
    T build();
}
