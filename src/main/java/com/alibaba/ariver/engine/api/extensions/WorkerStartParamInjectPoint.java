/*
 * Declares an extension point whose single void method receives a Bundle, and a helper that
 * registers with ExtensionOpt an optimizer for that method. The optimizer maps the name
 * "injectStartParam" to a direct typed call on the extension. Any other name throws
 * MismatchMethodException, whose message is the name and the extension class joined by "@". When
 * the static $ipChange hook is set, the helper and the optimizer both defer to it.
 */
package com.alibaba.ariver.engine.api.extensions;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

public interface WorkerStartParamInjectPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(WorkerStartParamInjectPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // c stays 65535 unless the name passes the hash test and equals
                    // "injectStartParam". Only c == 0 reaches the typed call.
                    char c = 65535;
                    // A cheap hash test that rejects non-matching names early. A colliding name
                    // passes it, fails the equals test and is rejected by the throw at the end.
                    if (methodName.hashCode() != 1244157372) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    } else if ("injectStartParam".equals(methodName)) {
                        c = 0;
                    }
                    // args[0] must be a Bundle. The method is void, so the invoker returns null
                    // after the call.
                    if (c == 0) {
                        ((WorkerStartParamInjectPoint) extension).injectStartParam((Bundle) args[0]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }

    /**
     * The optimizer passes the Bundle reference as it gets it, so any change an implementation
     * makes to the Bundle is visible to the code that supplied it.
     */
    void injectStartParam(Bundle bundle);
}
