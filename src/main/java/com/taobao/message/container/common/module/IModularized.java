package com.taobao.message.container.common.module;

import androidx.annotation.NonNull;

/**
 * A module of a container page, found by its name; ModuleFactory refuses one with an empty name or a negative
 * version.
 */
public interface IModularized {
    @NonNull
    String getName();

    int getVersion();
}
