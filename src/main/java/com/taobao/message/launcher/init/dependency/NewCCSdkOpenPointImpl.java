/*
 * Hands out the open points for one identity: each getter call builds a fresh message or
 * conversation open point from the stored identity and type, so no instance is shared between
 * calls.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;

public class NewCCSdkOpenPointImpl extends NewSdkOpenPointImpl {

    public NewCCSdkOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public IMessageOpenPoint getMsgOpenPoint() {
        return new NewCCSdkMsgOpenPointImpl(mIdentity, mIdentityType);
    }

    @Override
    public IConversationOpenPoint getConvOpenPoint() {
        return new NewCCConversationOpenPointImpl(mIdentity, mIdentityType);
    }

}
