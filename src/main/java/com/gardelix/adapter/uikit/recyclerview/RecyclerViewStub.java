/*
 * A RecyclerView subclass with no behaviour of its own. Its constructors chain down to the
 * three-argument form with a null attribute set and a zero default style. Its ipc$super hook
 * recognises no method names.
 */
package com.gardelix.adapter.uikit.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RecyclerViewStub extends RecyclerView {
    public static transient volatile IpChange $ipChange;

    public RecyclerViewStub(Context context) {
        this(context, null);
    }

    public RecyclerViewStub(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecyclerViewStub(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Every call throws InstantReloadException naming the method and its hash, because no
     * superclass methods are mapped; the catch passes it on through rethrow$.
     */
    public static Object ipc$super(RecyclerViewStub recyclerViewStub, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/gardelix/adapter/uikit/recyclerview/RecyclerViewStub"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, escape without being declared
     * or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
