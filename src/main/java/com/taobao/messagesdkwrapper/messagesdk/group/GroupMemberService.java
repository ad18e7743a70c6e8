package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMemberRule;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群成员服务
 */
@Keep
public class GroupMemberService implements IdentifierSupport {

    /**
     * When this static hook is set, each method hands its call and arguments to ipc$dispatch and
     * skips its own body. Primitive arguments such as long and boolean are boxed into the Object[]
     * for that call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Copy-on-write, so the event loops walk a snapshot. A listener may add or remove listeners
     * while an event is delivered without a ConcurrentModificationException. A listener added
     * during delivery does not get that event.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<EventListener>();

    /**
     * C++ 对象指针
     */
    private long mNativeObject = 0;

    /**
     * 身份标识
     */
    private String identifier;
    /**
     * 消息类型
     */
    private String type;

    /**
     * 构造函数
     * @param identifier 身份标识
     * @param type  消息类型
     */
    public GroupMemberService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * 设置底层C++对象指针
     * @param nativeObject 底层C++对象指针
     */
    private void setNativeObject(long nativeObject) {
        // Takes ownership of a native pointer: 0 means none is held.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNativeObject.(J)V", new Object[]{this, new Long(nativeObject)});
            return;
        }

        // A previously held object is destroyed before the new one is stored, so this service
        // never holds more than one native object.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    /**
     * 批量列举群成员
     * @param groupId 群Id
     * @param strategy 拉取策略
     * @param callback 回调函数
     */
    public void listGroupAllMembersWithGroupId(Target groupId, FetchStrategy strategy, DataCallback<List<GroupMember>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("listGroupAllMembersWithGroupId.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, strategy, callback});
            return;
        }

        // The Java strategy is converted to the int the native side takes. mNativeObject is passed
        // as is, so until a pointer is set the native call receives 0. The result arrives through
        // the callback, not a return value.
        listGroupAllMembersWithGroupId(mNativeObject, groupId, FetchStrategyConvert.convert(strategy), callback);
    }

    /**
     * 列举群多个群成员。
     * @param groupId 群Id
     * @param memberIds 成员Id列表
     * @param strategy 拉取策略
     * @param callback 回调函数
     */
    public void listGroupMembersWithMemberIds(Target groupId, List<Target> memberIds,  FetchStrategy strategy, DataCallback<List<GroupMember>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("listGroupMembersWithMemberIds.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, memberIds, strategy, callback});
            return;
        }

        // Same conversion and pointer hand-off as listGroupAllMembersWithGroupId. Only the ids in
        // memberIds are asked for within groupId.
        listGroupMembersWithMemberIds(mNativeObject, groupId, memberIds, FetchStrategyConvert.convert(strategy), callback);
    }

    /**
     * 批量列举群成员
     * @param groupId2UserIds 群列表
     * @param strategy 拉取策略
     * @param callback 回调函数
     */
    public void listGroupMembersWithTargetsMap(Map<Target, List<Target>> groupId2UserIds, FetchStrategy strategy, DataCallback<Map<Target, List<GroupMember>>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("listGroupMembersWithTargetsMap.(Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId2UserIds, strategy, callback});
            return;
        }

        // Each map key is a group and its value is the member ids to load for it. The callback map
        // is keyed by group in the same way.
        listGroupMembersWithTargetsMap(mNativeObject, groupId2UserIds, FetchStrategyConvert.convert(strategy), callback);
    }


    /**
     * 邀请群成员
     * @param memberIds 成员Id列表
     * @param groupId 群Id
     * @param ext 扩展字段
     * @param callback 回调函数
     */
    public void inviteGroupMembers(List<Target> memberIds , Target groupId, Map<String, String> ext, DataCallback<Map<Target,Boolean>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inviteGroupMembers.(Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, memberIds, groupId, ext, callback});
            return;
        }

        // The callback map reports one Boolean per invited member Target, not a single result for
        // the whole batch.
        inviteGroupMembers(mNativeObject, memberIds, groupId, ext, callback);
    }

    /**
     * 加入群组
     * @param groupId 群Id
     * @param inviteId 邀请Id
     * @param ext 扩展字段
     * @param callback 回调函数
     */
    public void joinGroup(Target groupId, Target inviteId, Map<String, String> ext, DataCallback<Boolean> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("joinGroup.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, inviteId, ext, callback});
            return;
        }

        joinGroup(mNativeObject, groupId, inviteId, ext, callback);
    }

    /**
     * 删除群成员
     * @param groupId 群Id
     * @param memberIds 成员Id
     * @param callback 回调函数
     */
    public void deleteGroupMembers(Target groupId, List<Target> memberIds, DataCallback<Boolean> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteGroupMembers.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/List;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, memberIds, callback});
            return;
        }

        deleteGroupMembers(mNativeObject, groupId, memberIds, callback);
    }

    /**
     * 离开群
     * @param groupId  群Id
     * @param callback 回调函数
     */
    public void exitFromGroup(Target groupId, DataCallback<Boolean> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("exitFromGroup.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, callback});
            return;
        }

        exitFromGroup(mNativeObject, groupId, callback);
    }

    /**
     * 更新群成员
     * @param groupId 群Id
     * @param memberId  成员Id
     * @param ext 扩展字段
     * @param callback 回调函数
     */
    public void updateGroupMember(Target groupId,  Target memberId, Map<String, Object> ext, DataCallback<GroupMember> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateGroupMember.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, memberId, ext, callback});
            return;
        }

        updateGroupMember(mNativeObject, groupId, memberId, ext, callback);
    }

    /**
     * 编辑群成员黑名单
     * @param groupId 群Id
     * @param memberIds 群成员列表
     * @param isBlack 是否黑名单
     * @param callback 回调函数
     */
    public void blackGroupMember(Target groupId, List<Target> memberIds, boolean isBlack, DataCallback<Map<Target, Boolean>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // One isBlack flag applies to every id in memberIds. The callback reports a Boolean
            // per member.
            ipChange.ipc$dispatch("blackGroupMember.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/List;ZLcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, memberIds, new Boolean(isBlack), callback});
            return;
        }

        blackGroupMember(mNativeObject, groupId, memberIds, isBlack, callback);
    }

    /**
     * 获取群成员
     * @param groupId 群Id
     * @param role  用户角色
     * @param callback 回调函数
     */
    public void listGroupMemberWithGroupRole(Target groupId, String role,  DataCallback<List<GroupMember>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("listGroupMemberWithGroupRole.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, groupId, role, callback});
            return;
        }

        // role is handed to the native side unchanged, with no check in Java.
        listGroupMemberWithGroupRole(mNativeObject, groupId, role, callback);
    }

    /**
     * 搜索群成员
     * @param rule 规则
     * @param options 其他选项
     * @param callback 回调函数
     */
    public void searchGroupMember(SearchGroupMemberRule rule, Map<String, Object> options, DataCallback<List<SearchResultItem<SearchGroupMember>>> callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("searchGroupMember.(Lcom/taobao/messagesdkwrapper/messagesdk/group/model/SearchGroupMemberRule;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, rule, options, callback});
            return;
        }

        searchGroupMember(mNativeObject, rule, options, callback);
    }

    /**
     * 群成员更新事件
     * @param groupMembers 群成员列表
     */
    private void onGroupMemberUpdate(List<GroupMember> groupMembers) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGroupMemberUpdate.(Ljava/util/List;)V", new Object[]{this, groupMembers});
            return;
        }

        // Listeners run in the order added, on the caller's thread. An exception from one
        // propagates out of this method and the remaining listeners are skipped. All listeners
        // receive the same list reference.
        for (EventListener listener : eventListeners) {
            listener.onGroupMemberUpdate(groupMembers);
        }
    }

    /**
     * 群成员增加事件
     * @param groupMembers 群成员列表
     */
    private void onGroupMemberAdd(List<GroupMember> groupMembers) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGroupMemberAdd.(Ljava/util/List;)V", new Object[]{this, groupMembers});
            return;
        }

        // Same delivery rules as onGroupMemberUpdate.
        for (EventListener listener : eventListeners) {
            listener.onGroupMemberAdd(groupMembers);
        }
    }

    /**
     * 群成员删除事件
     * @param groupMembers 群成员列表
     */
    private void onGroupMemberDelete(List<GroupMember> groupMembers) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGroupMemberDelete.(Ljava/util/List;)V", new Object[]{this, groupMembers});
            return;
        }

        // Same delivery rules as onGroupMemberUpdate.
        for (EventListener listener : eventListeners) {
            listener.onGroupMemberDelete(groupMembers);
        }
    }

    /**
     * 添加事件监听器
     * @param listener listener
     */
    public void addEventListener(EventListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addEventListener.(Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupMemberService$EventListener;)V", new Object[]{this, listener});
            return;
        }

        // Duplicates are not filtered. A listener added twice gets every event twice and needs two
        // removals.
        eventListeners.add(listener);
    }

    /**
     * 移除事件监听器
     * @param listener listener
     */
    public void removeEventListener(EventListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeEventListener.(Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupMemberService$EventListener;)V", new Object[]{this, listener});
            return;
        }

        // Removes only the first matching entry, compared with equals. Removing a listener that is
        // absent does nothing.
        eventListeners.remove(listener);
    }

    /**
     * A listener must implement all three callbacks. Each receives the member list exactly as the
     * service was handed it.
     */
    @Keep
    public interface EventListener {
        void onGroupMemberUpdate(List<GroupMember> groupMembers);
        void onGroupMemberAdd(List<GroupMember> groupMembers);
        void onGroupMemberDelete(List<GroupMember> groupMembers);
    }

    /**
     * 获取身份标识
     * @return 身份标识
     */
    @Override
    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getIdentifier.()Ljava/lang/String;", new Object[]{this});
        }

        return identifier;
    }

    /**
     * 获取消息类型
     * @return 消息类型
     */
    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }

        return type;
    }

    /**
     * 回收回调
     * @throws Throwable Throwable
     */
    @Override
    public void finalize() throws Throwable {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finalize.()V", new Object[]{this});
            return;
        }

        // The native object is freed after super.finalize. Zeroing the field afterwards makes a
        // second finalize call skip destroy instead of freeing the same pointer twice.
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }


    /**
     * 销毁
     * @param nativeObject C++对象指针
     */
    private native void destroy(long nativeObject);

    /**
     * 批量列举群成员
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param fetchStrategy 拉取策略
     * @param callback 回调函数
     */
    private native void listGroupAllMembersWithGroupId(long internalId, Target groupId,  int fetchStrategy,  DataCallback<List<GroupMember>> callback);

    /**
     * 列举群多个群成员。
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param memberIds 成员Id列表
     * @param fetchStrategy 拉取策略
     * @param callback 回调函数
     */
    private native void listGroupMembersWithMemberIds(long internalId, Target groupId, List<Target> memberIds,  int fetchStrategy,  DataCallback<List<GroupMember>> callback);

    /**
     * 批量列举群成员
     * @param internalId C++对象指针
     * @param groupId2UserIds 群列表
     * @param fetchStrategy 拉取策略
     * @param callback 回调函数
     */
    private native void listGroupMembersWithTargetsMap(long internalId, Map<Target, List<Target>> groupId2UserIds,  int fetchStrategy,  DataCallback<Map<Target, List<GroupMember>>> callback);


    /**
     * 邀请群成员
     * @param internalId C++对象指针
     * @param memberIds 成员Id列表
     * @param groupId 群Id
     * @param ext 扩展字段
     * @param callback 回调函数
     */
    private native void inviteGroupMembers(long internalId, List<Target> memberIds , Target groupId, Map<String, String> ext, DataCallback<Map<Target,Boolean>> callback);

    /**
     * 加入群组
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param inviteId 邀请Id
     * @param ext 扩展字段
     * @param callback 回调函数
     */
    private native void joinGroup(long internalId, Target groupId, Target inviteId, Map<String, String> ext, DataCallback<Boolean> callback);

    /**
     * 删除群成员
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param memberIds 成员Id
     * @param callback 回调函数
     */
    private native void deleteGroupMembers(long internalId, Target groupId, List<Target> memberIds, DataCallback<Boolean> callback);

    /**
     * 离开群
     * @param internalId C++对象指针
     * @param groupId  群Id
     * @param callback 回调函数
     */
    private native void exitFromGroup(long internalId, Target groupId, DataCallback<Boolean> callback);

    /**
     * 更新群成员
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param memberId  成员Id
     * @param ext 扩展字段
     * @param callback 回调函数
     */
    private native void updateGroupMember(long internalId, Target groupId,  Target memberId, Map<String, Object> ext, DataCallback<GroupMember> callback);

    /**
     * 编辑群成员黑名单
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param memberIds 群成员列表
     * @param isBlack 是否黑名单
     * @param callback 回调函数
     */
    private native void blackGroupMember(long internalId, Target groupId, List<Target> memberIds, boolean isBlack, DataCallback<Map<Target, Boolean>> callback);

    /**
     * 获取群成员
     * @param internalId C++对象指针
     * @param groupId 群Id
     * @param role  用户角色
     * @param callback 回调函数
     */
    private native void listGroupMemberWithGroupRole(long internalId,  Target groupId, String role,  DataCallback<List<GroupMember>> callback);

    /**
     * 搜索群成员
     * @param internalId C++对象指针
     * @param rule 规则
     * @param options 其他选项
     * @param callback 回调函数
     */
    private native void searchGroupMember(long internalId, SearchGroupMemberRule rule, Map<String, Object> options, DataCallback<List<SearchResultItem<SearchGroupMember>>> callback);
}
