/*
 * A FrameLayout subclass with no layout or drawing behaviour of its own; it only forwards the
 * three standard view constructors to FrameLayout.
 */
package com.alibaba.android.umf.taobao.adapter.render.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class UMFDXRootView extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    public UMFDXRootView(@NonNull Context context) {
        super(context);
    }

    public UMFDXRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UMFDXRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Super-call bridge for instant patches; no super method is routed here, so every call fails.
     */
    public static Object ipc$super(UMFDXRootView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message carries the requested method name, its hash code and this class's path,
            // so a failed call can be traced here.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/android/umf/taobao/adapter/render/view/UMFDXRootView"));
        } catch (Throwable undeclared$) {
            // Goes through rethrow$ so the exception leaves unchanged and unwrapped, even though
            // this method declares no checked exceptions.
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and erased at run time, so the cast
        // never fails and any Throwable is thrown as is. The return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
