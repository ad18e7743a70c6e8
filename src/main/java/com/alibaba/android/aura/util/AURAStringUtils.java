/*
 * Null-safe string helpers, so callers can use a string without first checking it for null.
 */
package com.alibaba.android.aura.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AURAStringUtils {

    private AURAStringUtils() {
    }

    /** The text, or "" for null. */
    @NonNull
    public static String getNotNullString(@Nullable String text) {
        return text == null ? "" : text;
    }
}
