package com.alibaba.poplayer.utils;

import java.lang.ref.WeakReference;

public class Utils {

    /**
     * The referent of a weak reference, or null when there is none.
     */
    public static <T> T getObjectFromWeak(WeakReference<T> reference) {
        return reference == null ? null : reference.get();
    }
}
