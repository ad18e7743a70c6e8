/*
 * Registers a service object under its class type and looks it up by that class.
 */
package com.alibaba.android.cart.kit.core;

import androidx.annotation.NonNull;

public interface IServiceManager {
    <T> void register(@NonNull Class<T> clazz, @NonNull T service);

    <T> T getService(@NonNull Class<T> clazz);
}
