/*
 * Declares an extension hook that takes a Resource and returns a Resource, plus a static helper
 * that registers a dispatcher for it with ExtensionOpt. The dispatcher routes a call named
 * "intercept" to the extension and hands its return value back unchanged.
 */
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

public interface ResourceInterceptPoint extends Extension {

    public class Inner {
        public static transient volatile IpChange $ipChange;

        /**
         * The dispatcher is registered only while $ipChange is null; otherwise the call is passed
         * to its ipc$dispatch and nothing is registered.
         */
        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ExtensionOpt.setupMethodInvokeOptimizer(ResourceInterceptPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                    public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // 65535 marks no match, and only the exact name "intercept" sets c to
                            // 0; the hash test is a quick filter before equals.
                            char c = 65535;
                            if (methodName.hashCode() == 502538434 && methodName.equals("intercept")) {
                                c = 0;
                            }
                            if (c == 0) {
                                // args[0] must be a Resource, and whatever intercept returns, null
                                // included, becomes the result of the invocation.
                                return ((ResourceInterceptPoint) extension).intercept((Resource) args[0]);
                            }
                            // Unknown names throw with "name@class", e.g. "foo@MyExt", so the
                            // failing extension can be identified.
                            throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                        }
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                });
            } else {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
            }
        }
    }

    /**
     * Reached through the dispatcher with args[0] as the resource argument.
     */
    Resource intercept(Resource resource);
}
