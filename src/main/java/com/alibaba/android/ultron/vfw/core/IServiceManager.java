package com.alibaba.android.ultron.vfw.core;

import androidx.annotation.NonNull;

/**
 * Services of a view engine, one per interface class: what its holders and providers look up.
 */
public interface IServiceManager {
    <T> void registerService(@NonNull Class<T> interfaceClass, @NonNull T serviceObject);

    <T> T getService(@NonNull Class<T> interfaceClass);
}
