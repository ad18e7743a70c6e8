package com.taobao.android.compat;

/**
 * Marks an activity that answers isDestroyed on every platform level (from Jelly Bean MR1 on the platform does).
 */
public interface ActivityCompatJellyBean {
    boolean isDestroyed();
}
