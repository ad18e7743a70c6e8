/*
 * Routes cart-kit log calls to a replaceable IACKLogger after a per-level check. Each static
 * method first reads $ipChange: when it is set, the call goes to its ipc$dispatch with the method
 * signature string and boxed arguments, and nothing else runs. Otherwise v, d, i, w and e pass the
 * message to sLogger only if sOn is true or sLogger.isLoggable approves the level. The
 * three-argument overloads append the throwable's stack trace and go through the two-argument
 * form, so the same check applies to them. The default sink, DefaultLogger, writes to
 * android.util.Log.
 */
package com.alibaba.android.cart.kit.protocol.log;

import android.util.Log;

import com.alibaba.android.cart.kit.protocol.pkg.ACKPackage;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.purchase.inject.ExternalInject;

public class ACKLogger {


    // 是否强制打开
    private static boolean sOn = false;
    /**
     * Checked at the top of every static method of ACKLogger; while it is null, each method runs
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Receives every message that passes the filter and also decides isLoggable. It starts as
     * DefaultLogger.INSTANCE, and this class has no setter for it; it must not be null, or
     * isLoggable and every log call that reaches it throw NullPointerException.
     */
    @ExternalInject
    private static IACKLogger sLogger = DefaultLogger.INSTANCE;

    /**
     * Private, so the class is used only through its static methods.
     */
    private ACKLogger() {
    }

    /**
     * True makes every level pass, so v and d reach sLogger even when isLoggable would refuse
     * them; false hands the decision back to isLoggable.
     */
    public static void setOn(boolean isOn) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOn.(Z)V", new Object[]{new Boolean(isOn)});
        } else {
            sOn = isOn;
        }
    }

    public static boolean isOn() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sOn : ((Boolean) ipChange.ipc$dispatch("isOn.()Z", new Object[0])).booleanValue();
    }

    /**
     * Callers that use the returned sink directly skip both sOn and isLoggable.
     */
    public static IACKLogger getLogger() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sLogger : (IACKLogger) ipChange.ipc$dispatch("getLogger.()Lcom/alibaba/android/cart/kit/protocol/log/IACKLogger;", new Object[0]);
    }

    /**
     * Ignores sOn and asks only sLogger. With the default sink this is true for every level when
     * ACKPackage.debug() is true, and only for level 6 otherwise. The log methods pass their tag
     * as the first argument.
     */
    public static boolean isLoggable(String msg, int type) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sLogger.isLoggable(msg, type) : ((Boolean) ipChange.ipc$dispatch("isLoggable.(Ljava/lang/String;I)Z", new Object[]{msg, new Integer(type)})).booleanValue();
    }

    /**
     * Levels 2 to 6, used by v, d, i, w and e, match android.util.Log VERBOSE through ERROR.
     * Example with the default sink and debug off: v("Cart", "x") asks isLoggable("Cart", 2), gets
     * false, and drops the message unless sOn is true.
     */
    public static void v(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sOn || isLoggable(tag, 2)) {
                sLogger.v(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    /**
     * Builds msg, a newline and the stack trace text of tr before the level check, so the string
     * work is done even when the message is dropped. Log.getStackTraceString gives an empty string
     * for a null tr.
     */
    public static void v(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            v(tag, msg + '\n' + Log.getStackTraceString(tr));
        } else {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
        }
    }

    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sOn || isLoggable(tag, 3)) {
                sLogger.d(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            d(tag, msg + '\n' + Log.getStackTraceString(tr));
        } else {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
        }
    }

    public static void i(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sOn || isLoggable(tag, 4)) {
                sLogger.i(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            i(tag, msg + '\n' + Log.getStackTraceString(tr));
        } else {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
        }
    }

    public static void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sOn || isLoggable(tag, 5)) {
                sLogger.w(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            w(tag, msg + '\n' + Log.getStackTraceString(tr));
        } else {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
        }
    }

    /**
     * With the default sink, level 6 always passes isLoggable, so errors are written even when
     * ACKPackage.debug() is false.
     */
    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sOn || isLoggable(tag, 6)) {
                sLogger.e(tag, msg);
            }
        } else {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            e(tag, msg + '\n' + Log.getStackTraceString(tr));
        } else {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
        }
    }

    /**
     * Fallback sink that writes each message to android.util.Log under a tag prefixed with the
     * module name.
     */
    private static class DefaultLogger implements IACKLogger {
        private static final String MODULE_NAME = "AliCart";
        public static final DefaultLogger INSTANCE = new DefaultLogger();

        @Override // com.alibaba.android.cart.kit.protocol.log.IACKLogger
        public void v(String tag, String msg) {
            // For example, tag "Cart" becomes "AliCart.Cart"; every level uses the same prefixing.
            Log.v(MODULE_NAME + '.' + tag, msg);
        }

        @Override // com.alibaba.android.cart.kit.protocol.log.IACKLogger
        public void d(String tag, String msg) {
            Log.d(MODULE_NAME + '.' + tag, msg);
        }

        @Override // com.alibaba.android.cart.kit.protocol.log.IACKLogger
        public void i(String tag, String msg) {
            Log.i(MODULE_NAME + '.' + tag, msg);
        }

        @Override // com.alibaba.android.cart.kit.protocol.log.IACKLogger
        public void w(String tag, String msg) {
            Log.w(MODULE_NAME + '.' + tag, msg);
        }

        @Override // com.alibaba.android.cart.kit.protocol.log.IACKLogger
        public void e(String tag, String msg) {
            Log.e(MODULE_NAME + '.' + tag, msg);
        }

        @Override // com.alibaba.android.cart.kit.protocol.log.IACKLogger
        public boolean isLoggable(String tag, int type) {
            // The tag has no effect here. Type 6 always passes, and every other type passes only
            // when ACKPackage.debug() is true.
            return ACKPackage.debug() || type == 6;
        }
    }
}
