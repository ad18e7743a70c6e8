package com.taobao.application.common.data;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Just used to save the count of alive activity.
 */
public class ActivityCountHelper extends AbstractHelper {
    public static transient volatile IpChange $ipChange;

    /**
     * Remember the count of alive activity.
     */
    public void setActivityCount(int count) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("setActivityCount.(I)V", new Object[]{this,new Integer(count)}); return; }
        // Readers must use the same aliveActivityCount key to get this value back.
        preferences.putInt("aliveActivityCount", count);
    }

    /**
     * Instant-run super dispatch; no super method is known, so any name fails.
     */
    public static Object ipc$super(ActivityCountHelper helper, String methodName, Object... args) {
        try {
            // A null methodName throws NullPointerException here, and the catch below rethrows it.
            methodName.hashCode();
            // This class has no super methods to route to, so every name ends in this exception.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/application/common/data/ActivityCountHelper"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is unchecked, so checked throwables pass through without being declared.
        throw (T) thrown;
    }
}
