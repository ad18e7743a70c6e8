/*
 * register() adds one UNWHeadExtension to the message container's shared
 * ComponentExtensionManager, separately from the BC chat extensions that UNWMsg adds. Both static
 * methods defer to the $ipChange hook when it is set.
 */
package com.telnenor.unwmsgsdk;

import com.telnenor.unwmsgsdk.views.UNWHeadExtension;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;

public class UNWMsgExportCRegister {

    public static transient volatile IpChange $ipChange;

    public static void register() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("register.()V", new Object[0]);
            return;
        }
        ComponentExtensionManager.instance().addExtension(new UNWHeadExtension());
    }

    public static void preload() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("preload.()V", new Object[0]);
            return;
        }
    }

}
