package com.taobao.message.datasdk.facade.openpoint;

/**
 * Names the scene a conversation was opened in, which sending adds to each message's ext.
 */
public interface IConversationSceneService {
    /** @return the scene of the conversation, or null when none is known */
    String queryScene(String conversationCode);

    /**
     * The default service of a channel: it records no scenes, so messages go out without one.
     */
    class ConversationSceneImpl implements IConversationSceneService {
        @Override
        public String queryScene(String conversationCode) {
            return null;
        }
    }
}
