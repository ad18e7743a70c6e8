/*
 * A menu row that keeps CoMenuNavView's behaviour apart from its defaults: initDefaultAttrs runs
 * the parent's defaults first, then sets needNav to false and the right view's right margin to 0.
 * ipc$super sends forwarded calls named "initDefaultAttrs.()V" to the parent version through a
 * private bridge method.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CoMenuNormalView extends CoMenuNavView {
    public static transient volatile IpChange $ipChange;

    public CoMenuNormalView(Context context) {
        super(context);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initDefaultAttrs() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initDefaultAttrs.()V", new Object[]{this});
            return;
        }
        // The parent must run first; run later, its defaults could overwrite the two values set
        // below.
        super.initDefaultAttrs();
        needNav = false;
        setRightViewMarginRight(0);
    }

    public static Object ipc$super(CoMenuNormalView view, String methodName, Object... args) {
        try {
            // -933620712 is the hash code of "initDefaultAttrs.()V"
            if (methodName.hashCode() != -933620712) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/qui/component/menuitem/CoMenuNormalView"));
            }
            // The matched name runs the parent's initDefaultAttrs on the given view and returns
            // null because the method is void.
            view.super$initDefaultAttrs();
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super on another instance, so ipc$super reaches the parent
     * version through this bridge.
     */
    private void super$initDefaultAttrs() {
        super.initDefaultAttrs();
    }
}
