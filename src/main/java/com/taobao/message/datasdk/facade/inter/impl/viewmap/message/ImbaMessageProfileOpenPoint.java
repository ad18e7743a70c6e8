/*
 * Fills message view maps for conversations of entity type "UU" or "PU". Each message shows either
 * the current user's profile or the conversation target's profile, not necessarily its actual
 * sender's. generateProfileParam and setMessageViewMap pick that target by the same rule, so the
 * profiles requested for a message are the ones later matched against it. Only display name,
 * avatar, the load flag and head decoration are written, and isRefresh always reports no change.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.HashMap;
import java.util.List;

/**
 * Description : Profile open point
 */
public class ImbaMessageProfileOpenPoint extends AbstractProfileOpenPoint {

    public ImbaMessageProfileOpenPoint(String identifier, String type) {
        super(identifier, type);
    }

    public ImbaMessageProfileOpenPoint(String identifier, String type, String groupType, String operateType) {
        super(identifier, type, groupType, operateType);
    }

    /**
     * Looks up the data SDK facade by identifier and type on each call rather than caching it.
     */
    @Override
    public IProfileServiceFacade getProfileService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService();
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getConversationService();
    }

    //只过滤这两种会话类型
    @Override
    public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {

        return (TextUtils.equals("UU", conversationIdentifier.getEntityType()) || TextUtils.equals("PU",
                conversationIdentifier.getEntityType()));
    }

    @Override
    public void beforeListProfile(Conversation conversation, List<ProfileParam> finalProfileParamList,
            List<Message> conMessageList) {

    }

    /**
     * Own messages, where the sender id equals userId, ask for the sender's profile; every other
     * message asks for the conversation target's. For example, in a conversation with peer P, any
     * message not sent by the user resolves to P's profile.
     */
    @Override
    public ProfileParam generateProfileParam(Message message, Conversation conversation) {
        if (TextUtils.equals(userId, message.getSender().getTargetId())) {
            return new ProfileParam(message.getSender());
        } else {
            return new ProfileParam(conversation.getConversationIdentifier().getTarget());
        }

    }

    /**
     * Never asks for a refresh, so this check never changes these messages.
     */
    @Override
    public boolean isRefresh(Message message, Profile profile) {
        return false;
    }

    /**
     * Picks the target exactly as generateProfileParam does, then copies fields from each profile
     * whose target id and target type both match; when several match, the last one wins.
     */
    @Override
    public void setMessageViewMap(Conversation conversation, List<Message> messageList,
            List<Profile> profileList) {
        for (Message message : messageList) {
            Target target;
            if (TextUtils.equals(userId, message.getSender().getTargetId())) {
                target = message.getSender();
            } else {
                target = conversation.getConversationIdentifier().getTarget();
            }
            for (Profile profile : profileList) {
                if (TextUtils.equals(target.getTargetId(), profile.getTarget().getTargetId()) &&
                        TextUtils.equals(target.getTargetType(), profile.getTarget().getTargetType())) {
                    if (message.getViewMap() == null) {
                        message.setViewMap(new HashMap<String, Object>());
                    }
                    // An empty display name or avatar URL keeps any earlier value in the view map.
                    // Unlike the "U" open point, no showName flag or tag is set here.
                    if (!TextUtils.isEmpty(profile.getDisplayName())) {
                        message.getViewMap().put("displayName", profile.getDisplayName());

                    }
                    if (!TextUtils.isEmpty(profile.getAvatarURL())) {
                        message.getViewMap().put("avatarURL", profile.getAvatarURL());
                    }
                    //add full load flag
                    message.getViewMap().put("profile_data_load_flag", true);
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannel(profile,message);

                }
            }
        }
    }
}
