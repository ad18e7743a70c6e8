/*
 * Creates an action-menu helper for the chat once the component with id DefaultChatComponent is
 * delivered, and releases it on unmount. The kind of helper depends on mDataSource.
 * componentWillMount subscribes to that component; the callback fills menuHelper and calls init,
 * and componentWillUnmount later calls unInit on the same field. Each overridden method first
 * reads the static $ipChange hook and, when it is set, passes the call to it instead of running
 * its own body.
 */
package com.taobao.message.uibiz.chat.drawermenu.feature;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.BCActionMenuHelper;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.BaseActionMenuHelper;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.CCActionMenuHelper;

/**
 * Desc: action menu相关feature
 */
@ExportExtension
public class ActionMenuFeature extends ChatBizFeature {

    private static final String TAG = "ActionMenuFeature";
    /**
     * Assigned only inside the subscription callback, so it stays null for data sources other than
     * "im_bc" and "im_cc" or until the chat component arrives; both uses check for null.
     */
    private BaseActionMenuHelper menuHelper;
    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
    public static final java.lang.String NAME = "extension.message.chat.actionMenu";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        com.android.alibaba.ip.runtime.IpChange ipChange$$0 = $ipChange;
        if (ipChange$$0 != null && ipChange$$0 instanceof com.android.alibaba.ip.runtime.IpChange) {
            ipChange$$0.ipc$dispatch("componentWillMount.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)V", new java.lang.Object[] { this, componentGroup });
            return;
        }
        super.componentWillMount(componentGroup);
        // The subscription is kept in mDisposables with the feature's other subscriptions, and its
        // callback may run after this method has returned.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe((iChat) -> {
                    com.android.alibaba.ip.runtime.IpChange ipChange$$1 = $ipChange;
                    if (ipChange$$1 != null && ipChange$$1 instanceof com.android.alibaba.ip.runtime.IpChange) {
                        ipChange$$1.ipc$dispatch("lambda$componentWillMount$5.(Lcom/taobao/message/uibiz/chat/drawermenu/feature/ActionMenuFeature;Lcom/taobao/message/chat/api/component/chat/ChatContract$IChat;)V", new java.lang.Object[] { this, iChat });
                        return;
                    }
                    //根据mDataSource创建action menu
                    if("im_bc".equals(mDataSource)){//bc聊天
                        // The BC helper receives mTargetNick as both of its first two arguments,
                        // and the cast throws ClassCastException if the IChat implementation is
                        // not a BaseComponentGroup.
                        menuHelper = new BCActionMenuHelper(mTargetNick, mTargetNick, (BaseComponentGroup)iChat);
                    }else if("im_cc".equals(mDataSource)){//cc聊天
                        menuHelper = new CCActionMenuHelper(iChat);
                    }
                    // With any other data source no helper is built and init is skipped.
                    if(menuHelper != null){
                        menuHelper.init();
                    }
                }));
    }

    @Override
    public void componentWillUnmount() {
        com.android.alibaba.ip.runtime.IpChange ipChange$$2 = $ipChange;
        if (ipChange$$2 != null && ipChange$$2 instanceof com.android.alibaba.ip.runtime.IpChange) {
            ipChange$$2.ipc$dispatch("componentWillUnmount.()V", new java.lang.Object[] { this });
            return;
        }
        super.componentWillUnmount();
        // A helper may never have been built, for example for an unsupported data source or when
        // unmount comes before the chat component arrives.
        if(menuHelper != null){
            menuHelper.unInit();
        }
    }

    @NonNull
    @Override
    public String getName() {
        com.android.alibaba.ip.runtime.IpChange ipChange$$3 = $ipChange;
        if (ipChange$$3 != null && ipChange$$3 instanceof com.android.alibaba.ip.runtime.IpChange) {
            // When the hook is set, its result is cast to String and returned in place of NAME.
            return (java.lang.String) ipChange$$3.ipc$dispatch("getName.()Ljava/lang/String;", new java.lang.Object[] { this });
        }
        return NAME;
    }

}
