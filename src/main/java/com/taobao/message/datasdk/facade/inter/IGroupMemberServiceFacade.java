/*
 * Contract for reading and changing group membership of one account on one channel. Each operation
 * answers through its DataCallback, and changes reach the listeners added by addEventListener.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;

import java.util.List;
import java.util.Map;

/**
 * Group members of one account (identifier) on one channel (type).
 */
public interface IGroupMemberServiceFacade {

    String getIdentifier();

    String getType();

    /**
     * All members of the group, fetched according to the strategy and narrowed by the condition.
     */
    void listGroupAllMembersWithGroupId(Target group, FetchStrategy fetchStrategy, Condition condition,
                                        DataCallback<List<GroupMember>> callback);

    void listGroupMembersWithMemberIds(Target group, List<Target> memberIds, FetchStrategy fetchStrategy,
                                       DataCallback<List<GroupMember>> callback);

    /**
     * Batches several groups: the keys are groups and the values the members wanted, and the
     * answer is keyed by the same groups.
     */
    void listGroupMembersWithTargetsMap(Map<Target, List<Target>> groupToMembers,
                                        DataCallback<Map<Target, List<GroupMember>>> callback);

    void listGroupMemberWithGroupRole(Target group, String role, DataCallback<List<GroupMember>> callback);

    /**
     * The answer tells, for each invited target, whether the invitation succeeded.
     */
    void inviteGroupMembers(List<Target> memberIds, Target group, Map<String, String> ext,
                            DataCallback<Map<Target, Boolean>> callback);

    void joinGroup(Target group, Target inviter, Map<String, String> ext, DataCallback<Boolean> callback);

    void deleteGroupMembers(Target group, List<Target> memberList, DataCallback<Boolean> callback);

    /**
     * The account leaves the group itself, whereas deleteGroupMembers removes the listed members.
     */
    void exitFromGroup(Target group, DataCallback<Boolean> callback);

    void updateGroupMember(Target group, Target member, Map<String, Object> ext, DataCallback<GroupMember> callback);

    /**
     * isBlack chooses between setting and clearing the state for every listed member; the answer
     * is given per member.
     */
    void blackGroupMember(Target group, List<Target> members, boolean isBlack,
                          DataCallback<Map<Target, Boolean>> callback);

    void addEventListener(GroupMemberService.EventListener listener);

    void removeEventListener(GroupMemberService.EventListener listener);
}
