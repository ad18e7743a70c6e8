/*
 * Fills the view-map fields of conversations (avatar URL, display name, profile ext, nick) from
 * profile data. handle filters the list, builds one ProfileParam per remaining conversation and a
 * lookup map keyed by target id, target type and biz type, then passes both to doListProfile. The
 * asynchronous callback matches each returned profile back through the same key, marks the
 * conversation as loaded, and onComplete refreshes the view map and posts the whole list to the
 * caller's callback. The time field is set in handle and read by the callbacks only for
 * elapsed-time logging.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :获取会话数据的Profile数据
 */
public class ImIConversationViewMapProfileImpl extends AbstractIConversationViewMapImpl {

    /**
     * Identity pair used to resolve the data SDK service facade and passed on to refreshViewMap.
     */
    public String mIdentity;
    public String mIdentityType;
    public static String TAG = "viewMap:profile:";


    public ImIConversationViewMapProfileImpl(String identity, String identityType) {
        mIdentity = identity;
        mIdentityType = identityType;
    }
    /**
     * Start time of the most recent handle call; it is shared by all requests on this instance, so
     * with overlapping calls the logged duration refers to the latest one.
     */
    public long time = 0;

    /**
     * Returns false without touching dataCallback when the list is empty, every conversation is
     * filtered out, or no profile service exists; true means the result arrives later through
     * postData or postDataOnError.
     */
    @Override
    public boolean handle(List<Conversation> data, DataCallback<List<Conversation>> dataCallback) {
        time = System.currentTimeMillis();
        if (data == null || data.size() == 0) {
            MessageLog.e(TAG,"return false");
            return false;
        }

        List<ProfileParam> profileParams = new ArrayList<ProfileParam>();
        final Map<String, Conversation> conversationMap = new HashMap<String, Conversation>();
        for (Conversation conversation : data) {
            // Skipped conversations get no request and no map entry, yet they stay in data and are
            // still posted when the request finishes.
            if (isConversationFilter(conversation)) {
                continue;
            }
            String bizType = conversation.getConversationIdentifier().getBizType();
            ProfileParam profileParam = new ProfileParam(conversation.getConversationIdentifier().getTarget());
            if (!TextUtils.isEmpty(bizType)) {
                profileParam.setBizType(bizType+"");
            }
            // The conversation's user nick travels with the request as extra info.
            final Map<String,Object> extInfo = new HashMap<>();
            extInfo.put("userNick", NewConversationExtUtil.getUserNick(conversation));
            profileParam.setExtInfo(extInfo);
            profileParams.add(profileParam);
            // Example: target id "42", target type "3" and biz type "7" give the key "4237", and
            // an empty biz type gives "423". Two conversations with the same key leave only the
            // last one in the map, while both params are still sent.
            String key = conversation.getConversationIdentifier().getTarget().getTargetId() + conversation.getConversationIdentifier().getTarget().getTargetType();
            if (!TextUtils.isEmpty(conversation.getConversationIdentifier().getBizType())) {
                key = key + conversation.getConversationIdentifier().getBizType();
            }
            conversationMap.put(key, conversation);
        }
        if (profileParams.size() == 0) {
            MessageLog.e(TAG,"return false");
            return false;
        }
        // The facade is resolved for this instance's identity on each call, and a null profile
        // service ends the call with false.
        IProfileServiceFacade profileServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getProfileService();
        if (profileServiceFacade == null) {
            MessageLog.e(TAG,"return false");
            return false;
        }
        doListProfile(profileServiceFacade, profileParams, conversationMap, data, dataCallback);
        return true;
    }

    public void doListProfile(IProfileServiceFacade profileServiceFacade, List<ProfileParam> profileParams, final Map<String, Conversation> conversationMap, final List<Conversation> data, final DataCallback<List<Conversation>> dataCallback) {
        // onData merges the profiles into the conversations, onComplete delivers the list, and
        // onError hands the same list to postDataOnError.
        profileServiceFacade.listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> profiles) {
                MessageLog.e(TAG,"onData time is " + (System.currentTimeMillis() - time) + " " + mIdentityType);
                if (profiles != null && profiles.size() > 0) {
                    if (profiles != null && profiles.size() > 0) {
                        for (Profile profile : profiles) {
                            // Rebuilds the key from handle. The biz type is appended only when it
                            // parses as a non-negative long, so a biz type of "-1" leaves the key
                            // "423", which misses a conversation stored as "423-1". A parse
                            // failure is printed and the key stays without the biz type.
                            String key = profile.getTarget().getTargetId() + profile.getTarget().getTargetType();
                            try {
                                if (!TextUtils.isEmpty(profile.getBizType()) && Long.parseLong(profile.getBizType()) >= 0) {
                                    key = key + profile.getBizType();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // A profile whose key matches no requested conversation is only
                            // logged.
                            Conversation conversation = conversationMap.get(key);
                            if (conversation != null) {
                                conversation.setViewMapValue("avatarURL", profile.getAvatarURL());
                                mergeDisplayName(conversation, profile.getDisplayName());
                                conversation.setViewMapValue("profileExt", profile.getExtInfo());
                                conversation.setViewMapValue("nick", profile.getNick());
                                // With this flag set, isConversationFilter skips the conversation
                                // on later handle calls, so its profile is not requested again.
                                conversation.setViewMapValue("profile_data_load_flag", true);
                            }
                            else {
                                MessageLog.e(TAG, "doListProfile  get conversation is null ");
                            }
                        }
                    } else {
                        MessageLog.e(TAG, "doListProfile  onData size is 0");
                    }
                }
            }

            @Override
            public void onComplete() {
                // Only conversations with entity type "U" and a status other than 1 are refreshed,
                // but the full data list is posted.
                refreshViewMap(getFilterConversation(data), mIdentity, mIdentityType);
                postData(dataCallback, data, true);
            }

            @Override
            public void onError(String errorCode, String message, Object returnValue) {
                MessageLog.e(TAG, "--doListProfile onError " + message  + " " + mIdentityType + " " + profileParams.toString() + " time is " + (System.currentTimeMillis() - time) + " " + mIdentityType);
                postDataOnError(dataCallback, data, true);
            }
        }, new CurrentThreadScheduler());
    }

    @Override
    public boolean isConversationFilter(Conversation conversation) {
        if (!TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "U")) {
            return true;
        }
        return isConversationDataMerged(conversation, "profile_data_load_flag");
    }

    /**
     * 只保留实体类型为"U"且状态不为1的会话
     * @param conversations
     * @return
     */
    public List<Conversation> getFilterConversation(List<Conversation> conversations) {
        // Builds a new list in input order and leaves the given list unchanged.
        List<Conversation> filterConversationList = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (!TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "U") ||
                    conversation.getStatus() == 1) {
                continue;
            }
            filterConversationList.add(conversation);
        }
        return filterConversationList;
    }
}
