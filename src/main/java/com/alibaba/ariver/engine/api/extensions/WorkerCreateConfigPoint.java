/*
 * Declares an extension point that answers true or false for a Node and two Strings, and a helper
 * that registers a MethodInvokeOptimizer for it with ExtensionOpt. The optimizer takes a method
 * name and an argument array and makes a direct typed call on the extension. The only name it
 * accepts is "isAsyncCreateWorker", and any other name throws MismatchMethodException. Until
 * setupMethodInvokeOptimizer runs, this code registers nothing for the interface. When the static
 * $ipChange hook is set, both the helper and the optimizer pass the call to it instead.
 */
package com.alibaba.ariver.engine.api.extensions;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.node.Node;
import com.android.alibaba.ip.runtime.IpChange;

public interface WorkerCreateConfigPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(WorkerCreateConfigPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // 65535 marks "no match". Only a name that passes the hash test and also
                    // equals the expected string sets c to 0. A different name with a colliding
                    // hash keeps 65535 and falls through to the last throw.
                    char c = 65535;
                    // Comparing hashes first rejects most other names without a full string
                    // compare. The exception message joins the name and the extension's class name
                    // with "@", for example "foo@MyExtension".
                    if (methodName.hashCode() != -1499292628) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    } else if ("isAsyncCreateWorker".equals(methodName)) {
                        c = 0;
                    }
                    if (c == 0) {
                        // args must hold a Node and two Strings, in that order. A wrong type
                        // throws ClassCastException and a shorter array throws
                        // ArrayIndexOutOfBoundsException. The result is boxed because the invoker
                        // returns Object.
                        return Boolean.valueOf(((WorkerCreateConfigPoint) extension).isAsyncCreateWorker((Node) args[0], (String) args[1], (String) args[2]));
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }

    /**
     * The optimizer passes args[0], args[1] and args[2] here in that order.
     */
    boolean isAsyncCreateWorker(Node node, String str, String str2);
}
