/*
 * Declares the extension point that is called with a NativeCallContext when a native call is
 * dispatched, and a helper that registers a matching MethodInvokeOptimizer with ExtensionOpt. The
 * optimizer accepts only the name "onCallDispatch" and then calls the extension directly with
 * args[0]. Any other name throws MismatchMethodException. NativeCallLogExtension implements this
 * interface and writes its "start" log record from this callback.
 */
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

public interface NativeCallDispatchPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(NativeCallDispatchPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // 65535 is the "no match" state. It changes to 0 only when both the hash test
                    // and the exact string test pass.
                    char c = 65535;
                    // A mismatched hash throws at once. A matching hash still needs the equals
                    // check, because two different strings can share a hash.
                    if (methodName.hashCode() != -1974767497) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    } else if ("onCallDispatch".equals(methodName)) {
                        c = 0;
                    }
                    // args[0] must be a NativeCallContext or the cast fails. The target is void,
                    // so null is returned.
                    if (c == 0) {
                        ((NativeCallDispatchPoint) extension).onCallDispatch((NativeCallContext) args[0]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }

    /**
     * In NativeCallLogExtension, this reads the context's node, id, name and params to build its
     * log record.
     */
    void onCallDispatch(NativeCallContext nativeCallContext);
}
