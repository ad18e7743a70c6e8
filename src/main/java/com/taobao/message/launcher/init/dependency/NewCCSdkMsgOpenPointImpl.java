/*
 * Runs the base class's updateMainMsg over each incoming batch and returns that same list object,
 * so callers see any changes made in place.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class NewCCSdkMsgOpenPointImpl extends NewBaseSdkMsgOpenPointImpl {

    public NewCCSdkMsgOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    @Deprecated
    public List<Message> preProcessMessages(List<Message> messages) {
        updateMainMsg(messages);
        return messages;
    }
}
