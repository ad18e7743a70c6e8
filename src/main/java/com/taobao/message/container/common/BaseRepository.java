package com.taobao.message.container.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Holds a page's repositories by their class. */
public interface BaseRepository {
    /** 1 when the class had none before, -1 when this one replaced another. */
    int registerRepository(@NonNull Class clazz, @NonNull Object repository);

    @Nullable
    <T> T getRepository(@NonNull Class<T> clazz);
}
