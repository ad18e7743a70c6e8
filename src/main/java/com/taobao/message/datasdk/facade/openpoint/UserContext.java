package com.taobao.message.datasdk.facade.openpoint;

/**
 * The account and channel an open point instance works for; handed to each point once, when it is
 * created.
 */
public class UserContext {
    private final String identifier;
    private final String channelType;

    public UserContext(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getChannelType() {
        return channelType;
    }
}
