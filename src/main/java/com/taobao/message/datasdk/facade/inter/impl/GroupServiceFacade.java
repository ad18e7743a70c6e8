/*
 * Exposes group operations for one identifier and type by forwarding each call to the GroupService
 * that GroupMgr returns for that pair, which is fetched once in the constructor. Each callback
 * given directly to GroupService by the four listing, create and update methods, and by the lookup
 * step of disbandGroup, is wrapped in a MonitorCallback tagged with the type, the GroupAPI point
 * and the method name, and then in a MessageWrapperThreadPoolCallback. Disbanding runs as a chain:
 * a lookup of the target group, the disband request, and then invalidation of the group's
 * conversation and of the conversations of its linked groups. Only the id-based listing checks the
 * service init state before calling through.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Group service facade implementation
 */
public class GroupServiceFacade implements IGroupServiceFacade {
    /**
     * Key passed to GroupMgr, ServiceInitState and the conversation invalidation helpers; it is
     * public and not final, but groupService is resolved from it only once, so reassigning it
     * later does not switch the service.
     */
    public  String mIdentifier;
    /**
     * Passed to GroupMgr, used as the MonitorCallback tag and passed to the invalidation helpers.
     */
    public  String mType;
    /**
     * Resolved in the constructor; every group operation delegates to it.
     */
    public GroupService groupService;
    /**
     * Monitor point name shared by every MonitorCallback this class creates.
     */
    private static final String MONITOR_POINT = "GroupAPI";

    public GroupServiceFacade(String identifier, String type){
        this.mIdentifier = identifier;
        this.mType = type;
        // Resolving the service here ties this instance to one identifier and type pair for its
        // whole lifetime.
        groupService = GroupMgr.getInstance(mIdentifier, mType).getGroupService();
    }


    @Override
    public void listAllGroup(FetchStrategy strategy, DataCallback<List<Group>> callback) {
        // The caller's callback sits inside a MonitorCallback, which sits inside a
        // MessageWrapperThreadPoolCallback; GroupService only ever calls the outer wrapper.
        groupService.listAllGroup(FetchStrategy.FORCE_REMOTE, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<>(mType, MONITOR_POINT, "listAllGroup",  callback)));
    }

    @Override
    public void listGroupWithGroupIds(List<Target> targets, FetchStrategy strategy, DataCallback<List<Group>> callback) {
        // If the identifier is not marked as initialised, the caller gets error code -1 at once
        // and GroupService is not called; with a null callback this is just a silent return.
        if(!ServiceInitState.getInstance().getState(mIdentifier)){
            if(callback != null){
                callback.onError("-1", "service is unInit", null);
            }
            return;
        }
        groupService.listGroupWithGroupIds(targets, strategy, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<>(mType, MONITOR_POINT, "listGroupWithGroupIds", callback)));
    }

    @Override
    public void createGroup(GroupCreateInfo groupCreateInfo, DataCallback<Group> callback) {
        groupService.createGroup(groupCreateInfo, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<>(mType, MONITOR_POINT, "createGroup", callback)));
    }

    @Override
    public void updateGroup(Target target, Map<String, Object> extInfo, DataCallback<Group> callback) {
        groupService.updateGroup(target, extInfo, new MessageWrapperThreadPoolCallback<>(new MonitorCallback<>(mType, MONITOR_POINT, "updateGroup", callback)));
    }

    @Override
    public void disbandGroup(final Target target, final Map<String, Object> extInfo, final DataCallback<Boolean> callback) {
        // The group is looked up first, with REMOTE_WHILE_INVALID_LOCAL, to learn its biz type and
        // linked groups, which are needed after the disband succeeds; only this lookup is
        // monitored under the name disbandGroup, and the disband request's own callback is not
        // wrapped.
        groupService.listGroupWithGroupIds(Arrays.asList(target), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,  new MessageWrapperThreadPoolCallback<>(new MonitorCallback<>(mType, MONITOR_POINT, "disbandGroup", new DataCallback<List<Group>>() {
            /**
             * 群集合最多包括一个
             */
            private Group targetGroup = null;
            @Override
            public void onData(List<Group> data) {
                if(data != null && data.size() > 0){
                    targetGroup = data.get(0);
                }
            }

            @Override
            public void onComplete() {
                // The disband is sent from onComplete so that targetGroup has already been filled
                // in; it is attempted even when the lookup found no group.
                groupService.disbandGroup(target, extInfo, new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean data) {
                        // The caller hears the result before any local invalidation runs.
                        callback.onData(data);
                        if(data && targetGroup != null) {
                            // The group conversation is invalidated only when the disband
                            // succeeded and the lookup found the group, because the group's biz
                            // type is needed.
                            GroupInvalidConversation.invalidGroupConversation(new GroupInvalidConversation.TargetAndBizType(target, targetGroup.getBizType()), mIdentifier, mType);
                        }
                        /**
                         * 解散大群成功，子群需要置空
                         */
                        if(data) {
                            // Called even when targetGroup is null; invalidSubGroup checks for
                            // that itself.
                            invalidSubGroup(targetGroup);
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object throwable) {
                        callback.onError(errorCode, errorMsg, throwable);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object throwable) {
                // A lookup failure goes to the caller.
                callback.onError(errorCode, errorMsg, throwable);
            }
        })));
    }


    @Override
    public void addEventListener(GroupService.EventListener listener) {
        groupService.addEventListener(listener);
    }

    @Override
    public void removeEventListener(GroupService.EventListener listener) {
        groupService.removeEventListener(listener);
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }
    /**
     * 处理所有子群分组置空逻辑
     * @param targetGroup 大群Group
     */
    public void invalidSubGroup(Group targetGroup){
        // Nothing is done when there is no group or its linked group list is null.
        if(targetGroup != null && targetGroup.getLinkGroups() != null){
            // Linked groups are fetched with REMOTE_WHILE_INVALID_LOCAL to get each one's target
            // id and biz type.
            groupService.listGroupWithGroupIds(targetGroup.getLinkGroups(), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
                // Gathers one entry per group across all onData calls, so everything goes out as
                // one batch when the fetch completes.
                List<GroupInvalidConversation.TargetAndBizType> list = new ArrayList<>();
                @Override
                public void onData(List<Group> data) {
                    if(data != null && data.size() > 0){
                        for(Group group : data){
                            // Each Target is built from the fetched group's target id, with a
                            // fixed first argument of -1.
                            list.add(new GroupInvalidConversation.TargetAndBizType(Target.obtain("-1", group.getTargetId()), group.getBizType()));
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Sends the collected list, which is empty if no group came back.
                    GroupInvalidConversation.invalidGroupConversationBatch(list, mIdentifier, mType);
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object throwable) {

                }
            });
        }
    }
}
