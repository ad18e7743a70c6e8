package com.taobao.message.chat.component.messageflow.menuitem;

import android.view.View;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Base of the long-press menu plugins: a component without a view that is enabled and applies to
 * every message unless a subclass checks otherwise. Its entry's clicks come back through
 * handleEvent as "event.message.msgflow.menuitem.click" with the entry's id in intArg0.
 */
public abstract class AbsMessageMenuPlugin
        extends AbsComponent<BaseMenuPluginContract.BaseMenuPluginProps> implements IMessageMenuPlugin {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean check(MessageVO messageVO) {
        return true;
    }

    @Override
    public boolean check(Message message) {
        return true;
    }

    @Override
    public View getUIView() {
        return null;
    }
}
