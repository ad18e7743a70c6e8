/*
 * Exposes group-member operations for one identifier and type pair by forwarding them to a member
 * service fetched once at construction. Most calls wrap the caller's callback in a
 * MonitorCallback, tagged with the type, a shared monitor point and the method name, and then in a
 * MessageWrapperThreadPoolCallback. exitFromGroup chains two requests: it first looks up the group
 * through the group service held in GlobalContainer, then exits it, and on success invalidates the
 * group's conversation using the fetched biz type. Listener registration and the two getters pass
 * through with no wrapping.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupMemberServiceFacade implements IGroupMemberServiceFacade {

    /**
     * Shared monitor point for every wrapped call here; each call tells them apart by passing its
     * own method name to MonitorCallback.
     */
    private static final String MONITOR_POINT = "GroupMemberAPI";

    /**
     * Resolved once in the constructor, so all later calls go to the member service of the
     * identifier and type given then.
     */
    public GroupMemberService memberService;

    public String mIdentifier;
    public String mType;

    public GroupMemberServiceFacade(String identifier ,String type){
        this.mIdentifier = identifier;
        this.mType = type;
        // GroupMgr.getInstance is keyed by the same identifier and type that later tag monitoring
        // and select the facade in GlobalContainer, so the three stay in step.
        memberService = GroupMgr.getInstance(mIdentifier,mType).getGroupMemberService();
    }



    @Override
    public void listGroupAllMembersWithGroupId(Target target, FetchStrategy fetchStrategy, Condition condition, final DataCallback<List<GroupMember>> callback) {
        memberService.listGroupAllMembersWithGroupId(target, fetchStrategy, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<List<GroupMember>>(mType,MONITOR_POINT,"listGroupAllMembersWithGroupId",callback)));
    }

    @Override
    public void listGroupMembersWithMemberIds(Target target, List<Target> targetList, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        memberService.listGroupMembersWithMemberIds(target, targetList, fetchStrategy, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<List<GroupMember>>(mType,MONITOR_POINT,"listGroupMembersWithMemberIds",callback)));
    }

    @Override
    public void listGroupMembersWithTargetsMap(Map<Target, List<Target>> map, DataCallback<Map<Target, List<GroupMember>>> callback) {
        // Unlike the other list calls, the caller cannot choose a fetch strategy here;
        // REMOTE_WHILE_INVALID_LOCAL is always used.
        memberService.listGroupMembersWithTargetsMap(map, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<Map<Target, List<GroupMember>>>(mType,MONITOR_POINT,"listGroupMembersWithTargetsMap",callback)));
    }

    @Override
    public void listGroupMemberWithGroupRole(Target target, String role, DataCallback<List<GroupMember>> callback) {
        memberService.listGroupMemberWithGroupRole(target, role, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<List<GroupMember>>(mType,MONITOR_POINT,"listGroupMemberWithGroupRole",callback)));
    }

    @Override
    public void inviteGroupMembers(List<Target> list, Target target, Map<String, String> map, DataCallback<Map<Target, Boolean>> dataCallback) {
        memberService.inviteGroupMembers(list,target,map, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<Map<Target, Boolean>>(mType,MONITOR_POINT,"inviteGroupMembers",dataCallback)));
    }

    @Override
    public void joinGroup(Target target, Target target1, Map<String, String> map, final DataCallback<Boolean> callback) {
        // The anonymous callback passes each of data, complete and error to the caller's callback
        // unchanged, so the caller sees the same events as with a direct pass-through.
        memberService.joinGroup(target, target1, map, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<Boolean> (mType,MONITOR_POINT,"joinGroup",new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean success) {
                callback.onData(success);
            }
            @Override
            public void onComplete() {
                callback.onComplete();
            }
            @Override
            public void onError(String code, String info, Object data) {
                callback.onError(code, info, data);
            }
        })));
    }

    @Override
    public void deleteGroupMembers(Target group, List<Target> memberList, DataCallback<Boolean> dataCallback) {
        memberService.deleteGroupMembers(group, memberList, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<Boolean>(mType,MONITOR_POINT,"deleteGroupMembers",dataCallback)));
    }

    /**
     * Any error from the group lookup reaches the caller and the exit request is never sent. The
     * exit itself only starts once the lookup calls onComplete.
     */
    @Override
    public void exitFromGroup(final Target group, final DataCallback<Boolean> callback) {
        // Fetch the group first so its biz type is known when invalidating the conversation after exit
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, mType)
                .getGroupService().listGroupWithGroupIds(Arrays.asList(group), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<List<Group>>(mType,MONITOR_POINT,"exitFromGroup",new DataCallback<List<Group>>() {

                    // Holds the first group from the lookup between onData and onComplete, because
                    // the biz type is only needed after the exit succeeds.
                    public Group targetGroup = null;
                    @Override
                    public void onData(List<Group> dataList) {
                        // An empty or null lookup result leaves targetGroup null. The exit still
                        // goes ahead, but the conversation is not invalidated afterwards.
                        if (dataList != null && dataList.size() > 0) {
                            targetGroup =  dataList.get(0);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This inner callback is not wrapped in MonitorCallback or
                        // MessageWrapperThreadPoolCallback, so the exit's results go straight to
                        // the caller's callback from whatever thread the member service uses.
                        memberService.exitFromGroup(group, new DataCallback<Boolean>() {
                            @Override
                            public void onData(Boolean success) {
                                // Invalidation needs both a successful exit and a known biz type.
                                // For example, success true with an empty lookup skips it, yet the
                                // caller still receives true.
                                if(success && targetGroup!=null){
                                    GroupInvalidConversation.invalidGroupConversation(new GroupInvalidConversation.TargetAndBizType(group, targetGroup.getBizType()),mIdentifier,mType);
                                }
                                // The caller gets the exit result after any invalidation has been
                                // requested, not before.
                                callback.onData(success);
                            }

                            @Override
                            public void onComplete() {
                                callback.onComplete();
                            }

                            @Override
                            public void onError(String code, String info, Object data) {
                                callback.onError(code, info, data);
                            }
                        });

                    }

                    @Override
                    public void onError(String code, String info, Object data) {
                        // The lookup failed, so the caller gets the lookup's error code and info,
                        // not an exit error.
                        callback.onError(code, info, data);
                    }
                })));


    }

    @Override
    public void updateGroupMember(Target group, Target member, Map<String, Object> map, DataCallback<GroupMember> dataCallback) {
        memberService.updateGroupMember(group, member, map, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<GroupMember>(mType,MONITOR_POINT,"updateGroupMember",dataCallback)));
    }

    @Override
    public void blackGroupMember(Target groupId, List<Target> members, boolean isBlack, DataCallback<Map<Target, Boolean>> dataCallback) {
        memberService.blackGroupMember(groupId, members, isBlack, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<Map<Target, Boolean>>(mType,MONITOR_POINT,"blackGroupMember",dataCallback)));
    }

    @Override
    public void addEventListener(GroupMemberService.EventListener listener) {
        // Listeners are registered directly on the member service without monitoring, so they see
        // its events on its own threads.
        memberService.addEventListener(listener);
    }

    @Override
    public void removeEventListener(GroupMemberService.EventListener listener) {
        memberService.removeEventListener(listener);
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }

}
