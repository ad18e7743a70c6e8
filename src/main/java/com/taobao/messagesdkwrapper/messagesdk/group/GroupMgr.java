/*
 * Keeps one GroupMgr per identifier and type pair in a static concurrent map, each wrapping a
 * native object created in the constructor. Callers get an instance through getInstance, then
 * initGroupMgr and unInitGroupMgr pass that native pointer on to native code. getGroupService and
 * getGroupMemberService create their service lazily and cache it only when the native bind call
 * succeeds, so a failed bind returns null and a later call tries again. resetService clears both
 * cached services under the instance lock, and finalize destroys the native object. Each method
 * first hands its call to $ipChange when that field is set.
 */
package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对外提供分组能力
 */
@Keep
public class GroupMgr {

    /**
     * When non-null, each method here, static getInstance included, forwards its call through
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * key 值获取方法 identifier + "#" + type
     */
    private static Map<String,GroupMgr> mInstanceMap = new ConcurrentHashMap<String,GroupMgr>();


    /**
     * C++ 对象指针
     */
    private long mNativeObject = 0;
    /**
     * 分组服务
     */
    private volatile GroupService mGroupService = null;
    /**
     * 分组成员服务
     */
    private volatile GroupMemberService mGroupMemberService = null;
    /**
     * 用户标识
     */
    private String identifier;
    /**
     * 消息类型
     */
    private String type;

    /**
     * GroupMgr 构造器
     * @param identifier 标识
     * @param type 消息类型
     */
    private GroupMgr(String identifier, String type){
        // The native object is created before the fields are assigned, from the identifier and the
        // integer code that ChannelTypeConvert gives for type. The pointer is kept for every later
        // native call.
        mNativeObject = createGroupMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }


    /**
     * 获取 GroupMgr 实例对象
     * @param identifier 身份识别标识
     * @param type 消息类型
     * @return 对象
     */
    public static GroupMgr getInstance(String identifier, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (GroupMgr)ipChange.ipc$dispatch("getInstance.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupMgr;", new Object[]{identifier, type});
        }

        // Example: identifier "u1" and type "im" give the key "u1#im". By string concatenation, a
        // null identifier or type becomes the text "null" instead of throwing.
        String key = identifier + "#" + type;
        // Double-checked lookup. The unlocked get serves the common hit. On a miss, the class lock
        // is taken and the map is checked again, so two racing callers cannot both build a
        // GroupMgr and its native object for the same key.
        GroupMgr instance = mInstanceMap.get(key);
        if (instance == null) {
            synchronized (GroupMgr.class) {
                instance = mInstanceMap.get(key);
                if (instance == null) {
                    instance = new GroupMgr(identifier, type);
                    mInstanceMap.put(key, instance);
                }
            }
        }
        // Nothing in this class removes map entries, so a returned instance stays reachable while
        // the map holds it.
        return instance;
    }

    /**
     * 初始化
     */
    public void initGroupMgr(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initGroupMgr.()V", new Object[]{this});
            return;
        }

        // No Java-side state changes here, so repeated calls go straight to native code with the
        // same pointer.
        initGroupMgr(mNativeObject);
    }

    /**
     * 去初始化
     */
    public void unInitGroupMgr(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unInitGroupMgr.()V", new Object[]{this});
            return;
        }

        unInitGroupMgr(mNativeObject);
    }


    /**
     * 获取群服务
     * @return 群服务对象
     */
    public GroupService getGroupService() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (GroupService)ipChange.ipc$dispatch("getGroupService.()Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupService;", new Object[]{this});
        }

        // The volatile field is read once into a local, so the fast path sees a fully published
        // service without locking.
        GroupService result = mGroupService;
        if (result == null) {
            synchronized (this) {
                result = mGroupService;
                if (result == null) {
                    GroupService groupService;
                    groupService = new GroupService(identifier, type);
                    // The service is published only when binding returns true. On false, the field
                    // stays null and this call returns null, so callers must handle null; the next
                    // call builds and tries to bind a fresh GroupService.
                    if (bindGroupBiz(mNativeObject,groupService)) {
                        mGroupService = groupService;
                        result = groupService;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取群成员服务
     * @return 群成员服务对象
     */
    public GroupMemberService getGroupMemberService() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (GroupMemberService)ipChange.ipc$dispatch("getGroupMemberService.()Lcom/taobao/messagesdkwrapper/messagesdk/group/GroupMemberService;", new Object[]{this});
        }

        // This follows the same lazy, lock-guarded pattern as getGroupService, using the same
        // instance monitor.
        GroupMemberService result = mGroupMemberService;
        if (result == null) {
            synchronized (this) {
                result = mGroupMemberService;
                if (result == null) {
                    GroupMemberService groupMemberService;
                    groupMemberService = new GroupMemberService(identifier, type);
                    // A failed bindGroupMemberBiz leaves the field null, so this returns null and
                    // the next call retries with a new service.
                    if (bindGroupMemberBiz(mNativeObject, groupMemberService)) {
                        mGroupMemberService = groupMemberService;
                        result = groupMemberService;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 重置服务
     */
    private void resetService(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetService.()V", new Object[]{this});
            return;
        }

        // Clearing under the same monitor as the getters means a getter that is mid-creation
        // either finishes before the reset or sees null afterwards and binds a new service.
        // Services already handed out are untouched.
        synchronized (this) {
            mGroupService = null;
            mGroupMemberService = null;
        }
    }


    /**
     *  回收回调
     * @throws Throwable 异常
     */
    @Override
    public void finalize() throws Throwable {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finalize.()V", new Object[]{this});
            return;
        }

        super.finalize();
        // The zero check and the reset to 0 make destroy run at most once per native object, even
        // if finalize is invoked again.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * 创建底层C++对象指针
     * @param identifier 身份识别标识
     * @param type 消息类型
     * @return 底层C++对象指针
     */
    private native long createGroupMgrObject(String identifier, int type);

    /**
     * 初始化
     * @param nativeObject 底层C++对象指针
     */
    private native void initGroupMgr(long nativeObject);

    /**
     * 去初始化
     * @param nativeObject 底层C++对象指针
     */
    private native void unInitGroupMgr(long nativeObject);

    /**
     * 销毁
     * @param nativeObject 底层C++对象指针
     */
    private native void destroy(long nativeObject);

    /**
     * 绑定群Service
     * @param internalId 底层C++对象指针
     * @param groupService 群Service
     * @return 是否绑定成功
     */
    private native boolean bindGroupBiz(long internalId, GroupService groupService);

    /**
     * 绑定群成员Service
     * @param internalId 底层C++对象指针
     * @param groupMemberService 群成员Service
     * @return 是否绑定成功
     */
    private native boolean bindGroupMemberBiz(long internalId, GroupMemberService groupMemberService);

}
