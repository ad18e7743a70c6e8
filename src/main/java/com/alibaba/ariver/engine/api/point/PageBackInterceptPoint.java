/*
 * Declares an extension point that returns a boolean for a GoBackCallback, and a helper that
 * registers its MethodInvokeOptimizer with ExtensionOpt. The optimizer calls interceptBackEvent
 * directly when it is given that exact name, and throws MismatchMethodException, with the name and
 * the extension class joined by "@", for anything else. When the static $ipChange hook is set,
 * both the helper and the optimizer pass their work to it and return its result.
 */
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

public interface PageBackInterceptPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(PageBackInterceptPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // c keeps the sentinel 65535 unless the name passes both tests below. With the
                    // sentinel, the last throw fires.
                    char c = 65535;
                    // The hash test is a fast first filter. Only names that share this hash go on
                    // to the full equals check against "interceptBackEvent".
                    if (methodName.hashCode() != 1743859537) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    } else if ("interceptBackEvent".equals(methodName)) {
                        c = 0;
                    }
                    if (c == 0) {
                        // args[0] must be a GoBackCallback. The boolean answer is boxed because
                        // the invoker returns Object.
                        return Boolean.valueOf(((PageBackInterceptPoint) extension).interceptBackEvent((GoBackCallback) args[0]));
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }

    /**
     * The optimizer returns this result boxed as a Boolean, so the caller of doMethodInvoke gets
     * Boolean.TRUE or Boolean.FALSE.
     */
    boolean interceptBackEvent(GoBackCallback goBackCallback);
}
