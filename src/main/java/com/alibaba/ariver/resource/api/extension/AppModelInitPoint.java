/*
 * Declares an extension hook that receives an AppModel, plus a static helper that registers a
 * dispatcher for it with ExtensionOpt. The dispatcher lets a call named "onGetAppInfo" reach the
 * extension's onGetAppInfo, and any other name is rejected.
 */
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.android.alibaba.ip.runtime.IpChange;

public interface AppModelInitPoint extends Extension {

    public class Inner {
        public static transient volatile IpChange $ipChange;

        /**
         * Registers the dispatcher only while $ipChange is null; when it is set, the call goes to
         * its ipc$dispatch and nothing is registered here.
         */
        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ExtensionOpt.setupMethodInvokeOptimizer(AppModelInitPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer
                    public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // c starts at 65535 as a no-match marker, and only "onGetAppInfo" sets
                            // it to 0; the hash comparison screens the name before the exact
                            // equals check.
                            char c = 65535;
                            if (methodName.hashCode() == -711789192 && methodName.equals("onGetAppInfo")) {
                                c = 0;
                            }
                            if (c == 0) {
                                ((AppModelInitPoint) extension).onGetAppInfo((AppModel) args[0]);
                                return null;
                            }
                            // Any other name fails with the name and the extension class joined by
                            // "@", e.g. "foo@MyExt".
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

    void onGetAppInfo(AppModel appModel);
}
