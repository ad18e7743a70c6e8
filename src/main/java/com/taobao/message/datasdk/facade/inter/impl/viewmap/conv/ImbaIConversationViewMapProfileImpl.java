/*
 * Variant of the profile view-map filler that reuses the inherited handle for building requests.
 * It chooses conversations by channel type instead of entity type, and it matches profiles back by
 * comparing fields directly instead of using the key map. Each matching conversation receives the
 * same avatar, display name, profile ext and nick values and the load flag. On completion the
 * whole list is refreshed and posted.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImbaIConversationViewMapProfileImpl extends ImIConversationViewMapProfileImpl {

    public static String TAG = "viewMap:profile";

    public ImbaIConversationViewMapProfileImpl(String identity, String identityType) {
        super(identity, identityType);
    }


    @Override
    public boolean isConversationFilter(Conversation conversation) {
        if (!TextUtils.equals(conversation.getChannelType() + "", mIdentityType)) {
            return true;
        }
        return isConversationDataMerged(conversation, "profile_data_load_flag");
    }

    @Override
    public void doListProfile(IProfileServiceFacade profileServiceFacade, List<ProfileParam> profileParams, final Map<String, Conversation> conversationMap, final List<Conversation> data, final DataCallback<List<Conversation>> dataCallback) {
        // Unlike the parent, no scheduler argument is passed to listProfile.
        profileServiceFacade.listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> profiles) {
                if (profiles != null && profiles.size() > 0) {
                    if (profiles != null && profiles.size() > 0) {
                        for (Profile profile : profiles) {
                            for (Conversation conversation : data) {
                                ConversationIdentifier conversationIdentifier = conversation.getConversationIdentifier();
                                // The conversation's biz type is turned into a string before
                                // comparing, so it must equal the profile's biz type text exactly:
                                // "7" matches "7" but not "07".
                                if (TextUtils.equals(conversationIdentifier.getTarget().getTargetId(), profile.getTarget().getTargetId())
                                        && TextUtils.equals(conversationIdentifier.getTarget().getTargetType(), profile.getTarget().getTargetType())
                                        && TextUtils.equals(conversationIdentifier.getBizType()+"", profile.getBizType())) {
                                    conversation.setViewMapValue("avatarURL", profile.getAvatarURL());
                                    mergeDisplayName(conversation, profile.getDisplayName());
                                    conversation.setViewMapValue("profileExt", profile.getExtInfo());
                                    conversation.setViewMapValue("nick", profile.getNick());
                                    conversation.setViewMapValue("profile_data_load_flag",true);
                                }
                            }
                        }
                    } else {
                        MessageLog.e(TAG, "doListProfile  onData size is 0");
                    }
                }
            }

            @Override
            public void onComplete() {
                // Refreshes a copy of the whole data list rather than the parent's filtered
                // subset.
                refreshViewMap(new ArrayList<>(data), mIdentity, mIdentityType);
                postData(dataCallback, data, true);
            }

            @Override
            public void onError(String errorCode, String message, Object returnValue) {
                MessageLog.e(TAG, "--doListProfile onError " + message);
                postDataOnError(dataCallback, data, true);

            }
        });
    }
}
