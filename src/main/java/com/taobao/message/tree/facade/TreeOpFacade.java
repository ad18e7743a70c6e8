/*
 * Looks up the TreeOpFacadeInterface registered in ModuleManager for an identifier. When none is
 * registered it returns the shared emptyFacade instead, so the lookup path itself never yields
 * null.
 */
package com.taobao.message.tree.facade;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.ModuleManager;

public class TreeOpFacade {
    public static transient volatile IpChange $ipChange;
    /**
     * One EmptyFacade instance is shared by every identifier that has no registered facade.
     */
    public static TreeOpFacadeInterface emptyFacade = new EmptyFacade();

    public static TreeOpFacadeInterface identifier(String identifier){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TreeOpFacadeInterface) change.ipc$dispatch("identifier.(Ljava/lang/String;)Lcom/taobao/message/tree/facade/TreeOpFacadeInterface;", new Object[]{identifier});
        }
        TreeOpFacadeInterface facade = ModuleManager.getInstance().get(TreeOpFacadeInterface.class, identifier);
        if(facade == null){
            return emptyFacade;
        }
        return facade;
    }


}
