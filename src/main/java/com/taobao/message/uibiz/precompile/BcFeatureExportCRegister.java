/*
 * Adds a fixed list of chat feature objects to the shared ComponentExtensionManager instance when
 * register() is called, and provides a preload() entry point whose own body does nothing. Both
 * static methods first read the static $ipChange field. When it holds an IpChange, the call is
 * forwarded to ipc$dispatch under a method-name-and-descriptor key, and register() then skips its
 * own body. Each call to register() builds new feature objects.
 */
package com.taobao.message.uibiz.precompile;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.uibiz.chat.BCExtraFeatureSet;
import com.taobao.message.uibiz.chat.BCFeatureSet;
import com.taobao.message.uibiz.chat.OldBCAdapterCompatFeautre;
import com.taobao.message.uibiz.chat.associateinput.AssociationFeature;
import com.taobao.message.uibiz.chat.drawermenu.feature.ActionMenuFeature;
import com.taobao.message.uibiz.chat.feature.LoginCallbackFeature;
import com.taobao.message.uibiz.chat.feature.MsgReadFeature;
import com.taobao.message.uibiz.chat.feature.SecurityActionFeature;
import com.taobao.message.uibiz.chat.goodsfocus.ShowGoodsMsgFeature;
import com.taobao.message.uibiz.chat.inputstatus.InputStatusFeature;
import com.taobao.message.uibiz.chat.kick.BCMsgKickFeautre;
import com.taobao.message.uibiz.chat.pass.BCEventFeature;
import com.taobao.message.uibiz.chat.pass.BcDisturbNoticeAndBypassFeature;
import com.taobao.message.uibiz.chat.pass.BcReLoginFeature;
import com.taobao.message.uibiz.chat.pass.ByPassFeature;
import com.taobao.message.uibiz.chat.pass.MessageLoadMonitorFeature;

/**
 * Registers the BC chat features with the component extension manager.
 */
public class BcFeatureExportCRegister {

    /**
     * Static hook read at the top of every method here; while it is null, each method runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    public static void register() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The key is the method name followed by its JVM descriptor. The argument array is
            // empty because the method is static and takes no parameters. The return keeps the
            // local registrations from also running.
            ipChange.ipc$dispatch("register.()V", new Object[0]);
            return;
        }
        {
            // Every extension is a fresh instance passed to addExtension one at a time in this
            // order. Calling register() twice therefore hands the manager a second set of objects
            // of the same feature types.
            ComponentExtensionManager.instance().addExtension(new BCMsgKickFeautre());

            ComponentExtensionManager.instance().addExtension(new BCExtraFeatureSet());

            ComponentExtensionManager.instance().addExtension(new LoginCallbackFeature());

            ComponentExtensionManager.instance().addExtension(new MsgReadFeature());

            ComponentExtensionManager.instance().addExtension(new SecurityActionFeature());

            ComponentExtensionManager.instance().addExtension(new OldBCAdapterCompatFeautre());

            ComponentExtensionManager.instance().addExtension(new ActionMenuFeature());

            ComponentExtensionManager.instance().addExtension(new BcReLoginFeature());

            ComponentExtensionManager.instance().addExtension(new MessageLoadMonitorFeature());

            ComponentExtensionManager.instance().addExtension(new ByPassFeature());

            ComponentExtensionManager.instance().addExtension(new BCEventFeature());

            ComponentExtensionManager.instance().addExtension(new BcDisturbNoticeAndBypassFeature());

            ComponentExtensionManager.instance().addExtension(new AssociationFeature());

            ComponentExtensionManager.instance().addExtension(new InputStatusFeature());

            ComponentExtensionManager.instance().addExtension(new ShowGoodsMsgFeature());

            ComponentExtensionManager.instance().addExtension(new BCFeatureSet());

            return;
        }
    }

    public static void preload() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // No return follows this dispatch, but the body below only returns, so the outcome is
            // the same as in register().
            ipChange.ipc$dispatch("preload.()V", new Object[0]);
        }
        {
            return ;
        }
    }
}
