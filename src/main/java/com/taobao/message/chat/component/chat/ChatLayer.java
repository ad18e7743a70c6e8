package com.taobao.message.chat.component.chat;

import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;

/**
 * The chat layer of the chat page: it holds the chat body (message flow and input) of the
 * conversation the page was opened for. The chat features attach to it as its extensions.
 */
@ExportComponent(name = ChatLayer.NAME, preload = true)
public class ChatLayer extends BaseComponentGroup<Object> implements ILayer {

    public static final String NAME = "layer.message.chat.chat";

    private ChatComponent mChatComponent;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mChatComponent = new ChatComponent();
        mChatComponent.setId(ChatConstants.ID_CHAT_COMPONENT);
        assembleComponent(mChatComponent, createChatProps(getRuntimeContext().getParam()));
    }

    /**
     * The chat body's props from the page's params: target, entity type, data source, biz type
     * and the message to open at.
     */
    private static MessageFlowContract.Props createChatProps(Bundle param) {
        MessageFlowContract.Props props = new MessageFlowContract.Props();
        if (param == null) {
            return props;
        }
        Serializable target = param.getSerializable(ChatConstants.KEY_TARGET);
        if (target instanceof Target) {
            props.setTarget((Target) target);
        }
        props.setEntityType(param.getString(ChatConstants.KEY_ENTITY_TYPE));
        props.setChannelType(ChatConstants.getDataSourceType(param));
        props.setBizType(param.getInt(ChatConstants.KEY_BIZ_TYPE, -1));
        return props;
    }

    @Override
    public long delayInitTime() {
        return 0;
    }

    @Override
    public Pair<Integer, Integer> initSize() {
        return null;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
