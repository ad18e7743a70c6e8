/*
 * Fills the view map of group conversations (entity type "G") in three chained asynchronous
 * lookups: group profiles, then selected group members, then locally stored relation remark names.
 * handle picks the group conversations and indexes them by group id plus biz type. The group
 * callback writes group-level values and asks, for each group, for the current user and the last
 * message sender as members. The member callback writes sender name, avatar and the user's role,
 * and its completion looks up remark names that override the sender name. Paths end in postData
 * with the whole input list, most after refreshViewMap on the filtered group conversations.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description : 群类型会话的 viewMap 处理
 */
public class ImGroupIConversationViewMapProfileImpl extends AbstractIConversationViewMapImpl {

    private static final String TAG = "viewMap:group";

    /**
     * mIdentity and mIdentityType select the data SDK facade from GlobalContainer, both here and
     * again inside each lookup.
     */
    public String mIdentity;

    public String mIdentityType;

    /**
     * Compared with member ids to tell the current user apart from the last message sender, and
     * used to build the current user's member target.
     */
    public String mSelfUserId;

    /**
     * Resolved once at construction and only used to reach the relation service; the group and
     * member services are looked up again from GlobalContainer on each call.
     */
    public IDataSDKServiceFacade dataSDKServiceFacade;

    public ImGroupIConversationViewMapProfileImpl(String mIdentity, String mIdentityType, String mSelfUserId) {
        this.mIdentity = mIdentity;
        this.mIdentityType = mIdentityType;
        this.mSelfUserId = mSelfUserId;
        dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
    }

    /**
     * Returns false when the list is null or empty, when no conversation has entity type "G", or
     * when no group service is available. True only means the lookups were started; values arrive
     * later through postData on dataCallback with the full input list, non-group conversations
     * included.
     */
    @Override
    public boolean handle(List<Conversation> list, DataCallback<List<Conversation>> dataCallback) {

        if (list == null || list.size() == 0) {
            MessageLog.e(TAG, "--return false");
            return false;
        }
        // Key is target id concatenated with biz type, e.g. group "g1" with biz type "11" gives
        // "g111"; the group and member callbacks rebuild the same string to find the conversation
        // again.
        Map<String, Conversation> conversationMap = new HashMap<>();
        List<Target> targets = new ArrayList<>();
        for (Conversation conversation : list) {
            //不符合自己处理的会话跳过不处理
            if (isConversationFilter(conversation)) {
                continue;
            }
            // Two conversations on the same group with different biz types add the target twice
            // but get separate map entries.
            targets.add(conversation.getConversationIdentifier().getTarget());
            conversationMap.put(conversation.getConversationIdentifier().getTarget().getTargetId()+conversation.getConversationIdentifier().getBizType(), conversation);
        }

        IGroupServiceFacade mGroupService = GlobalContainer.getInstance()
                .get(IDataSDKServiceFacade.class, mIdentity, mIdentityType)
                .getGroupService();

        if (mGroupService == null || conversationMap.size() == 0) {
            MessageLog.e(TAG, "  ImGroupIConversationViewMapProfileImpl " + " return false");
            return false;
        }

        // handle returns without waiting for the callbacks below.
        doListGroupProfile(mGroupService, targets, conversationMap, list, dataCallback);

        return true;
    }

    private void doListGroupProfile(IGroupServiceFacade mGroupService, List<Target> targets, final Map<String, Conversation> conversationMap, final List<Conversation> conversations, final DataCallback<List<Conversation>> callback) {
        // Filled by doListGroupMemberProfile: group target to the member targets to fetch (current
        // user and, if different, the last sender).
        final Map<Target, List<Target>> groupMemberMap = new HashMap<>();
        // Maps getGroupMember2BizTypeKey strings to the group's biz type, so each member result
        // can be turned back into a conversationMap key.
        final Map<String,String> groupMemberBizMap = new HashMap<>();
        mGroupService.listGroupWithGroupIds(
                targets,
                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Group>>() {
                    // A set, so a group delivered in more than one onData call is kept once, by
                    // Group equality.
                    private Set<Group> mGroupList = new HashSet<>();
                    @Override
                    public void onData(List<Group> groups) {
                        if (groups != null && groups.size() > 0) {
                            mGroupList.addAll(groups);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both maps are filled synchronously inside this call, so the emptiness
                        // check below shows whether a member lookup was started.
                        doListGroupMemberProfile(new ArrayList<Group>(mGroupList), conversationMap,groupMemberBizMap, groupMemberMap, callback, conversations);
                        // Empty when no returned group matched a conversation or every match
                        // failed in the try block; then nothing else will refresh, so it is done
                        // here.
                        boolean directlyPost = groupMemberMap.isEmpty();
                        if(directlyPost){
                            refreshViewMap(getFilterConversation(conversations),mIdentity,mIdentityType);
                        }
                        // Passes false when the member lookup is pending; that lookup's callbacks
                        // later post again with true.
                        postData(callback, conversations, directlyPost);
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        MessageLog.e(TAG, "--doListGroupProfile onError " + s1);
                        // Posts the conversations without any group values and without
                        // refreshViewMap.
                        postData(callback, conversations, true);
                    }
                }
        );
    }

    public void doListGroupMemberProfile(List<Group> groups, Map<String, Conversation> conversationMap,Map<String,String> groupMemberBizMap, Map<Target,List<Target>> groupMemberMap, DataCallback<List<Conversation>> dataCallback, List<Conversation> conversations) {
        for (Group group : groups) {
            // Same key format as in handle, so biz type must match as well as group id.
            Conversation conversation = conversationMap.get(group.getTargetId()+group.getBizType());
            if (conversation != null) {
                conversation.setViewMapValue("avatarURL",group.getAvatarURL());
                List<Target> mList = group.getMembers();
                if (mList != null) {
                    // Count is the size of the member list the group carries, 0 when absent.
                    conversation.setViewMapValue("group_members_count",mList.size());
                } else {
                    conversation.setViewMapValue("group_members_count", 0);
                }
                mergeDisplayName(conversation,group.getDisplayName());
                conversation.setViewMapValue("groupExt",group.getExtInfo());
                // Only the first linked group's id is stored.
                if(group.getLinkGroups() != null && group.getLinkGroups().size()>0){
                    conversation.setViewMapValue("linkVGroupId", (group.getLinkGroups().get(0).getTargetId()));
                }
                try {
                    // A null conversation content or summary throws here and lands in the catch,
                    // so that group gets no member lookup but keeps the values set above.
                    Target targetCurr = conversation.getConversationContent().getLastMessageSummary().getSender();
                    Target target = Target.obtain(group.getTargetId());
                    // The key recorded for the current user uses this account type, so a member
                    // result for the user only matches when its account type gives the same key.
                    Target targetMe = Target.obtain("3", mSelfUserId);
                    List<Target> members = new ArrayList<>();
                    // An invalid target is left out of the lookup, but its biz key is still
                    // recorded below.
                    if(targetMe.isValid()) {
                        members.add(targetMe);
                    }
                    groupMemberBizMap.put(getGroupMember2BizTypeKey(target.getTargetId(),targetMe),group.getBizType());
                    // A sender equal to the current user is not added twice, so the list then
                    // holds one entry; the member callback uses that size.
                    if (targetCurr != null && !TextUtils.equals(targetCurr.getTargetId(), targetMe.getTargetId())) {
                        if(targetCurr.isValid()) {
                            members.add(targetCurr);
                        }
                        groupMemberBizMap.put(getGroupMember2BizTypeKey(target.getTargetId(),targetCurr),group.getBizType());
                    }
                    // One entry per group target; a later group with the same id replaces the
                    // earlier list.
                    groupMemberMap.put(target, members);
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e(TAG, "doGroupListProfile " + " getConvContent().getMsgSummary().getSenderTarget() is null");
                }
            } else {
                MessageLog.e(TAG, "doGroupListProfile " + "  get conversation is null");
            }
        }
        if (groupMemberMap.size() > 0) {
            listGroupMemberProfile(conversationMap, groupMemberMap, dataCallback,groupMemberBizMap,conversations);
        }
    }

    /**
     * Joins group id, member id and member type with underscores, e.g. "g1", id "u9", type "3"
     * gives "g1_u9_3".
     */
    public String getGroupMember2BizTypeKey(String groupId,Target target){
        return groupId+"_"+target.getTargetId()+"_"+target.getTargetType();
    }

    private void listGroupMemberProfile(final Map<String, Conversation> conversationMap, Map<Target, List<Target>> groupMemberMap, final DataCallback<List<Conversation>> dataCallback,final Map<String,String> groupMemberBizMap,final List<Conversation> conversations) {
        GlobalContainer.getInstance()
                .get(IDataSDKServiceFacade.class, mIdentity, mIdentityType)
                .getGroupMemberService()
                .listGroupMembersWithTargetsMap(groupMemberMap, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<Target, List<GroupMember>>>() {

                    // Collects members across every onData call for the relation lookup in
                    // onComplete.
                    private List<GroupMember> groupMemberList = new ArrayList<>();


                    @Override
                    public void onData(Map<Target, List<GroupMember>> data) {
                        if (data != null && data.size() > 0) {
                            // Each onData call appends its members and then walks the whole
                            // accumulated list, so members from earlier calls are applied again.
                            Iterator<List<GroupMember>> iterator = data.values().iterator();
                            while (iterator.hasNext()) {
                                List<GroupMember> subList = iterator.next();
                                groupMemberList.addAll(subList);
                            }
                            Iterator<GroupMember> iterator1 = groupMemberList.iterator();
                            while (iterator1.hasNext()) {
                                GroupMember groupMember = iterator1.next();
                                // Rebuilds the key from the member's group id, account type and id
                                // to recover the biz type; a miss gives a null biz type and
                                // usually no conversation.
                                String bizType = groupMemberBizMap.get(getGroupMember2BizTypeKey(groupMember.getGroup().getTargetId(),Target.obtain(groupMember.getAccountType(), groupMember.getTargetId())));
                                Conversation conversation = conversationMap.get(groupMember.getGroup().getTargetId()+bizType);
                                if (conversation != null) {
                                    // Relies on the member's group target being equal to the key
                                    // stored in groupMemberMap.
                                    List<Target> targets = groupMemberMap.get(groupMember.getGroup());
                                    Target sender = null;
                                    if (conversation.getConversationContent() != null && conversation.getConversationContent().getLastMessageSummary()!=null){
                                        sender = conversation.getConversationContent().getLastMessageSummary().getSender();
                                    }

                                    if (targets != null) {
                                        // Any member other than the current user is the last
                                        // sender, so their non-empty nickname and avatar fill the
                                        // sender fields.
                                        if (!TextUtils.equals(groupMember.getTargetId(), mSelfUserId)) {
                                            if (!TextUtils.isEmpty(groupMember.getNickName())) {
                                                conversation.setViewMapValue("lastMsgSenderName", groupMember.getNickName());
                                            }
                                            if (!TextUtils.isEmpty(groupMember.getAvatarURL())) {
                                                conversation.setViewMapValue("lastMsgSenderAvatarURL", groupMember.getAvatarURL());
                                            }

                                        } else {
                                            // The current user's own profile fills the sender
                                            // fields only when one target was requested and a
                                            // sender exists, e.g. the user sent the last message,
                                            // giving the list [self].
                                            if (TextUtils.equals(groupMember.getTargetId(), mSelfUserId) && targets.size() == 1 && sender != null) {
                                                if (!TextUtils.isEmpty(groupMember.getNickName())) {
                                                    conversation.setViewMapValue("lastMsgSenderName", groupMember.getNickName());
                                                }
                                                if (!TextUtils.isEmpty(groupMember.getAvatarURL())) {
                                                    conversation.setViewMapValue("lastMsgSenderAvatarURL", groupMember.getAvatarURL());
                                                }
                                            }
                                            // The group role is recorded for the current user
                                            // whenever their member record comes back.
                                            if (TextUtils.equals(groupMember.getTargetId(), mSelfUserId)) {
                                                conversation.setViewMapValue("groupRole", groupMember.getGroupRole());
                                            }
                                        }
                                    }
                                    // Set for every matched member, even when no value above was
                                    // written.
                                    conversation.setViewMapValue("group_data_load_flag",true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // No relation service: finish with member data only.
                        IRelationServiceFacade mRelationServiceFacade = dataSDKServiceFacade.getRelationService();
                        if (mRelationServiceFacade == null) {
                            //conv数据组装完成，可以刷新了
                            refreshViewMap(getFilterConversation(conversations),mIdentity,mIdentityType);
                            postData(dataCallback, conversations, true);
                            MessageLog.e(TAG, "relationServiceFacade is null");
                            return;
                        }

                        // contains keeps each account once in first-seen order, relying on
                        // RelationParam equality.
                        List<RelationParam> list = new ArrayList<>();
                        for (GroupMember groupMember : groupMemberList) {
                            RelationParam relationParam = new RelationParam(Target.obtain(groupMember.getAccountType(), groupMember.getTargetId()));
                            if (!list.contains(relationParam)) {
                                list.add(relationParam);
                            }
                        }

                        // FORCE_LOCAL reads only locally stored relations.
                        mRelationServiceFacade.listRelationsByRelationParams(list, FetchStrategy.FORCE_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Relation>>() {

                            private List<Relation> mRelationList = new ArrayList<>();

                            @Override
                            public void onData(List<Relation> relations) {
                                if (relations != null) {
                                    mRelationList.addAll(relations);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // With no relations the remark step is skipped but refresh and
                                // posting still happen.
                                if (mRelationList.size() > 0) {
                                    Map<String, String> map = new HashMap<>();
                                    for (Relation relation:mRelationList){
                                        // Several relations for one target id keep the last remark
                                        // name.
                                        map.put(relation.getTarget().getTargetId(),relation.getTargetRemarkName());
                                    }
                                    // Walks every input conversation, non-group ones included; a
                                    // non-empty remark replaces the nickname set by the member
                                    // step.
                                    for (Conversation conversation : conversations) {
                                        Target sender = null;
                                        if (conversation.getConversationContent() != null && conversation.getConversationContent().getLastMessageSummary()!=null){
                                            sender = conversation.getConversationContent().getLastMessageSummary().getSender();
                                        }
                                        if(sender != null) {
                                            String remarkName = map.get(sender.getTargetId());
                                            if (!TextUtils.isEmpty(remarkName)) {
                                                conversation.setViewMapValue("lastMsgSenderName", remarkName);
                                            }
                                        }
                                    }
                                }

                                //conv数据组装完成，可以刷新了
                                refreshViewMap(getFilterConversation(conversations),mIdentity,mIdentityType);
                                //刷新数据
                                postData(dataCallback, conversations, true);
                            }

                            // Relation failure still finishes with the member data already
                            // written.
                            @Override
                            public void onError(String errorCode, String errorMsg, Object errorObj) {
                                //conv数据组装完成，可以刷新了
                                refreshViewMap(getFilterConversation(conversations),mIdentity,mIdentityType);
                                //刷新数据
                                postData(dataCallback, conversations, true);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        MessageLog.e(TAG, "--listGroupMemberProfile onError " + errorObj + " --> " + errorMsg);
                        // A member lookup error still runs onComplete, so the relation lookup and
                        // posting happen with whatever members were gathered.
                        onComplete();
                    }
                });
    }

    /**
     * True means the conversation is not a group one and handle skips it.
     */
    @Override
    public boolean isConversationFilter(Conversation conversation){
        //不符合自己处理的会话跳过不处理
        return !TextUtils.equals("G", conversation.getConversationIdentifier().getEntityType());
    }

    /**
     * Builds the list given to refreshViewMap: group conversations only, minus those in status 1;
     * postData still gets the unfiltered list.
     */
    public List<Conversation> getFilterConversation(List<Conversation> conversations){
        List<Conversation> temp = new ArrayList<>();
        for (Conversation conversation:conversations){
            if(TextUtils.equals(conversation.getConversationIdentifier().getEntityType(), "G")){
                //跳过状态为 1 的会话
                if(conversation.getStatus() != 1){
                    temp.add(conversation);
                }
            }
        }
        return temp;
    }
}
