/*
 * Fills the view maps of group chat messages with the sender's group member profile (display name,
 * nick name, avatar, a showName flag and a role or custom tag) and passes the messages on through
 * a DataCallback. handle resolves each message's conversation code to a ConversationIdentifier and
 * passes non-group messages straight through. It then groups the group messages by conversation,
 * together with their senders and, for quoting text messages, the quoted sender. listGroupMembers
 * fetches the members of each conversation and hands them to setMessageViewMap, while a shared
 * AtomicInteger counts finished conversations so the caller's onComplete fires once the last one
 * is counted. Role tag styles and the group biz types that show the current user's own name are
 * read lazily from the config center, and the conversation-to-biz-type map must be filled through
 * putBizMap before the own-name check can find a type.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 群成员相关
 * 1. 通过群Id获取群成员信息
 * 2. 组装ViewMap
 */
public class GroupMemberOpenPoint implements IMessageViewMapOpenPoint {
    private static final String TAG = "GroupMemberOpenPoint";
    /**
     * Maps a role code to a tag style; filled by initRoleTagConfig and empty until the first
     * setMessageViewMap call triggers that load.
     */
    private Map<String, RoleTagMapping> roleTagConfigMap = new HashMap<>();
    private IGroupServiceFacade groupService;
    private IGroupMemberServiceFacade groupMemberService;
    //是否初始化Tag配置相关
    private boolean isInitConfig = false;
    /**
     * Group biz types in which the current user's own messages show a name; null means not yet
     * loaded, and checkSupportShowNameBizTypeGroup loads it on first need.
     */
    private List<String> supportShowNameGroupBizTypeList;
    /**
     * Conversation code to group biz type, filled only through putBizMap; a missing entry makes
     * the own-name check look up null.
     */
    private Map<String, String> groupBizMap = new HashMap<>();
    /**
     * identifier and type select the data SDK facade in GlobalContainer and the conversation
     * identifier cache.
     */
    private String identifier;
    private String type;
    /**
     * userId and accountType identify the current user, whose own messages follow the biz-type
     * rule for showName instead of always showing it.
     */
    private String userId;
    private String accountType;
    /**
     * Used when the config center has no group_role_tag_config: a JSON array whose objects carry
     * role, name and the three colour fields that RoleTagMapping reads.
     */
    private static final String DEFAULT_ROLE_TAG_CONFIG = "[{\"role\": \"1\", \"name\": \"管理员\", \"tagcr\": \"#ffffff\", \"taglcr\": \"#ffb200\", \"tagrcr\": \"#ff8400\"}, {\"role\": \"4\", \"name\": \"超级管理员\", \"tagcr\": \"#ffffff\", \"taglcr\": \"#ffb200\", \"tagrcr\": \"#ff8400\"}, {\"role\": \"2\", \"name\": \"群主\", \"tagcr\": \"#ffffff\", \"taglcr\": \"#ff9000\", \"tagrcr\": \"#ff5000\"}]";

    public GroupMemberOpenPoint(String identifier, String type, String userId, String accountType){
        this.identifier = identifier;
        this.type = type;
        this.userId = userId;
        this.accountType = accountType;
    }


    /**
     * 初始化群RoleTag配置
     * 权限配置，从配置中心读取, RoleTag数据,新增对象RoleTag
     */
    public void initRoleTagConfig() {
        try {
            //通过configurableInfoManager来获取数据
            String groupRoleTagConfig = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "group_role_tag_config", DEFAULT_ROLE_TAG_CONFIG);
            // If parsing throws, the loop never runs and the map keeps what it held, so no role
            // tags are produced; the catch below only logs.
            List<RoleTagMapping> roleTagMappings = JSON.parseArray(groupRoleTagConfig, RoleTagMapping.class);
            for (RoleTagMapping roleTagMapping : roleTagMappings) {
                // Keyed by role, so a later entry with the same role replaces an earlier one.
                roleTagConfigMap.put(roleTagMapping.role, roleTagMapping);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "initRoleTagConfig exception " + e);
        }
    }

    /**
     * 入口方法
     */
    @Override
    public boolean handle(final List<Message> messages, final Map<String, Object> params, final DataCallback<List<Message>> callback) {
        // Both services are looked up once and cached in fields; when either is missing, false is
        // returned and the callback is never called.
        if (groupService == null) {
            groupService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getGroupService();
            if (groupService == null) {
                return false;
            }
        }

        if (groupMemberService == null) {
            groupMemberService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getGroupMemberService();
            if (groupMemberService == null) {
                return false;
            }
        }

        // One code per message, repeats included; the cache reports back asynchronously with a map
        // keyed by conversation code.
        List<String> conversationCodes = new ArrayList<>();
        for(Message message : messages){
            conversationCodes.add(message.getConversationCode());
        }
        //获取会话Code对应的会话信息，主要获取其Target
        ConversationIdentifierCcodeMemCache.getInstance(identifier, type).getConversationIdentifiers(conversationCodes, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, ConversationIdentifier>>() {
            @Override
            public void onData(Map<String, ConversationIdentifier> conversationIdentifierMap) {
                List<Message> groupMessages = new ArrayList<>();
                List<Message> otherMessages = new ArrayList<>();
                //0. 区分单聊跟群聊消息
                for(Message message : messages){
                    ConversationIdentifier conversationIdentifier = conversationIdentifierMap.get(message.getConversationCode());
                    // A message whose code did not resolve lands in neither list, so it is dropped
                    // from the output, unless there are no group messages at all, in which case
                    // the whole input list goes out.
                    if(conversationIdentifier == null){
                        continue;
                    }
                    // Only entity type "G" counts as a group conversation; every other resolved
                    // type is passed through unchanged.
                    if(TextUtils.equals("G", conversationIdentifier.getEntityType())){
                        groupMessages.add(message);
                    } else {
                        otherMessages.add(message);
                    }
                }
                // No group messages: the original list is delivered in one onData followed by
                // onComplete, and no member lookup starts.
                if(CollectionUtil.isEmpty(groupMessages)){
                    callback.onData(messages);
                    callback.onComplete();
                    return;
                }
                // Non-group messages go out first in their own onData, so the callback can receive
                // several partial lists: this one plus one per group conversation.
                if(!CollectionUtil.isEmpty(otherMessages)){
                    callback.onData(otherMessages);
                }

                //1. 构建出来会话Code -> [Sender...] 及 会话Code -> [Message...]
                Map<String, List<Target>> senderGroupMap = new HashMap<>();
                // Both maps are keyed by conversation code, so each group conversation gets one
                // member lookup covering all of its senders and messages.
                Map<String, List<Message>> senderMsgGroupMap = new HashMap<>();

                for(Message message : groupMessages){

                    List<Target> senders = senderGroupMap.get(message.getConversationCode());
                    List<Message> msgList = senderMsgGroupMap.get(message.getConversationCode());
                    if(senders == null){
                        senders = new ArrayList<>();
                        senderGroupMap.put(message.getConversationCode(), senders);
                    }
                    if(msgList == null){
                        msgList = new ArrayList<>();
                        senderMsgGroupMap.put(message.getConversationCode(), msgList);
                    }
                    senders.add(message.getSender());
                    //引用消息情况处理
                    if(message.getMsgType() == 101 && message.getOriginalData() != null){
                        // For a type 101 message with a valid quote, the quoted sender is added as
                        // a target of type "3" so its member record is fetched too and
                        // quoteDisplayName can be filled.
                        TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
                        if(textMsgBody.getQt() != null && textMsgBody.getQt().checkIsValid()){
                            Target target = Target.obtain("3", textMsgBody.getQt().getSender());
                            senders.add(target);
                        }
                    }
                    msgList.add(message);
                }

                // Shared by all lookups started below; each finished conversation increments it.
                // Example: messages from two group conversations give loopSize 2, so onComplete
                // fires on the second increment, whichever lookup finishes last.
                AtomicInteger count = new AtomicInteger(0);
                int loopSize = senderGroupMap.size();
                for(Map.Entry<String, List<Target>> sender : senderGroupMap.entrySet()) {
                    //用户去重
                    HashSet<Target> senderList = new HashSet<>(sender.getValue());
                    // The HashSet drops repeated senders as judged by Target's equals and
                    // hashCode, so a sender with many messages is requested once; list order is
                    // not kept.
                    List<Message> msgList = senderMsgGroupMap.get(sender.getKey());
                    ConversationIdentifier conversationIdentifier = conversationIdentifierMap.get(sender.getKey());
                    // Every key here has an identifier, since only messages with a resolved
                    // identifier were grouped.
                    listGroupMembers(conversationIdentifier.getTarget(), new ArrayList<>(senderList), msgList, callback, count, loopSize);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object postData) {
                // A failed resolution is forwarded as is; no messages are delivered and onComplete
                // is not called from here.
                callback.onError(errorCode, errorMessage, postData);
            }

            // Completion is signalled by the member lookups, not by this resolution step.
            @Override
            public void onComplete() {

            }
        });

        // true only means the asynchronous work has started; results arrive through the callback.
        return true;
    }


    /**
     * 批量构建群成员肖像
     */
    public void listGroupMembers(final Target group, final List<Target> senderList, final List<Message> messages, final DataCallback<List<Message>> callback, final AtomicInteger count, final int loopSize){
        final List<Target> senderCopyList = new ArrayList<>();
        senderCopyList.addAll(senderList);
        if(!CollectionUtil.isEmpty(senderCopyList)){
            // The view maps are written on the same Message objects that onComplete then delivers
            // for this conversation.
            groupMemberService.listGroupMembersWithMemberIds(group, new ArrayList<>(senderList), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<GroupMember>>() {
                @Override
                public void onData(List<GroupMember> groupMembers) {
                    // A null or empty result leaves these messages untouched; they are still
                    // delivered in onComplete.
                    if(groupMembers == null || CollectionUtil.isEmpty(groupMembers)){
                        return;
                    }
                    setMessageViewMap(messages, groupMembers);
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object postData) {
                    // Errors go straight to the caller; the shared counter advances only in
                    // onComplete or the empty branch below.
                    callback.onError(errorCode, errorMessage, postData);
                }

                @Override
                public void onComplete() {
                    // This conversation's messages are delivered whether or not any member
                    // matched, then the shared counter is advanced.
                    callback.onData(messages);
                    process();
                }

                private void process(){
                    // incrementAndGet is atomic across lookups that may finish on different
                    // threads, so only the increment that reaches loopSize calls onComplete.
                    if(count.incrementAndGet() == loopSize){
                        callback.onComplete();
                    }
                }
            });
        } else {
            // No senders to look up: deliver the messages unchanged and count this conversation as
            // finished at once.
            callback.onData(messages);
            if(count.incrementAndGet() == loopSize){
                callback.onComplete();
            }
        }
    }

    /**
     * Writes profile fields into each message's view map in place, pairing a member with a message
     * when the sender's target id and target type equal the member's target id and account type.
     */
    public void setMessageViewMap(final List<Message> messages, final List<GroupMember> groupMembers){
        //role到tag映射的JSON配置
        if(!isInitConfig){
            //初始化Tag相关配置
            this.initRoleTagConfig();
            // Set even when loading failed, so the role tag config is not read again through this
            // path.
            isInitConfig = true;
        }

        //2. 为每条消息匹配GroupMember
        for(Message message : messages){
            // Each member is tested both as the message sender and as the quoted sender.
            for(GroupMember groupMember : groupMembers){
                if(TextUtils.equals(message.getSender().getTargetId(), groupMember.getTargetId()) && TextUtils.equals(message.getSender().getTargetType(), groupMember.getAccountType())){
                    if(message.getViewMap() == null){
                        message.setViewMap(new HashMap<String, Object>());
                    }
                    //set nikeNameString
                    String displayName = getGroupMemberName(groupMember);
                    if(!TextUtils.isEmpty(displayName)) {
                        // group_nick receives the nick name, but the guard tests the display name,
                        // so it is written only when a display name exists.
                        message.getViewMap().put("group_nick", groupMember.getNickName());
                    }
                    //set displayName
                    if(!message.getViewMap().containsKey("bizType") || !message.getViewMap().containsKey("displayName")) {
                        //判空处理
                        if(!TextUtils.isEmpty(displayName)) {
                            // displayName is overwritten unless the map already holds both bizType
                            // and displayName; an existing displayName alone does not keep it.
                            message.getViewMap().put("displayName", displayName);
                        }
                    }
                    //标记资料已加载，用于DataSDK判断是否要补数据
                    message.getViewMap().put("profile_data_load_flag", true);
                    //set avatarURL
                    if(!message.getViewMap().containsKey("avatarURL")){
                        // An avatar already in the view map is kept; the member avatar only fills
                        // a gap.
                        if(!TextUtils.isEmpty(groupMember.getAvatarURL())) {
                            message.getViewMap().put("avatarURL", groupMember.getAvatarURL());
                        }
                    }
                    //set tag
                    boolean showName = false;
                    // Only the current user's own messages depend on the group's biz type; every
                    // other sender gets showName true.
                    if(TextUtils.equals(message.getSender().getTargetId(), userId) && TextUtils.equals(message.getSender().getTargetType(), accountType)){
                        // Example: after putBizMap(code, "x") and a config whose bizTypes holds
                        // "x", the user's own messages in that conversation show the name; without
                        // a putBizMap entry null is looked up.
                        if(checkSupportShowNameBizTypeGroup(groupBizMap.get(message.getConversationCode()))){
                            message.getViewMap().put("showName", true);
                            showName = true;
                        } else {
                            message.getViewMap().put("showName", false);
                        }
                    } else {
                        message.getViewMap().put("showName", true);
                        showName = true;
                    }
                    //优先取amp_tag，没有则走role对应的配置
                    if(showName){
                        // A non-empty amp_tag from the member's ext info wins and is stored as
                        // given; otherwise the group role selects a configured tag, and a role
                        // missing from the config adds none.
                        String tag = ValueUtil.getString(groupMember.getExtInfo(), "amp_tag", null);
                        if(!TextUtils.isEmpty(tag)){
                            message.getViewMap().put("tag", tag);
                            message.getViewMap().put("tag_type", "amp_tag");
                        } else {
                            RoleTagMapping roleTagMapping = roleTagConfigMap.get(groupMember.getGroupRole());
                            if(roleTagMapping != null){
                                // The mapping is stored as JSON of its public fields; tag_type
                                // tells readers which of the two tag forms is present.
                                message.getViewMap().put("tag", JSON.toJSONString(roleTagMapping));
                                message.getViewMap().put("tag_type", "default_tag");
                            }
                        }
                    }
                    // Runs for every matched member, whatever showName came to.
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannelFromGroupMember(groupMember, message);

                }
                // This check sits outside the sender match, so the quote is tested against every
                // member and the body is parsed again for each one.
                if(message.getMsgType() == 101){
                    TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
                    //有引用消息
                    if(textMsgBody.getQt() != null && textMsgBody.getQt().checkIsValid()){
                        // Only the target id is compared here, not the account type as in the
                        // sender match.
                        if(TextUtils.equals(textMsgBody.getQt().getSender(), groupMember.getTargetId())){
                            if(MessageLog.isDebug()){
                                MessageLog.d("quote", "put displayQuoteName:" + groupMember.getNickName());
                            }
                            // The quoted name uses the member's nick name, not its display name.
                            String displayQuoteName = groupMember.getNickName();
                            if(!TextUtils.isEmpty(displayQuoteName)){
                                message.getViewMap().put("quoteDisplayName", displayQuoteName);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取GroupMember的显示名
     */
    private String getGroupMemberName(GroupMember member){
        // Returns the display name as is; callers treat null and empty alike through
        // TextUtils.isEmpty.
        String finalName = member.getDisplayName();
        return  finalName;
    }



    /**
     * 获取允许显示NickName的群类型
     * 群类型配置中心配置
     */
    public void getSupportShowNameBizTypeGroup(){
        // Expected form is a JSON object with a bizTypes array, for example
        // {"bizTypes":["a","b"]}, which adds a and b; the empty default leaves the list empty.
        String showNameGroupBizType = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "supportShowNameGroup", "");
        MessageLog.e(TAG, "getSupportShowNameBiztTypeGroup " + showNameGroupBizType);
        // The list is created before parsing, so an empty or failed config still counts as loaded
        // and checkSupportShowNameBizTypeGroup does not read the config again.
        if(supportShowNameGroupBizTypeList == null){
            supportShowNameGroupBizTypeList = new ArrayList<>();
        }
        if(!com.taobao.message.kit.util.TextUtils.isEmpty(showNameGroupBizType)){
            try{
                Map<String, List<String>> bizTypeListMap = JSON.parseObject(showNameGroupBizType, new TypeReference<Map<String, List<String>>>(){});
                if(bizTypeListMap != null && bizTypeListMap.size() > 0){
                    List<String> bizTypeList = bizTypeListMap.get("bizTypes");
                    if(bizTypeList != null && bizTypeList.size() > 0){
                        // Entries are appended to whatever the list already holds.
                        supportShowNameGroupBizTypeList.addAll(bizTypeList);
                    }
                }
            }catch (Exception e){
                // Parse errors are only logged; the list keeps what it held before.
                MessageLog.e(TAG, "getSupportShowNameBiztTypeGroup " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断群类型是否允许显示nickname
     */
    public boolean checkSupportShowNameBizTypeGroup(String bizType){
        // Loads the config only while the list is still null.
        if(supportShowNameGroupBizTypeList == null){
            getSupportShowNameBizTypeGroup();
        }
        // contains uses equals, so the biz type must match a configured entry exactly.
        if(supportShowNameGroupBizTypeList != null && supportShowNameGroupBizTypeList.contains(bizType)){
            return true;
        }
        return false;
    }

    /**
     * 记录会话Id对应群类型，用于群成员ViewMap
     */
    public void putBizMap(String conversationCode, String bizType){
        // A later call for the same conversation code replaces the earlier biz type, which
        // setMessageViewMap reads when deciding showName for the current user.
        groupBizMap.put(conversationCode, bizType);
    }

    /**
     * Returns null for a conversation never passed to putBizMap.
     */
    public String getBizType(String conversationCode){
        return groupBizMap.get(conversationCode);
    }

    /**
     * No per-user setup is done; the context passed in is ignored.
     */
    @Override
    public void onInitContext(UserContext userContext) {

    }

    /**
     * 角色标
     */
    public static class RoleTagMapping implements Serializable {
        /**
         * The public fields are both the parse target for the config JSON and the keys of the JSON
         * written into a message's tag entry; role is matched against GroupMember.getGroupRole().
         */
        public String role;
        public String name;
        public String tagcr;//tag text color
        public String taglcr;//tag leftarc color
        public String tagrcr;//tag rightarc color

        /**
         * No code here creates a mapping directly; instances come from JSON.parseArray in
         * initRoleTagConfig.
         */
        private RoleTagMapping() {}
    }


}
