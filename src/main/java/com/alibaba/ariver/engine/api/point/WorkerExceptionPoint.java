package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Extension point told that creating a worker failed. Inner registers an invoker that maps the
 * method name to a typed call.
 */
public interface WorkerExceptionPoint extends Extension {

    public static class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            // When $ipChange is set, it replaces this registration.
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(WorkerExceptionPoint.class, new ExtensionOpt.MethodInvokeOptimizer() { // from class: com.alibaba.ariver.engine.api.point.WorkerExceptionPoint.Inner.1
                public static transient volatile IpChange $ipChange;

                @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                public Object doMethodInvoke(String str, Extension extension, Object[] objArr) throws Throwable {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ipChange2.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, str, extension, objArr});
                    }
                    // Stays 65535, meaning no match, unless the name equals
                    // "onCreateWorkerException".
                    char c = 65535;
                    // Names with another hash are rejected at once. The equals check keeps a
                    // colliding name from being dispatched, and that name throws below.
                    if (str.hashCode() != -753197770) {
                        throw new ExtensionOpt.MismatchMethodException(str + "@" + extension.getClass().getName());
                    } else if ("onCreateWorkerException".equals(str)) {
                        c = 0;
                    }
                    // objArr[0] must be a String or null, otherwise ClassCastException. The void
                    // call makes the invoker return null.
                    if (c == 0) {
                        ((WorkerExceptionPoint) extension).onCreateWorkerException((String) objArr[0]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(str + "@" + extension.getClass().getName());
                }
            });
        }
    }

    void onCreateWorkerException(String str);
}
