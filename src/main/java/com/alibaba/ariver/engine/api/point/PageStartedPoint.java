/*
 * Declares an extension point notified with a single String, and a helper that registers a
 * MethodInvokeOptimizer for it with ExtensionOpt. Given the name "onStarted", the optimizer casts
 * args[0] to String, makes a direct call and returns null. Any other name throws
 * MismatchMethodException. When the static $ipChange hook is set, the helper and the optimizer
 * both pass control to it instead of running their own bodies.
 */
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

public interface PageStartedPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(PageStartedPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // 65535 means no method matched. The exact name match below is the only thing
                    // that sets c to 0.
                    char c = 65535;
                    // A mismatched hash is rejected at once. A matching hash still needs the
                    // equals test, and a collision that fails it ends at the throw below.
                    if (methodName.hashCode() != -560905822) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    } else if ("onStarted".equals(methodName)) {
                        c = 0;
                    }
                    // args[0] must be a String or null. The method is void, so the invoker
                    // returns null.
                    if (c == 0) {
                        ((PageStartedPoint) extension).onStarted((String) args[0]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }

    /**
     * The String comes from args[0] unchanged, so an implementation can receive null.
     */
    void onStarted(String str);
}
