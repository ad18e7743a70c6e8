/*
 * Fills each message's viewMap with its sender's profile data: display name, avatar, an optional
 * tag and a head decoration. handle resolves conversation identifiers for a batch and hands back
 * at once the messages the subclass filter does not select. The selected messages go to one
 * supplied conversation, or are grouped by conversation code, with unknown conversations loaded
 * first. Each group goes through requestProfile and then listProfile, which serves profiles from a
 * shared LRU cache and fetches the rest. A shared AtomicInteger counts finished groups, and the
 * caller's onComplete fires when it reaches the group count. A profile-update listener registered
 * at construction also feeds the cache, and refreshProfile pushes avatar changes to already cached
 * messages.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.util.Log;
import android.util.LruCache;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.convert.FacadeProfileConvert;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.MessageNewCacheManager;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.ConfigurableInfoManager;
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
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractProfileOpenPoint implements IMessageViewMapOpenPoint {

    private static final String TAG = "ProfileOpenPoint";

    /**
     * Resolved lazily on the first non-empty handle call and reused afterwards; requestProfile and
     * dealNoConversationMessages read these fields directly, so they rely on handle having
     * resolved them first.
     */
    private IProfileServiceFacade mProfileService;
    private IConversationServiceFacade mConversationService;
    /**
     * identifier and type select the scoped facade in GlobalContainer and the per-scope cache
     * managers used throughout.
     */
    public String identifier;
    public String type;
    /**
     * The current account; stays null with the two-argument constructor, and then requestProfile
     * always takes the bizType from the conversation.
     */
    public String userId;
    public String accountType;
    /**
     * Field initializers such as profileLruCache run before this body, so the cache already exists
     * when addProfileListener registers a listener that writes into it.
     */
    public AbstractProfileOpenPoint(String identifier, String bizType, String userId, String accountType) {
        this.identifier = identifier;
        this.type = bizType;
        this.userId = userId;
        this.accountType = accountType;
        addProfileListener();
    }

    /**
     * Holds at most 50 entries, the least recently used being evicted. It is shared by every
     * handle call on this instance and by the update listener.
     */
    public LruCache<ProfileParam, Profile> profileLruCache = new LruCache<>(50);

    public AbstractProfileOpenPoint(String identifier, String bizType) {
        this(identifier, bizType, null, null);
    }


    public abstract IProfileServiceFacade getProfileService();

    public abstract IConversationServiceFacade getConversationService();

    public abstract boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier);

    /**
     * Targets the message sender. The sender nick from the message ext is attached as extInfo
     * "userNick" only when ext is non-null; otherwise the param carries no extInfo.
     */
    public ProfileParam generateProfileParam(Message message, Conversation conversation) {
        ProfileParam profileParam = new ProfileParam(Target.obtain(message.getSender()));
        Map<String, Object> extInfo = new HashMap<>();
        if (message.getExt() != null) {
            extInfo.put("userNick", ValueUtil.getString(message.getExt(), "sender_nick"));
            profileParam.setExtInfo(extInfo);
        }
        return profileParam;
    }

    /**
     * Does nothing here; the UserContext is not stored.
     */
    @Override
    public void onInitContext(UserContext userContext) {

    }

    /**
     * Returns true once the asynchronous work is started; all results arrive through callback.
     * Returns false, without calling callback, for a null or empty batch or when either service
     * cannot be obtained.
     */
    @Override
    public boolean handle(final List<Message> date, final Map<String, Object> bizConfig, final DataCallback<List<Message>> callback) {
        if (date == null || date.size() == 0) {
            return false;
        }
        MessageLog.e("message", "start message viewMap ");
        if (mProfileService == null) {
            mProfileService = getProfileService();
        }
        if (mConversationService == null) {
            mConversationService = getConversationService();
        }
        if (mConversationService == null || mProfileService == null) {
            return false;
        }

        // Deduplicates codes so each conversation identifier is looked up once, even when many
        // messages share a conversation.
        Set<String> conversationCodeSet = new HashSet<>();
        for (Message message : date) {
            conversationCodeSet.add(message.getConversationCode());
        }

        ConversationIdentifierCcodeMemCache.getInstance(identifier, type)
                .getConversationIdentifiers(new ArrayList<>(conversationCodeSet),
                new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, ConversationIdentifier>>() {
            @Override
            public void onData(Map<String, ConversationIdentifier> data) {
                List<Message> datas = new ArrayList<>();
                List<Message> filterDatas = new ArrayList<>();
                for (Message message : date) {
                    // A message whose code has no identifier lands in neither list. It is still
                    // delivered when no message needs profiles, because the whole original batch
                    // is returned then, but it is left out when some do.
                    ConversationIdentifier conversationIdentifier = data.get(message.getConversationCode());
                    if (conversationIdentifier == null) {
                        continue;
                    }
                    // A true result means the message needs profile data and goes on the
                    // asynchronous path; a false result is delivered unchanged right away.
                    if (isMessageFilter(message, conversationIdentifier)) {
                        datas.add(message);
                    } else {
                        filterDatas.add(message);
                    }
                }
                if (CollectionUtil.isEmpty(datas)) {//没有需要异步解析的消息，直接返回
                    callback.onData(date);
                    callback.onComplete();
                } else {
                    if (!CollectionUtil.isEmpty(filterDatas)) { //立即返回不需要异步解析的结果
                        callback.onData(filterDatas);
                    }
                    // The single-conversation path is taken only when bizConfig sets
                    // "loadMessageReport" and also carries a Conversation under "conversation";
                    // otherwise messages are grouped by their own conversations.
                    if (ValueUtil.getBoolean(bizConfig, "loadMessageReport")) {
                        Conversation conversation = (Conversation)bizConfig.get("conversation");
                        if (conversation != null) {
                            dealHasConversationMessages(datas, conversation, callback);
                        } else {
                            dealNoConversationMessages(datas, callback);
                        }
                    } else {
                        dealNoConversationMessages(datas, callback);
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Identifier lookup failures go straight to the caller, and none of the batch is
                // delivered through onData.
                callback.onError(errorCode, errorMsg, postData);
            }

            @Override
            public void onComplete() {

            }
        });
        return true;
    }

    /**
     * Compares every message with every profile, matching on both sender target id and target
     * type. A message with no matching profile keeps its viewMap untouched, and when several
     * profiles match, the later one overwrites the earlier values.
     */
    public void setMessageViewMap(Conversation conversation, List<Message> messageList, List<Profile> profileList) {
        for (Message message : messageList) {
            for (Profile profile : profileList) {
                if (TextUtils.equals(message.getSender().getTargetId(), profile.getTarget().getTargetId()) &&
                        TextUtils.equals(message.getSender().getTargetType(), profile.getTarget().getTargetType())) {
                    // Created on demand so the puts below and setTag, which writes into the same
                    // map, never see a null map.
                    if (message.getViewMap() == null) {
                        message.setViewMap(new HashMap<String, Object>());
                    }
                    message.getViewMap().put("displayName", profile.getDisplayName());
                    message.getViewMap().put("avatarURL", profile.getAvatarURL());
                    message.getViewMap().put("profile_data_load_flag", true);//元数据有值后会添加该标记
                    setTag(message, profile);
                    //添加页面头都挂件运营策略
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannel(profile, message);
                }
            }
        }

    }

    /**
     * Adds the tag only when the profile extInfo has a non-empty "amp_tag" and the switch allows
     * it; "tag_type" records where the tag came from.
     */
    public void setTag(Message message, Profile profile) {
        String ampTagIcon = ValueUtil.getString(profile.getExtInfo(), "amp_tag", "");
        if (getTagSwitch() && !TextUtils.isEmpty(ampTagIcon)) {
            message.getViewMap().put("tag", ampTagIcon);
            message.getViewMap().put("tag_type", "amp_tag");
        }
    }

    /**
     * Tags are on when the config value equals "0". The default is also "0", so tags show when the
     * key is absent; any other value turns them off.
     */
    private boolean getTagSwitch() {
        return TextUtils.equals("0", ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "showTagSwitch", "0"));
    }

    /**
     * Handles one conversation group. Cached profiles are applied at once and only cache misses
     * are fetched. In every path, conMessageList is passed to dataCallback.onData once at the end
     * and count is raised by one. Example: with loopSize 3, the group whose increment makes count
     * 3 also calls dataCallback.onComplete.
     */
    public void listProfile(final IProfileServiceFacade profileService,
                            List<ProfileParam> profileParams,
                            final Conversation conversation,
                            final List<Message> conMessageList,
                            final DataCallback<List<Message>> dataCallback,
                            final AtomicInteger count, final int loopSize) {
        List<Profile> profileList = new ArrayList<>();
        List<ProfileParam> params = new ArrayList<>();
        // The cache is looked up with the exact params built by requestProfile, extInfo included;
        // whether such a param hits entries stored below depends on how ProfileParam defines
        // equality.
        for (ProfileParam profileParam : profileParams) {
            Profile profile = profileLruCache.get(profileParam);
            if (profile != null) {
                profileList.add(profile);
            } else {
                params.add(profileParam);
            }
        }

        // Cached profiles are applied before the remote call, so messages already carry them even
        // if the fetch fails.
        if (!CollectionUtil.isEmpty(profileList)) {
            setMessageViewMap(conversation, conMessageList, profileList);
        }

        // Misses are fetched with REMOTE_WHILE_INVALID_LOCAL, and the callbacks run on a
        // CurrentThreadScheduler.
        if (!params.isEmpty()) {
            profileService.listProfile(params, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> data) {
                    if (data != null && !CollectionUtil.isEmpty(data)) {
                        setMessageViewMap(conversation, conMessageList, data);
                        for (Profile profile : data) {
                            // Fetched profiles are cached under a key rebuilt from the profile's
                            // own target and bizType, the same shape the update listener uses.
                            profileLruCache.put(new ProfileParam(profile.getTarget(), profile.getBizType()), profile);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object postData) {
                    MessageLog.e(TAG, "listProfile.onError(" + errorCode + "," + errorMsg + "," + postData + ")");
                    // On failure the group is still delivered, with whatever cached profiles were
                    // applied, so the caller is not left waiting for it.
                    dataCallback.onData(conMessageList);
                    process();
                }

                @Override
                public void onComplete() {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "listProfile.onComplete");
                    }
                    dataCallback.onData(conMessageList);
                    process();
                }


                // Shared by onError and onComplete so each remote request adds exactly one to
                // count; only the group that brings count to loopSize completes the caller.
                private void process(){
                    if (count.incrementAndGet() == loopSize) {
                        dataCallback.onComplete();
                    }
                }
            }, new CurrentThreadScheduler());
        } else {
            // With every profile cached there is no async step, so the group is delivered and
            // counted in the same call.
            dataCallback.onData(conMessageList);
            if (count.incrementAndGet() == loopSize) {
                dataCallback.onComplete();
            }
        }
    }

    /**
     * Revisits messages cached for this profile. A message is skipped only when its avatar URL and
     * decoration both already match and isRefresh returns false. All changed messages go out
     * together in a single MESSAGE_UPDATE event, and the display name is not rewritten here.
     */
    public void refreshProfile(Profile profile) {
        List<Message> messages = MessageNewCacheManager.getInstance(identifier, type).getMessage(profile);
        List<Message> refreshMessageList = new ArrayList<>();
        if (messages != null && messages.size() > 0) {
            for (Message message : messages) {
                Map<String, Object> viewMap = message.getViewMap();
                // Both decoration values default to "", so a message with no decoration and a
                // profile with none count as equal.
                String decroateHeadCurrentUrl = ValueUtil.getString(viewMap, "avatar_decoration", "");
                String decroateHeadNewUrl = ValueUtil.getString(profile.getExtInfo(), "avatar_decoration", "");
                if (TextUtils.equals(profile.getAvatarURL(), ValueUtil.getString(viewMap, "avatarURL")) &&
                        TextUtils.equals(decroateHeadCurrentUrl, decroateHeadNewUrl)
                        && !isRefresh(message, profile)) {
                    continue;
                }
                viewMap.put("avatarURL", profile.getAvatarURL());
                viewMap.put("avatar_decoration", decroateHeadNewUrl);
                refreshMessageList.add(message);
            }
        }

        // The event is posted only when something changed, and only if the scoped facade has a
        // message service.
        if (refreshMessageList.size() > 0) {
            IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getMessageService();
            if (messageService != null) {
                messageService.postEvent(Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, "", refreshMessageList));
            }
        }
    }

    /**
     * Lets a subclass force a refresh even when the avatar and decoration are unchanged.
     */
    public abstract boolean isRefresh(Message message, Profile profile);

    /**
     * Registers a listener on the scoped profile service that only updates profileLruCache.
     * Messages already shown are not touched from here.
     */
    private void addProfileListener() {
        if (GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type) != null) {
            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService().addEventListener(new ProfileService.EventListener() {
                @Override
                public void onProfileUpdate(List<NtfProfileUpdateData> dataList) {
                    if (dataList != null && dataList.size() !=0) {
                        List<Profile> profiles = FacadeProfileConvert.getWapProfileList(dataList);
                        if (profiles != null && profiles.size() > 0) {
                            for (Profile profile : profiles) {
                                Target target = profile.getTarget();
                                ProfileParam profileParam = new ProfileParam(target);
                                profileParam.setBizType(profile.getBizType());
                                // Keyed by target and bizType, so later listProfile lookups can
                                // find updated profiles without a remote call.
                                profileLruCache.put(profileParam, profile);
                            }
                        }
                    }
                }
            });
        } else {
            // Without the facade no listener is registered, and the cache is then filled only by
            // listProfile fetches.
            MessageLog.e(TAG, Log.getStackTraceString(new Throwable(identifier + type + " get ServiceFacade. is null ")));
        }
    }

    /**
     * Groups messages by conversation code into ones whose conversation is already cached and ones
     * that are not. Cached groups are requested right away, and the rest after loading their
     * conversations. All groups share one count and loopSize, so the caller's onComplete fires
     * only after the last group of either kind finishes.
     */
    public void dealNoConversationMessages(List<Message> messageList, final DataCallback<List<Message>> callback) {
        Map<String, List<Message>> dealMessageMap = new HashMap<>();
        final Map<String, List<Message>> noIdMessageMap = new HashMap<>();
        for (Message message : messageList) {
            Conversation cacheConversation = ConversationCacheManager.getInstance(identifier)
                    .getConversation(message.getConversationCode());
            // Uncached messages are grouped by code so that each missing conversation is requested
            // once.
            if (cacheConversation == null) {
                List<Message> ccodeMsgList = noIdMessageMap.get(message.getConversationCode());
                if (ccodeMsgList == null) {
                    ccodeMsgList = new ArrayList<>();
                }
                ccodeMsgList.add(message);
                noIdMessageMap.put(message.getConversationCode(), ccodeMsgList);
            } else {
                List<Message> messageIds = dealMessageMap.get(cacheConversation.getConversationCode());
                if (messageIds == null) {
                    messageIds = new ArrayList<>();
                    dealMessageMap.put(message.getConversationCode(), messageIds);
                }
                messageIds.add(message);
            }
        }

        // One slot per group. Example: 2 cached conversations and 3 unknown codes give loopSize 5,
        // and completion comes with the fifth increment.
        final int loopSize = dealMessageMap.size() + noIdMessageMap.size();
        final AtomicInteger count = new AtomicInteger(0);
        for (Map.Entry<String, List<Message>> entry : dealMessageMap.entrySet()) {
            Conversation conversation = ConversationCacheManager.getInstance(identifier)
                    .getConversation(entry.getKey());
            final List<Message> conMessageList = entry.getValue();
            requestProfile(conversation, conMessageList, count, loopSize, callback);
        }

        // With no unknown codes, the cached groups dispatched above cover every slot, so nothing
        // more is needed.
        if (noIdMessageMap.isEmpty()) {
            return;
        }

        // "needComposeData" is passed to the conversation service along with the codes.
        Map<String, Object> param = new HashMap<>();
        param.put("needComposeData", true);
        mConversationService.listConversationByCCodes(new ArrayList<>(noIdMessageMap.keySet()), param,
                new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                MessageLog.e("message", "load conversation ondata");
                // A null or empty result completes the callback at once, without delivering the
                // uncached groups.
                if (data == null || CollectionUtil.isEmpty(data)) {
                    callback.onComplete();
                    return;
                }
                // The loaded conversations are cached first so the per-code lookups below can find
                // them.
                ConversationCacheManager.getInstance(identifier)
                        .putConversations(data);
                for (Map.Entry<String, List<Message>> entry : noIdMessageMap.entrySet()) {
                    Conversation conversation = ConversationCacheManager.getInstance(identifier)
                            .getConversation(entry.getKey());
                    final List<Message> conMessageList = entry.getValue();
                    // A code the service still could not resolve is delivered without profiles but
                    // counted, so the total still reaches loopSize.
                    if (conversation == null) {
                        callback.onData(conMessageList);
                        if (count.incrementAndGet() == loopSize) {
                            callback.onComplete();
                        }
                        continue;
                    }
                    requestProfile(conversation, conMessageList, count, loopSize, callback);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Counts every uncached group toward loopSize when the conversation load fails.
                if (count.addAndGet(noIdMessageMap.size()) == loopSize) {
                    callback.onComplete();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * All messages share the given conversation and form one group, so loopSize 1 makes the first
     * finished request complete the caller.
     */
    public void dealHasConversationMessages(List<Message> messageList, Conversation conversation, final DataCallback<List<Message>> callback) {
        requestProfile(conversation, messageList, new AtomicInteger(0), 1, callback);
    }

    /**
     * Builds one ProfileParam per message and gives it the bizType to fetch the profile under. The
     * params go into a HashSet, so equal ones become one request entry. The subclass hook then
     * sees the list before listProfile runs with the shared count and loopSize.
     */
    public void requestProfile(Conversation conversation, List<Message> conMessageList,
                               AtomicInteger count, int loopSize, DataCallback<List<Message>> callback) {
        Set<ProfileParam> paramSet = new HashSet<>();
        for (Message message : conMessageList) {
            ProfileParam profileParam = generateProfileParam(message, conversation);
            // The current account's own messages use bizType "-1". Example: with userId "u1" and
            // accountType "3", a sender with id "u1" and type "3" gets "-1", while any other
            // sender takes the conversation's bizType.
            if (message.getSender() != null && !TextUtils.isEmpty(userId)) {
                if (TextUtils.equals(message.getSender().getTargetId(), userId)
                        && TextUtils.equals(message.getSender().getTargetType(), accountType)) {
                    profileParam.setBizType("-1");
                } else {
                    // In conversations whose entity type is "G", other senders also use "-1"
                    // instead of the conversation's bizType.
                    if (TextUtils.equals("G", conversation.getConversationIdentifier().getEntityType())) {
                        profileParam.setBizType("-1");
                    } else {
                        profileParam.setBizType(String.valueOf(conversation.getConversationIdentifier().getBizType()));
                    }
                }
            } else {
                profileParam.setBizType(String.valueOf(conversation.getConversationIdentifier().getBizType()));
            }

            paramSet.add(profileParam);
        }
        List<ProfileParam> profileParams = new ArrayList<>(paramSet);
        beforeListProfile(conversation, profileParams, conMessageList);
        listProfile(mProfileService, profileParams, conversation, conMessageList, callback, count, loopSize);
    }

    /**
     * Runs after deduplication and before any cache lookup or fetch, with the same list that
     * listProfile then uses.
     */
    public abstract void beforeListProfile(Conversation conversation,
                                           List<ProfileParam> profileParams, List<Message> messageList);
}
