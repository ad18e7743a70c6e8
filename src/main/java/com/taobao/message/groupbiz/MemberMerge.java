/*
 * Contract for fetching group members or user profiles with the display name filled in. The fetch
 * methods are asynchronous and answer through a DataCallback. They differ in how targets are
 * named: one group, a list within one group, a map of groups, or plain user targets.
 * mergeGroupMemberData and getMergeName work synchronously and return their result directly.
 */
package com.taobao.message.groupbiz;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.List;
import java.util.Map;

/**
 * Group members and profiles with the name to show merged in: the friend remark first, else the
 * member's or user's own name.
 */
public interface MemberMerge {

    void getGroupAllMembersMergeName(Target target, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);

    void getGroupMemberByTargetListMergeName(Target targetGroup, List<Target> targetList, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);

    void getGroupMemberByTargetMapMergeName(Map<Target, List<Target>> targetMap, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);

    void getGroupMemberMergeName(Map<Target, List<Target>> targetMap, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);

    /**
     * This one answers with Profile objects rather than GroupMember, as the targets are users, not
     * members of a named group.
     */
    void getMemberByTargetListMergeName(List<Target> keys, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<Profile>> callback);

    /**
     * This combines three lists already at hand and returns the merged members directly, with no
     * callback.
     */
    List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMemberList, List<Profile> profileList, List<Relation> relationList);

    /**
     * Per the rule of this type, the friend remark wins over friendName. What counts as an absent
     * remark is left to the implementation.
     */
    String getMergeName(String friendRemark, String friendName);
}
