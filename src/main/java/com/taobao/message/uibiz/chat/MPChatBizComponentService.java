package com.taobao.message.uibiz.chat;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;

/**
 * The business components of a shop chat (self-help menu, association input, background, item
 * recommendation, drawer menu) and the data services they use, registered per identifier and type.
 */
public interface MPChatBizComponentService {

    MPChatBackgroundService getChatBackgroundService();

    MPAssociationInputService getAssociationInputService();

    MPInputMenuService getInputMenuService();

    MPRecommendItemService getRecommendItemService();

    /** Creates the components under the chat's component group. */
    void initBizComponents(AbsComponentGroup parent);

    /** Mounts one business component into the chat by its name. */
    void assembleBizComponents(String bizComponentName);

    void handleEvent(BubbleEvent event);

    void onReceiveNotifyEvent(NotifyEvent event);
}
