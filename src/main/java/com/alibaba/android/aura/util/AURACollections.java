/*
 * A null-tolerant emptiness check for collections.
 */
package com.alibaba.android.aura.util;

import androidx.annotation.Nullable;

import java.util.Collection;

public final class AURACollections {

    private AURACollections() {
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
