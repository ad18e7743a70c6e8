package com.alibaba.android.ultron.vfw.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Whether a screen reader runs, as last looked up; pages label their rows for it only then.
 */
public class AccessibilityUtils {
    public static boolean isAccessibilityOpen;

    /** Looks up whether touch exploration (a screen reader) is on and keeps the answer. */
    public static boolean update(Context context) {
        AccessibilityManager manager = context == null ? null
            : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        isAccessibilityOpen = manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
        return isAccessibilityOpen;
    }
}
