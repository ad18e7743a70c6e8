/*
 * Fills the view map of messages in conversations whose entity type is "U" with sender profile
 * data: display name, avatar, a show-name flag, tag and head decoration. listProfile first takes
 * profiles from the inherited profileLruCache. It then asks the profile service, looked up in
 * GlobalContainer by identifier and type, for the rest, caching what comes back and applying each
 * batch through setMessageViewMap. Several listProfile calls can share one AtomicInteger counter;
 * each call that finishes increments it, and the call that brings it to size sends onComplete.
 * refreshProfile posts the messages it collects as changed in one update event.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description :Profile open point
 */
public class ImBcMessageProfileOpenPoint extends AbstractProfileOpenPoint {

    private static final String TAG = "ImBcMessageProfileOpenPoint";

    /**
     * 24 hours in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private final int TIME_SHOP_GUIDE_PROFILE = 24 * 60 * 60 * 1000;

    private Map<String, Boolean> requestMap = new ConcurrentHashMap<>();

    public ImBcMessageProfileOpenPoint(String identifier, String type) {
        super(identifier, type);
    }

    public ImBcMessageProfileOpenPoint(String identifier, String type, String groupType, String operateType) {
        super(identifier, type, groupType, operateType);
    }

    /**
     * Resolves the data SDK facade for this instance's identifier and type on every call instead
     * of keeping it in a field, then returns its profile service.
     */
    @Override public IProfileServiceFacade getProfileService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService();
    }

    @Override public IConversationServiceFacade getConversationService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getConversationService();
    }

    /**
     * Returns true only when the conversation's entity type is "U"; other types such as "UU" or
     * "PU" are left to other open points.
     */
    @Override public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {
        return TextUtils.equals("U", conversationIdentifier.getEntityType());
    }


    /**
     * Matches each message to profiles by sender target id and target type, both of which must be
     * equal. A message that matches several profiles ends up with the fields of the last match,
     * and a message with no match is left untouched.
     */
    @Override public void setMessageViewMap(Conversation conversation, List<Message> messageList,
                                               List<Profile> profileList) {
        for (Message message : messageList) {
            for (Profile profile : profileList) {
                if (TextUtils.equals(message.getSender().getTargetId(), profile.getTarget().getTargetId()) &&
                        TextUtils.equals(message.getSender().getTargetType(), profile.getTarget().getTargetType())) {
                    // The view map is created lazily, so only messages that matched a profile get
                    // one.
                    if (message.getViewMap() == null) {
                        message.setViewMap(new HashMap<String, Object>());
                    }
                    // showName is false for messages the current user sent and true for everyone
                    // else's; userId must be non-null here.
                    message.getViewMap().put("showName", !userId.equals(message.getSender().getTargetId()));
                    // An empty avatar URL keeps any avatarURL already in the view map.
                    if (!TextUtils.isEmpty(profile.getAvatarURL())) {
                        message.getViewMap().put("avatarURL", profile.getAvatarURL());
                    }
                    //add full load flag
                    message.getViewMap().put("profile_data_load_flag", true);
                    // The ext entry chat_showName wins over the plain display name. For example,
                    // chat_showName "A" with displayName "B" gives "A", an empty chat_showName
                    // gives "B", and both empty leave displayName untouched.
                    String chatShowName = ValueUtil.getString(profile.getExtInfo(), "chat_showName");
                    if (TextUtils.isEmpty(chatShowName) && !TextUtils.isEmpty(profile.getDisplayName())) {
                        message.getViewMap().put("displayName", profile.getDisplayName());
                    } else if (!TextUtils.isEmpty(chatShowName)) {
                        message.getViewMap().put("displayName", chatShowName);
                    }
                    setTag(message, profile);
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannel(profile,message);
                }
            }
        }

    }

    @Override
    public void beforeListProfile(Conversation conversation, List<ProfileParam> finalProfileParamList,
            List<Message> conMessageList) {

    }

    /**
     * Resolves one conversation's profiles and reports its messages through messageCallback.
     * counter and size are shared with sibling calls, so onComplete fires when the shared counter
     * reaches size.
     */
    @Override
    public void listProfile(IProfileServiceFacade profileService, List<ProfileParam> finalProfileParamList,
                               final Conversation conversation, final List<Message> conMessageList,
                               final DataCallback<List<Message>> messageCallback, final AtomicInteger counter,
                               final int size) {
        // Splits the requested params into cache hits (profiles) and misses (profileParams),
        // looking each one up in profileLruCache by its ProfileParam.
        List<Profile> profiles = new ArrayList<>();
        List<ProfileParam> profileParams = new ArrayList<>();
        for (ProfileParam param : finalProfileParamList){
            Profile profile = profileLruCache.get(param);
            if (profile != null){
                profiles.add(profile);
            }else {
                profileParams.add(param);
            }
        }

        // Cached profiles are applied at once, so the messages already carry them before any
        // answer from the service.
        if (!CollectionUtil.isEmpty(profiles)){
            setMessageViewMap(conversation, conMessageList, profiles);
        }
        // Every param was cached: deliver the messages and count this call as finished without
        // calling the service.
        if (profileParams.isEmpty()) {
            messageCallback.onData(conMessageList);
            if (counter.incrementAndGet() == size) {
                messageCallback.onComplete();
            }
            return;
        }
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "begin listProfile(" + finalProfileParamList + ")");
        }

        // The service is given the full finalProfileParamList with strategy
        // REMOTE_WHILE_INVALID_LOCAL; the callbacks below receive the results.
        profileService.listProfile(finalProfileParamList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                    @Override
                    public void onData(List<Profile> data) {
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "listProfile.onData(" + data + ")");
                        }
                        // Each returned profile is applied and then cached under a ProfileParam
                        // rebuilt from its target and biz type, so later lookups with an equal
                        // param can hit profileLruCache.
                        if (data != null && !CollectionUtil.isEmpty(data)) {
                            setMessageViewMap(conversation, conMessageList, data);
                            for (Profile profile : data) {
                                ProfileParam param = new ProfileParam(profile.getTarget(),profile.getBizType());
                                profileLruCache.put(param,profile);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "listProfile.onComplete");
                        }
                        // On this path the messages reach the caller only here, after every onData
                        // batch has been applied; only then does this call count toward size.
                        messageCallback.onData(conMessageList);
                        process();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object postData) {
                        // An error is forwarded unchanged and does not advance the shared counter.
                        MessageLog.e(TAG, "listProfile.onError(" + errorCode + "," + errorMsg + "," + postData + ")");
                        messageCallback.onError(errorCode, errorMsg, postData);
                    }

                    private void process() {
                        if (counter.incrementAndGet() == size) {
                            messageCallback.onComplete();
                        }
                    }
                }, new CurrentThreadScheduler());

    }

    /**
     * Acts only when the profile's ext relationManagerNick equals its own target id, and the
     * message's view map must already exist. With a non-empty nick and no tag in the message ext,
     * it puts the fixed tag label into the view map and returns true. With an empty nick and an
     * existing ext tag, it clears the view-map tag but still returns false. Every other case
     * returns false and changes nothing.
     */
    @Override public boolean isRefresh(Message message, Profile profile) {
        if (TextUtils.equals((String)profile.getExtInfo().get("relationManagerNick"),profile.getTarget().getTargetId()) ){
            if (!TextUtils.isEmpty(ValueUtil.getString(profile.getExtInfo(),"relationManagerNick"))){
                if (TextUtils.isEmpty(ValueUtil.getString(message.getExt(),"tag"))){
                    message.getViewMap().put("tag","专属客服");
                    return true;
                }
            }else if (!TextUtils.isEmpty(ValueUtil.getString(message.getExt(),"tag"))){
                message.getViewMap().put("tag","");
            }
        }
        return false;

    }

    @Override public void refreshProfile(Profile profile) {
        List<Message> messages = new ArrayList<>();
        List<Message> refreshMessages = new ArrayList<>();
        if (null != messages && messages.size() > 0) {
            for (Message message : messages) {
                boolean isRefresh = false;
                Map<String, Object> map = message.getViewMap();
                // Missing decorations default to "" on both sides, so an absent decoration on both
                // counts as unchanged.
                String localDecoration = ValueUtil.getString(map, "avatar_decoration", "");
                String targetDecoration = ValueUtil.getString(profile.getExtInfo(),"avatar_decoration","");
                // refresh when avatar or decoration changed, or the tag needs an update
                if (!TextUtils.equals(profile.getAvatarURL(), ValueUtil.getString(map, "avatarURL")) || !TextUtils.equals(
                        localDecoration, targetDecoration) || isRefresh(message,profile)){
                    isRefresh = true;
                    map.put("avatarURL", profile.getAvatarURL());
                    map.put("avatar_decoration",targetDecoration);
                }
                if (isRefresh) {
                    refreshMessages.add(message);
                }
            }
        }

        // Changed messages go out together as one MESSAGE_UPDATE_EVENT_TYPE event through the
        // message service; if that service is missing, nothing is posted.
        if (refreshMessages.size() > 0) {
            IMessageServiceFacade messageService = GlobalContainer.getInstance()
                    .get(IDataSDKServiceFacade.class, identifier, type).getMessageService();
            if (messageService != null) {
                MessageLog.e("refreshProfile","----refreshProfile----- "+refreshMessages.size());
                messageService.postEvent(Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, "", refreshMessages));
            }
        }

    }

}
