/*
 * Caches each conversation's view map (display name, avatar, ext data and other view fields) per
 * identity, and keeps it in step with profile, relation and group changes. handle() fills the
 * cache from loaded conversations and merges cached fields back into them. Listeners registered on
 * the service facade then change cached entries, collect the identifiers that changed, and call
 * postConversationUpdateEvent. That method fetches fresh conversations, overlays the cached view
 * maps and posts one update event. Every method first checks the static $ipChange hook; when it is
 * set, the call and its arguments go to it instead of the body.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.convert.FacadeProfileConvert;
import com.taobao.message.datasdk.facade.convert.FacadeRelationConvert;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfRelationUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses pick which listeners to register and may override isConversationFilter and
 * addConversationIdentifierList to shape what is cached and posted.
 */
public abstract class AbstractIConversationViewMapDataCache extends AbstractIConversationViewMapImpl{
    /**
     * When non-null, every method of this class hands its call to ipc$dispatch with a signature
     * string and its arguments, and returns that result. Each anonymous listener below has its own
     * field of the same name.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * mIdentity and mIdentityType must be set before listener registration, because the
     * add*Listener methods look up the service facade with them.
     */
    public AbstractIConversationViewMapDataCache(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
        // Runs before any subclass constructor body and subclass field initializers, so overrides
        // must not depend on subclass state. This class's own fields, including the cache map, are
        // already initialized here.
        addConversationViewMapDataChangeListener();
    }

    /**
     * Subclasses register the listeners they need here, typically by calling one or more of the
     * add*DataChangeListener methods below.
     */
    public abstract void addConversationViewMapDataChangeListener();

    public static String TAG = "viewMap:cache";
    /**
     * Keyed by conversation key. Written by handle() and by the profile and group listeners, and
     * read by findConversationViewMap.
     */
    public Map<String, ConversationViewMapData> mConversationViewMapCache = new HashMap<>(50);
    public String mIdentity;
    public String mIdentityType;

    /**
     * Returns false without touching the callback when the list is null or empty. Otherwise it
     * caches or merges each unfiltered conversation, then hands the same list to the callback and
     * returns true.
     */
    @Override
    public boolean handle(List<Conversation> list, DataCallback<List<Conversation>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("handle.(Ljava/util/List;Lcom/taobao/message/service/inter/tool/callback/DataCallback;)Z", new Object[]{this, list, callback});
        } else {
            if (list == null || list.size() == 0) {
                return false;
            }
            for (Conversation tempConversation : list) {


                // Filtered conversations are neither cached nor merged, but they stay in the list
                // that the callback receives.
                if (isConversationFilter(tempConversation)) {
                    continue;
                }

                ConversationIdentifier identifier = tempConversation.getConversationIdentifier();
                // bizType is turned into a string by concatenation, so for example bizType 11
                // becomes "11".
                String key = getConversationKey(identifier.getTarget().getTargetId(), identifier.getTarget().getTargetType(), "" + identifier.getBizType());
                ConversationViewMapData viewMapData = mConversationViewMapCache.get(key);
                // A fresh entry is built when nothing usable is cached: no entry, a null or empty
                // view map, or an entry whose delete status is 1. Its delete status comes from the
                // incoming conversation.
                if (viewMapData == null || viewMapData.getViewMap() == null || viewMapData.getViewMap().size() <= 0
                        || viewMapData.getDeleteStatus() == 1) {
                    // The new entry holds the conversation's own view map object, not a copy, so
                    // later writes through either one are seen by both.
                    viewMapData = new ConversationViewMapData();
                    viewMapData.setConversationIdentifier(tempConversation.getConversationIdentifier());
                    viewMapData.setDeleteStatus(tempConversation.getStatus());
                    viewMapData.setViewMap(tempConversation.getViewMap());
                    mConversationViewMapCache.put(key, viewMapData);
                } else {
                    // 优化viewMap浅拷贝，修改属性时不需要同时修改viewMap
                    tempConversation.getViewMap().putAll(viewMapData.getViewMap());
                    // After putAll, cached values win on shared keys. For example, a cached map
                    // {displayName:"A"} and an incoming {displayName:"B", x:1} give
                    // {displayName:"A", x:1}. The cache then points at that merged map.
                    viewMapData.setViewMap(tempConversation.getViewMap());
                }
            }

            // A null callback is allowed. The merge into the conversations still happens.
            if (callback != null) {
                callback.onData(list);
                callback.onComplete();
            }
            return true;
        }
    }

    /**
     * 各个子类control重新实现过滤规则，默认不过滤
     */
    @Override
    public boolean isConversationFilter(Conversation conversation) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isConversationFilter.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)Z", new Object[]{this, conversation});
        } else {
            return false;
        }
    }

    /**
     * Builds the key by joining the three strings with no separator, e.g. "u1", "3", "11" gives
     * "u1311". Returns null when there is no entry.
     */
    public ConversationViewMapData findConversationViewMap(String taregtId, String targetType, String bizType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (ConversationViewMapData) ipChange.ipc$dispatch("findConversationViewMap.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/inter/impl/viewmap/conv/ConversationViewMapData;", new Object[]{this, taregtId, targetType, bizType});
        } else {
            String key = taregtId + targetType + bizType;
            return mConversationViewMapCache.get(key);
        }
    }


    public void addConversationDataChangeListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addConversationDataChangeListener.()V", new Object[]{this});
        }
    }

    /**
     * Registers one profile listener on the facade found for this identity. In debug builds a
     * missing facade throws; otherwise only an error is logged.
     */
    public void addProfileDataChangeListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addProfileDataChangeListener.()V", new Object[]{this});
        } else {
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
            if (dataSDKServiceFacade != null){
                dataSDKServiceFacade.getProfileService().addEventListener(new ProfileService.EventListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onProfileUpdate(List<NtfProfileUpdateData> data) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {
                            ipChange.ipc$dispatch("onProfileUpdate.(Ljava/util/List;)V", new Object[]{this, data});
                        } else {
                            // Null notifications and conversions that yield no profiles end the
                            // call before anything is logged, posted or refreshed.
                            if (data == null) {
                                return;
                            }
                            List<Profile> profiles = FacadeProfileConvert.getWapProfileList(data);
                            if (profiles == null || profiles.size() <= 0) {
                                return;
                            }
                            MessageLog.e("conListener", "receive ProfileDataChange " + profiles.size());
                            List<ConversationIdentifier> modifyIdentifiers = new ArrayList<>();
                            for (Profile profile : profiles) {
                                // A null profile ends the loop, so later profiles in the same
                                // batch are not processed.
                                if (profile == null) {
                                    break;
                                }
                                ConversationViewMapData viewMapData =
                                        findConversationViewMap(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), profile.getBizType());
                                // With no cached entry, one is seeded from the conversation cache.
                                // That cache is looked up with an empty identity type. If neither
                                // source has the conversation, the profile is skipped.
                                if (viewMapData == null) {
                                    IConversationCache conversationCache = GlobalContainer.getInstance().get(IConversationCache.class, mIdentity, "");
                                    if (conversationCache != null) {
                                        Conversation conversation = conversationCache.getConversation(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), profile.getBizType());
                                        if (conversation != null) {
                                            viewMapData = new ConversationViewMapData();
                                            viewMapData.setConversationIdentifier(conversation.getConversationIdentifier());
                                            viewMapData.getViewMap().putAll(conversation.getViewMap());
                                            // postConversationUpdateEvent only posts conversations
                                            // whose cached map has a true load flag. Seeding with
                                            // this flag makes new entries eligible.
                                            viewMapData.getViewMap().put("profile_data_load_flag", true);
                                            mConversationViewMapCache.put(getConversationKey(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), profile.getBizType()), viewMapData);
                                        }
                                    }
                                }
                                // Adds this entry's identifier to modifyIdentifiers only when the
                                // display name, avatar or profile ext actually changed.
                                if (viewMapData != null) {
                                    //add check ViewMap data:
                                    updateViewMapData(modifyIdentifiers, viewMapData, "profileExt", profile.getDisplayName(), profile.getAvatarURL(), profile.getExtInfo());
                                }
                            }
                            if (modifyIdentifiers.size() > 0) {
                                //这一步是允许控制器对更新的数据进行拦截，然后修改
                                List<ConversationIdentifier> tempIdentifiers = addConversationIdentifierList(modifyIdentifiers);
                                if (tempIdentifiers != null && tempIdentifiers.size() > 0) {
                                    modifyIdentifiers.addAll(tempIdentifiers);
                                }
                                postConversationUpdateEvent(modifyIdentifiers);
                            }
                            // Called after every non-empty batch, whether or not any cached entry
                            // changed.
                            refreshViewMapByProfile(profiles, mIdentity, mIdentityType);
                        }
                    }
                });
            } else {
                // Deliberately fails fast in debug builds so a missing facade is noticed. Release
                // builds only log it.
                if (Env.isDebug()) {
                    throw new RuntimeException("addProfileDataChangeListener  is NullPointException " + mIdentity);
                }
                MessageLog.e(TAG, "addProfileDataChangeListener  is NullPointException ");
            }
        }
    }

    /**
     * Only onRelationUpdate changes state. The add and delete callbacks do nothing unless the hook
     * is set.
     */
    public void addRelationDataChangeListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addRelationDataChangeListener.()V", new Object[]{this});
        } else {
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
            IRelationServiceFacade relationService = dataSDKServiceFacade.getRelationService();
            relationService.addEventListener(new RelationService.EventListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onRelationAdd(List<Relation> data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onRelationAdd.(Ljava/util/List;)V", new Object[]{this, data});
                    }
                }

                @Override
                public void onRelationDel(List<RelationParam> data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onRelationDel.(Ljava/util/List;)V", new Object[]{this, data});
                    }
                }

                @Override
                public void onRelationUpdate(List<NtfRelationUpdateData> data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onRelationUpdate.(Ljava/util/List;)V", new Object[]{this, data});
                    } else {
                        // The remark name is compared only against entries already cached. Unlike
                        // the profile path, no entry is seeded from the conversation cache.
                        if (data == null) return;
                        List<Relation> relationDatas = FacadeRelationConvert.getWapNtfRelationList(data);
                        MessageLog.e(TAG, "receive RelationDataChange");
                        if (relationDatas == null || relationDatas.size() == 0) {
                            return;
                        }
                        List<ConversationIdentifier> targetInfos = new ArrayList<>();
                        for (Relation relation : relationDatas) {
                            if (relation == null) {
                                break;
                            }
                            // Bizkey parts are read from the relation's target and bizType, in the
                            // same order findConversationViewMap joins them.
                            ConversationViewMapData conversationViewMap = findConversationViewMap(relation.getTarget().getTargetId(), relation.getTarget().getTargetType(), relation.getBizType());
                            boolean needNotify = false;
                            if (conversationViewMap != null) {
                                String displayName = (String) conversationViewMap.getViewMap().get("displayName");
                                MessageLog.e(TAG, "receive RelationDataChange getTargetRemarkName is " + relation.getTargetRemarkName());
                                // TextUtils.equals treats two nulls as equal. A null remark name
                                // replacing a non-null display name counts as a change and stores
                                // null.
                                if (!TextUtils.equals(displayName, relation.getTargetRemarkName())) {
                                    conversationViewMap.getViewMap().put("displayName", relation.getTargetRemarkName());
                                    needNotify = true;
                                }
                            }
                            // needNotify is only set inside the non-null branch, so
                            // conversationViewMap is never null here.
                            if (needNotify) {
                                targetInfos.add(conversationViewMap.getConversationIdentifier());
                            }
                        }
                        if (targetInfos.size() > 0) {
                            //这一步不允许拦截，直接post给上层。
                            postConversationUpdateEvent(targetInfos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only onGroupUpdate changes state. The add, delete and disband callbacks do nothing unless
     * the hook is set.
     */
    public void addGroupDataChangeListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addGroupDataChangeListener.()V", new Object[]{this});
        } else {
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
            IGroupServiceFacade groupService = dataSDKServiceFacade.getGroupService();
            // Registered with no null check on the facade, unlike the profile path.
            groupService.addEventListener(new GroupService.EventListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onGroupAdd(List<Group> list) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onGroupAdd.(Ljava/util/List;)V", new Object[]{this, list});
                    }
                }

                @Override
                public void onGroupUpdate(List<Group> list) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onGroupUpdate.(Ljava/util/List;)V", new Object[]{this, list});
                    } else {
                        // An empty or null batch returns before the refresh call below, so
                        // refreshViewMapByGroup runs only for non-empty batches.
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        List<ConversationIdentifier> identifiers = new ArrayList<>();
                        for (Group group : list) {
                            if (group == null) {
                                break;
                            }
                            // For groups the account type takes the place of the target type in
                            // the cache key.
                            ConversationViewMapData viewMapData = findConversationViewMap(group.getTargetId(), group.getAccountType(), group.getBizType());
                            if (viewMapData == null) {
                                // Seeds a missing entry from the conversation cache exactly as the
                                // profile listener does, including the profile_data_load_flag
                                // marker rather than a group-specific flag.
                                IConversationCache conversationCache = GlobalContainer.getInstance().get(IConversationCache.class, mIdentity, "");
                                if (conversationCache != null) {
                                    Conversation conversation = conversationCache.getConversation(group.getTargetId(), group.getAccountType(), group.getBizType());
                                    if (conversation != null) {
                                        viewMapData = new ConversationViewMapData();
                                        viewMapData.setConversationIdentifier(conversation.getConversationIdentifier());
                                        viewMapData.getViewMap().putAll(conversation.getViewMap());
                                        viewMapData.getViewMap().put("profile_data_load_flag", true);
                                        mConversationViewMapCache.put(getConversationKey(group.getTargetId(), group.getAccountType(), group.getBizType()), viewMapData);
                                    }
                                }
                            }
                            if (viewMapData != null) {
                                // Group ext data is stored under "groupExt". The display name and
                                // avatar share the same keys as profiles.
                                updateViewMapData(identifiers, viewMapData, "groupExt", group.getDisplayName(), group.getAvatarURL(), group.getExtInfo());
                            }
                        }
                        if (identifiers.size() > 0) {
                            //这一步不允许拦截，直接post给上层
                            postConversationUpdateEvent(identifiers);
                        }
                        // Runs for every non-empty batch, after any event has been posted.
                        refreshViewMapByGroup(list, mIdentity, mIdentityType);
                    }
                }

                // No deletion is handled here, so cached entries for deleted groups stay in the
                // map.
                @Override
                public void onGroupDelete(List<Group> list) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onGroupDelete.(Ljava/util/List;)V", new Object[]{this, list});
                    }
                }

                @Override
                public void onDisbandGroup(Target target) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onDisbandGroup.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;)V", new Object[]{this, target});
                    }
                }
            });
        }
    }

    /**
     * 控制器对新添加的会话做定制，返回需要额外更新的会话标识，默认返回null
     */
    public List<ConversationIdentifier> addConversationIdentifierList(List<ConversationIdentifier> identifiers) {
        // The default returns null. The profile path treats null or empty as "no extra
        // identifiers".
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (List<ConversationIdentifier>) ipChange.ipc$dispatch("addConversationIdentifierList.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, identifiers});
        } else {
            return null;
        }
    }

    /**
     * post会话数据变更event，这里回捞最新会话，合并缓存中的viewMap后再post出来。
     */
    public void postConversationUpdateEvent(List<ConversationIdentifier> identifiers) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postConversationUpdateEvent.(Ljava/util/List;)V", new Object[]{this, identifiers});
        } else {
            // A null or empty list returns early, with no facade lookup or fetch.
            if (identifiers == null || identifiers.size() == 0) {
                return;
            }

            MessageLog.e("conListener", "start--postConversationUpdateEvent");

            // The facade is used without a null check. The callbacks below use conversationService
            // from this scope.
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
            IConversationServiceFacade conversationService = dataSDKServiceFacade.getConversationService();
            // These two options go to listConversationByIdentifiers with the false values shown.
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put("run_in_current_thread", false);
            filterMap.put("needComposeData", false);
            // The fetch is asynchronous, so the event is posted from onData, after this method
            // returns. Errors and completion are ignored unless the hook is set.
            conversationService.listConversationByIdentifiers(identifiers,
                    filterMap, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onData(List<Conversation> conversations) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, conversations});
                            } else {
                                // An empty result posts nothing.
                                if (conversations == null || conversations.size() == 0) {
                                    return;
                                }
                                List<Conversation> convList = new ArrayList<>();
                                for (Conversation conv : conversations) {
                                    ConversationViewMapData viewMapData =
                                            findConversationViewMap(conv.getConversationIdentifier().getTarget().getTargetId(),
                                                    conv.getConversationIdentifier().getTarget().getTargetType(), conv.getConversationIdentifier().getBizType() + "");
                                    if (viewMapData != null) {
                                        // Only conversations whose cached map has a true profile,
                                        // group or relation load flag are overlaid and posted.
                                        // Entries without a flag are silently left out.
                                        if (ValueUtil.getBoolean(viewMapData.getViewMap(), "profile_data_load_flag")
                                                || ValueUtil.getBoolean(viewMapData.getViewMap(), "group_data_load_flag")
                                                || ValueUtil.getBoolean(viewMapData.getViewMap(), "relation_data_load_flag")) {
                                            //替换viewmap中的数据
                                            conv.getViewMap().putAll(viewMapData.getViewMap());
                                            convList.add(conv);
                                        }
                                    }
                                }
                                if (convList.size() > 0) {
                                    // A single update event carries every qualifying conversation
                                    // from this fetch.
                                    Event event = Event.obtain(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE, null, convList);
                                    conversationService.postEvent(event);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object data) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, data});
                            }
                        }

                        @Override
                        public void onComplete() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            }
                        }
                    });
        }
    }

    /**
     * Compares new values against the cached map. It writes the ones that differ and appends the
     * entry's identifier to identifiers once if anything changed. A null viewMapData changes
     * nothing.
     */
    public void updateViewMapData(List<ConversationIdentifier> identifiers, ConversationViewMapData viewMapData, String extType, String displayName,
                                     String avatarURL, final Map<String, ?> extInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("updateViewMapData.(Ljava/util/List;Lcom/taobao/message/datasdk/facade/inter/impl/viewmap/conv/ConversationViewMapData;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, identifiers, viewMapData, extType, displayName, avatarURL, extInfo});
        } else {
            boolean needNotify = false;
            if (viewMapData != null) {
                String newDisplayName = displayName;
                // If the stored value is missing, the old name reads as whatever
                // ValueUtil.getString returns for an absent key. A null new name then counts as
                // unchanged only when both are null.
                String oldDisplayName = ValueUtil.getString(viewMapData.getViewMap(), "displayName");
                if (!TextUtils.equals(newDisplayName, oldDisplayName)) {
                    viewMapData.getViewMap().put("displayName", newDisplayName);
                    needNotify = true;
                }
                String newAvatarUrl = avatarURL;
                String oldAvatarUrl = ValueUtil.getString(viewMapData.getViewMap(), "avatarURL");
                if (!TextUtils.equals(newAvatarUrl, oldAvatarUrl)) {
                    viewMapData.getViewMap().put("avatarURL", newAvatarUrl);
                    needNotify = true;
                }
                // The old ext value is cast to a map unchecked, so a non-map value under this key
                // fails here with ClassCastException.
                Map<String, String> oldExt = (Map<String, String>) viewMapData.getViewMap().get(extType);
                // An extType other than "profileExt" or "groupExt" can still set needNotify on a
                // difference, yet nothing is written for it.
                if (diff(oldExt, extInfo)) {
                    if ("profileExt".equals(extType)) {
                        viewMapData.getViewMap().put("profileExt", extInfo);
                    } else if ("groupExt".equals(extType)) {
                        viewMapData.getViewMap().put("groupExt", extInfo);
                    }
                    needNotify = true;
                }
            }
            // The identifier is added once per call, even when all three fields changed.
            if (needNotify) {
                identifiers.add(viewMapData.getConversationIdentifier());
            }
        }
    }

    /**
     * Returns true when exactly one value is null or when equals says they differ. For example
     * diff(null, {}) is true, diff({a:1}, {a:1}) is false and diff(null, null) is false.
     */
    private boolean diff(Object a, Object b) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("diff.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, a, b});
        } else {
            if (a == null && b == null) {
                return false;
            } else if (a != null && b != null) {
                return !a.equals(b);
            }
        }
        // Reached when only one argument is null, and also after the hook branch.
        return true;
    }

    /**
     * Always throws, because no super method names are handled. The InstantReloadException message
     * names the requested method, its hash code and this class.
     */
    public static Object ipc$super(AbstractIConversationViewMapDataCache instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The hashCode call has no effect on the result. The exception is thrown immediately
            // and caught below.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/datasdk/facade/inter/impl/viewmap/conv/AbstractIConversationViewMapDataCache"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because T is erased, the cast is not checked at run time, so the original throwable is
     * thrown as-is even if checked. The RuntimeException return type lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
