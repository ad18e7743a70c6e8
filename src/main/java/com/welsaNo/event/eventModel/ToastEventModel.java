/*
 * Models an event that shows a message: the inherited eventType plus a params object whose
 * toastContent EventManager.toast displays. Each accessor forwards to this class's own static
 * $ipChange when it is set, and otherwise reads or writes the field. ipc$super never returns
 * normally and always ends in an exception.
 */
package com.welsaNo.event.eventModel;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * toast 事件
 */

public class ToastEventModel extends BaseModel {


    public static transient volatile IpChange $ipChange;

    /**
     * Null when the event has no params, and EventManager.toast then throws before any toast is
     * made.
     */
    public ToastParams params;

    public ToastParams getParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ToastParams) ipChange.ipc$dispatch("getParams.()Lcom/welsaNo/event/eventModel/ToastEventModel$ToastParams;", new Object[]{this});
        }
        return params;
    }

    public void setParams(ToastParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setParams.(Lcom/welsaNo/event/eventModel/ToastEventModel$ToastParams;)V",
                    new Object[]{this, params});
        } else {
            this.params = params;
        }
    }

    // Super-call hook for hot patching; no super methods are routed, so every name fails
    public static Object ipc$super(ToastEventModel model, String name, Object... args) {
        try {
            // With a null name this call throws NullPointerException, which the catch also
            // rethrows.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/welsaNo/event/eventModel/ToastEventModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Type erasure makes the cast to T a no-op at runtime, so the original throwable, checked
        // or not, is thrown as it is; the declared RuntimeException return exists only so callers
        // can write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Being a non-static inner class, each instance is tied to an enclosing ToastEventModel; its
     * $ipChange is separate from the outer class's.
     */
    public class ToastParams {

        public static transient volatile IpChange $ipChange;

        public String toastContent;

        public String getToastContent() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getToastContent.()Ljava/lang/String;", new Object[]{this});
            }
            return toastContent;
        }

        public void setToastContent(String toastContent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setToastContent.(Ljava/lang/String;)V",
                        new Object[]{this, toastContent});
            } else {
                this.toastContent = toastContent;
            }
        }
    }

}
