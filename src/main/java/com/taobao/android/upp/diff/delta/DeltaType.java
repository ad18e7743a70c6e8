package com.taobao.android.upp.diff.delta;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * The types of delta between the original and revised texts.
 */
public enum DeltaType {

    /**
     * A change in the original.
     */
    CHANGE,

    /**
     * A delete from the original.
     */
    DELETE,

    /**
     * An insert into the original.
     */
    INSERT;
    public transient static volatile IpChange $ipChange;
	
    /**
     * Throws InstantReloadException for every method name. A null name throws NullPointerException
     * from hashCode instead.
     */
    public static Object ipc$super(DeltaType type, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/upp/diff/delta/DeltaType"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        // The cast to E is unchecked, so the throwable leaves as it is, checked or not.
        throw (E) thrown;
    }
}
