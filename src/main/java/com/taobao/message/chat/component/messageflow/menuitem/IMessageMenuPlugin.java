package com.taobao.message.chat.component.messageflow.menuitem;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * A plugin that offers one entry in a message's long-press menu: it says whether the entry applies
 * to the message and builds the entry.
 */
public interface IMessageMenuPlugin extends IComponentized<BaseMenuPluginContract.BaseMenuPluginProps> {

    boolean isEnabled();

    boolean check(MessageVO messageVO);

    boolean check(Message message);

    MessageMenuItem onBind(Message message);
}
