/*
 * Exposes a JS-callable Weex method that toggles nested over-scroll for this module's SDK instance
 * through WXNestedOverScrollHelper. When a $ipChange hook is set, the call goes to it instead.
 */
package com.alibaba.android.enhance.nested.overscroll;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXNestedOverScrollModule extends WXModule {
    public static transient volatile IpChange $ipChange;

    /**
     * Running off the UI thread lets scripts call this without waiting on the main thread.
     */
    @JSMethod(uiThread = false)
    public boolean setOverScrollEnabled(boolean enable) {
        // Instant-reload patch hook: delegate to the patched implementation if one is installed
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("setOverScrollEnabled.(Z)Z", new Object[]{this, new Boolean(enable)});
        }
        WXNestedOverScrollHelper.setOverScroll(mWXSDKInstance,enable);
        // Returns true whenever the local path runs, whatever the helper does.
        return true;
    }

    public static Object ipc$super(WXNestedOverScrollModule module, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name is matched, so every name reaches this throw, with its hash code in
            // the message.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/android/enhance/nested/overscroll/WXNestedOverScrollModule"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape undeclared; the return type only lets
        // callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
