/*
 * Conversation open point that keeps the base remind handling but reads the local-conversation
 * choice from the environment params provider.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.kit.ConfigManager;

public class NewBConversationOpenPointImpl extends NewBaseConversationOpenPoint {
    public NewBConversationOpenPointImpl(String identifier, String bizType) {
        super(identifier, bizType);
    }

    public boolean useLocalConversation(){
        return ConfigManager.getInstance().getEnvParamsProvider().useLocalConversation();
    }
}
