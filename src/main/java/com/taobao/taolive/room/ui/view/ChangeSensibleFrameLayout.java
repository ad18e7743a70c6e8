/*
 * A FrameLayout that adds no behaviour of its own. It offers the three standard view constructors,
 * so it can be created in code or inflated from layout XML. Its only other members are the static
 * $ipChange field and an ipc$super whose methods all end by throwing InstantReloadException, for
 * every method name.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ChangeSensibleFrameLayout extends FrameLayout {

    public static transient volatile IpChange $ipChange;

    public ChangeSensibleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangeSensibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeSensibleFrameLayout(Context context) {
        super(context);
    }

    public static Object ipc$super(ChangeSensibleFrameLayout layout, String methodName, Object... args) {
        try {
            // Computed only for its side effect: a null name throws NullPointerException, which is
            // caught and rethrown.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/ChangeSensibleFrameLayout"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
