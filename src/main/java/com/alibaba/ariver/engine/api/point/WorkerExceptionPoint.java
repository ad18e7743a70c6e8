/*
 * Declares an extension point that is called with a String when creating a worker fails, and a
 * helper that registers its MethodInvokeOptimizer with ExtensionOpt. The optimizer accepts only
 * "onCreateWorkerException", makes a direct typed call and returns null. Any other name throws
 * MismatchMethodException, with the name and the extension class name joined by "@" as the
 * message. When the static $ipChange hook is set, both the helper and the optimizer defer to it.
 */
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

public interface WorkerExceptionPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(WorkerExceptionPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // c is 65535 until a name passes both the hash test and the string test. Any
                    // other value leads to the final throw.
                    char c = 65535;
                    // The hash test cuts off most other names early. A name with the same hash but
                    // different text passes it and is then caught by the equals check.
                    if (methodName.hashCode() != -753197770) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    } else if ("onCreateWorkerException".equals(methodName)) {
                        c = 0;
                    }
                    // args[0] must be a String or null, otherwise ClassCastException. The void
                    // call makes the invoker return null.
                    if (c == 0) {
                        ((WorkerExceptionPoint) extension).onCreateWorkerException((String) args[0]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }

    /**
     * Implementations receive args[0] unchanged, which may be null.
     */
    void onCreateWorkerException(String str);
}
