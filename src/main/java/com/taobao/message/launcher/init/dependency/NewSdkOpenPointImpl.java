package com.taobao.message.launcher.init.dependency;

import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

/**
 * Message host of one identity: the common message and conversation open points. Channels
 * override these with their own.
 */
public class NewSdkOpenPointImpl implements IMessageHost {

    public String mIdentity;
    public String mIdentityType;

    public NewSdkOpenPointImpl(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }

    @Override
    public IMessageOpenPoint getMsgOpenPoint() {
        return new NewBaseSdkMsgOpenPointImpl(mIdentity, mIdentityType);
    }

    @Override
    public IConversationOpenPoint getConvOpenPoint() {
        return new NewBaseConversationOpenPoint(mIdentity, mIdentityType);
    }
}
