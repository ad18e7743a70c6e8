/*
 * Registers a chat event listener with the global BcEventService when this chat feature mounts,
 * and removes it when the feature unmounts. The listener is built from the feature's inherited
 * account, context, params, target, identity, data source, target nick and conversation code. If
 * the service is missing at mount, no listener is created, so unmount has nothing to remove.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.kit.core.GlobalContainer;

/**
 * Description: bc分流事件监听服务
 */
@ExportExtension
public final class BCEventFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.bcEvent";
    private static final String TAG = "BCEventFeature";
    /**
     * Kept so that unmount removes the same instance that mount registered; it stays null when
     * BcEventService was unavailable at mount.
     */
    private BcChatEventListener chatEventListener;
    private MessageFlowContract.IMessageFlow mMessageFlow;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup parent) {
        super.componentWillMount(parent);
        addChatEventListener();
    }


    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The null check on the listener makes unmount a no-op when mount never registered one.
        removeChatEventListener();
    }

    /**
     * 监听调配分组事件
     */
    private void addChatEventListener() {
        BcEventService bcEventService = GlobalContainer.getInstance().get(BcEventService.class);
        if (bcEventService != null) {
            chatEventListener = new BcChatEventListener(mIAccount, mContext, mParam,
                    mTarget, mIdentity,
                    mDataSource,mTargetNick,mConversationCode);
            bcEventService.addEventListener(chatEventListener);
        }
    }

    /**
     * 移除调配分组事件监听
     */
    private void removeChatEventListener() {
        BcEventService bcEventService = GlobalContainer.getInstance().get(BcEventService.class);
        if (bcEventService != null && chatEventListener != null) {
            bcEventService.removeEventListener(chatEventListener);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
