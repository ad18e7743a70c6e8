package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * This extension point provides the ability to show permission guide page.
 * </p>
 * The method is called with 2 params: appId and permission, which can be used
 * to bring the user to the correct settings page.
 */
public interface PermissionGuildePoint extends Extension {

    /**
     * Start permission guide page with settings page
     * @param appId appId which needs permission
     * @param permission specified permission
     * @return true if method start guide, while the start fail or user cancel this action, return false.
     */
    boolean startPermissionGuide(String appId, String permission);

    /**
     * This follows the same pattern as the other extension points: the method name is mapped to a
     * direct call on the extension.
     */
    public class Inner {
        public static transient volatile IpChange $ipChange;

        public static void setupMethodInvokeOptimizer() {
            IpChange ipChange = $ipChange;
            // A set $ipChange takes over the call, and registration is skipped.
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setupMethodInvokeOptimizer.()V", new Object[0]);
                return;
            }
            ExtensionOpt.setupMethodInvokeOptimizer(PermissionGuildePoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;",
                                new Object[]{this, s, extension, objects});
                    }
                    // Renaming startPermissionGuide requires updating this label. Otherwise every
                    // call ends in MismatchMethodException.
                    switch (s) {
                        case "startPermissionGuide":
                            // Arguments are positional: objects[0] is appId and objects[1] is
                            // permission. The array must hold at least two entries.
                            return ((PermissionGuildePoint) extension).startPermissionGuide((String) objects[0], (String) objects[1]);
                        default:
                            throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                }
            });
        }
    }
}
