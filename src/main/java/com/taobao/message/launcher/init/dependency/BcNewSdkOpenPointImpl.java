/*
 * Hands out B-side open points for one identity and identity type; each getter builds a new
 * instance on every call instead of caching it.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;

public class BcNewSdkOpenPointImpl extends NewSdkOpenPointImpl {

    public BcNewSdkOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);
    }

    @Override
    public IMessageOpenPoint getMsgOpenPoint() {
        return new BcNewSdkMsgOpenPointImpl(mIdentity, mIdentityType);
    }

    @Override
    public IConversationOpenPoint getConvOpenPoint() {
        return new NewBConversationOpenPointImpl(mIdentity, mIdentityType);
    }

}
