/*
 * Profile open point for the CC channel of one identifier and type. It fetches the profile and
 * conversation services from the data SDK facade registered in GlobalContainer for that identifier
 * and type. It accepts messages only from single ("U") and group ("G") conversations. It marks a
 * message for refresh when a changed profile has the same target id as the message's sender.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

/**
 * Profile open point of the CC channel: every message shows its own sender's name and avatar (the
 * base behaviour), in single ("U") and group ("G") chats.
 */
public class CCMessageProfileOpenPoint extends AbstractProfileOpenPoint {

    public CCMessageProfileOpenPoint(String identifier, String type) {
        super(identifier, type);
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        // The facade is looked up again on every call, so the service always comes from whatever
        // is registered for the identifier and type at that moment.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService();
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getConversationService();
    }

    @Override
    public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {
        // Any other entity type makes this return false for every message of that conversation.
        return TextUtils.equals("U", conversationIdentifier.getEntityType())
                || TextUtils.equals("G", conversationIdentifier.getEntityType());
    }

    @Override
    public void beforeListProfile(Conversation conversation, List<ProfileParam> finalProfileParamList,
            List<Message> conMessageList) {
    }

    /**
     * A profile change refreshes the messages its user sent.
     */
    @Override
    public boolean isRefresh(Message message, Profile profile) {
        // Only target ids are compared, not target types. A message without a sender, or a profile
        // without a target, is never refreshed.
        Target sender = message.getSender();
        return sender != null && profile.getTarget() != null
                && TextUtils.equals(sender.getTargetId(), profile.getTarget().getTargetId());
    }
}
