/*
 * Registers the decoration features with the chat framework: it runs
 * DecorationExportCRegister.register(), then adds an OperationAreaFeature as a chat extension and
 * a GroupBackgroundFeature as a group-chat extension through the shared GlobalCustomFacade.
 */
package com.taobao.message.x.decoration;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.x.decoration.background.GroupBackgroundFeature;
import com.taobao.message.x.decoration.operationarea.OperationAreaFeature;
import com.taobao.message.x.precompile.DecorationExportCRegister;

@ModuleTag(name = "com.taobao.message.x.precompile.Decoration")
public class DecorationModule {
    public static volatile transient /* synthetic */ IpChange $ipChange;

    public static void injectDependencies(){
        IpChange ipChange = $ipChange;
        // A non-null $ipChange receives the call by its signature string, and the registrations
        // below are skipped.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("injectDependencies.()V", new Object[0]);
            return;
        }
        DecorationExportCRegister.register();
        GlobalCustomFacade.getInstance().addChatExtension(new OperationAreaFeature());
        GlobalCustomFacade.getInstance().addGroupChatExtension(new GroupBackgroundFeature());
    }
}
