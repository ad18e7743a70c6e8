/*
 * Checks through the accessibility service whether a touch-exploring screen reader is on.
 */
package com.alibaba.android.aura.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Nullable;

/**
 * Whether a screen reader (TalkBack) runs.
 */
public final class AURATalkBackUtils {

    private AURATalkBackUtils() {
    }

    public static boolean isTalkBackOpen(@Nullable Context context) {
        // With no context there is no service to ask, so the answer is false.
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration must be enabled as well as accessibility itself.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
