/*
 * Declares an extension point that reports, per app id, whether app permission checks are skipped,
 * and registers with ExtensionOpt a dispatcher that routes calls by method name straight to an
 * implementation. Inner.setupMethodInvokeOptimizer has to run before ExtensionOpt can use that
 * dispatcher for this interface. Its doMethodInvoke maps the single name "ignoreAppPermission" to
 * a typed call.
 */
package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * a <code>IgnorePermissionPoint</code> extensions provides whether ignore app permission dynamic decider.
 */
public interface IgnorePermissionPoint extends Extension {
    /**
     * whether or not to ignore app permission
     *
     * @param appId
     * @return true if ignore app permission
     */
    boolean ignoreAppPermission(String appId);

    public class Inner {
        /**
         * Optional hook; when it holds an IpChange, each method below forwards to it with its
         * signature string and skips its own body.
         */
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(IgnorePermissionPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;",
                                new Object[]{this, s, extension, objects});
                    }
                    switch (s) {
                        case "ignoreAppPermission":
                            // objects[0] must exist and be a String or null, since a shorter array
                            // throws ArrayIndexOutOfBoundsException; the boolean result is boxed
                            // to Object.
                            return ((IgnorePermissionPoint) extension).ignoreAppPermission((String) objects[0]);
                        default:
                            throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                }
            });
        }
    }
}
