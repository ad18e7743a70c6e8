/*
 * Delta of type DELETE, built from the original and revised chunks; apart from fixing that type,
 * it adds nothing to AbstractDelta's storage, equality and hashing.
 */
package com.taobao.android.upp.diff.delta;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.upp.diff.Chunk;

/**
 * Holds the information about the delete in the delta between the original and
 * revised texts.
 */
public final class DeleteDelta<T> extends AbstractDelta<T> {
    public transient static volatile IpChange $ipChange;
	
    public DeleteDelta(Chunk<T> original, Chunk<T> revised) {
        super(DeltaType.DELETE, original, revised);
		
    }

    public static Object ipc$super(DeleteDelta delta, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name is matched, so every call ends in an InstantReloadException whose
            // message gives the name, its hashCode and this class; the catch then rethrows it
            // unchanged through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/upp/diff/delta/DeleteDelta"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
