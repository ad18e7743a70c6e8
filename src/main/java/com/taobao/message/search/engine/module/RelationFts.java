/*
 * Holds one contact entry for search as a serializable bean extending BaseSearchModel: the other
 * party's id and type, the source business, nickname, display name, avatar link, identity type,
 * search tag and a free-form extension map. Every accessor first reads the static $ipChange once.
 * When it is set, the call is handed over with a method key and an argument array whose first
 * element is this, and the local field is neither read nor written. Only when it is null does the
 * accessor touch the field. The extension map is the sole field with a fallback, created on demand
 * so callers get a map instead of null.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 联系人
 *
 */
public class RelationFts extends BaseSearchModel implements Serializable {
    /**
     * 热修复分发入口，非空时方法调用转交给它
     */
    public static transient volatile IpChange $ipChange;
    /**
     * 对方id
     */
    private String targetId;
    /**
     * 对方type
     */
    private String targetType;
    /**
     * 会话来源
     */
    private String bizType;
    /**
     * 对方昵称
     */
    private String nick;
    /**
     * 显示名称
     */
    private String displayName;
    /**
     * 头像url
     */
    private String avatarURL;
    /**
     * 身份类型
     */
    private String identityType;
    /**
     * 搜索标签
     */
    private String searchTag;
    /**
     * 扩展字段
     */
    private Map<String, Object> extMap;

    public String getTargetId() {
        // Copies the volatile field into a local, so the null check and the dispatch use the same
        // value even if another thread swaps $ipChange in between.
        IpChange change = $ipChange;
        if (change != null) {
            // The key is the method name followed by its JVM descriptor, here no arguments and a
            // String return; the dispatcher's result is cast back to String.
            return (String) change.ipc$dispatch("getTargetId.()Ljava/lang/String;", new Object[]{this});
        }
        return targetId;
    }

    public void setTargetId(String targetId) {
        IpChange change = $ipChange;
        if (change != null) {
            // Arguments travel as an Object array with the instance first and the new value
            // second; the early return keeps the local assignment from also running.
            change.ipc$dispatch("setTargetId.(Ljava/lang/String;)V", new Object[]{this, targetId});
            return;
        }
        this.targetId = targetId;
    }

    public String getTargetType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getTargetType.()Ljava/lang/String;", new Object[]{this});
        }
        return targetType;
    }

    public void setTargetType(String targetType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTargetType.(Ljava/lang/String;)V", new Object[]{this, targetType});
            return;
        }
        this.targetType = targetType;
    }

    public String getBizType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getBizType.()Ljava/lang/String;", new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBizType.(Ljava/lang/String;)V", new Object[]{this, bizType});
            return;
        }
        this.bizType = bizType;
    }

    public String getNick() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getNick.()Ljava/lang/String;", new Object[]{this});
        }
        return nick;
    }

    public void setNick(String nick) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setNick.(Ljava/lang/String;)V", new Object[]{this, nick});
            return;
        }
        this.nick = nick;
    }

    public String getDisplayName() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getDisplayName.()Ljava/lang/String;", new Object[]{this});
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setDisplayName.(Ljava/lang/String;)V", new Object[]{this, displayName});
            return;
        }
        this.displayName = displayName;
    }

    public String getAvatarURL() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getAvatarURL.()Ljava/lang/String;", new Object[]{this});
        }
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setAvatarURL.(Ljava/lang/String;)V", new Object[]{this, avatarURL});
            return;
        }
        this.avatarURL = avatarURL;
    }

    public String getIdentityType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getIdentityType.()Ljava/lang/String;", new Object[]{this});
        }
        return identityType;
    }

    public void setIdentityType(String identityType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setIdentityType.(Ljava/lang/String;)V", new Object[]{this, identityType});
            return;
        }
        this.identityType = identityType;
    }

    public String getSearchTag() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getSearchTag.()Ljava/lang/String;", new Object[]{this});
        }
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSearchTag.(Ljava/lang/String;)V", new Object[]{this, searchTag});
            return;
        }
        this.searchTag = searchTag;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getExtMap() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Map<String, Object>) change.ipc$dispatch("getExtMap.()Ljava/util/Map;", new Object[]{this});
        }
        // A null field, whether never set or cleared through setExtMap(null), is replaced by a new
        // empty ConcurrentHashMap and stored, so later calls return that same instance and entries
        // put into it stay on this object.
        if (extMap == null) {
            // ConcurrentHashMap rejects null keys and values, so put(key, null) on this default
            // map throws NullPointerException; a map passed to setExtMap follows its own rules.
            extMap = new ConcurrentHashMap<>();
        }
        return extMap;
    }

    public void setExtMap(Map<String, Object> extMap) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setExtMap.(Ljava/util/Map;)V", new Object[]{this, extMap});
            return;
        }
        // The given map is kept by reference, so later changes made through the caller's map show
        // up here; passing null makes the next getExtMap create a fresh empty map.
        this.extMap = extMap;
    }

    /**
     * 热修复调用父类方法的入口；本类没有可转发的父类方法，总是抛出异常
     */
    public static Object ipc$super(RelationFts fts, String methodName, Object... args) {
        try {
            // A null methodName throws NullPointerException here, which the catch below rethrows
            // in the same way as the reload exception.
            methodName.hashCode();
            // The message carries the method name, its hash code and the slash-separated class
            // name; no method name is matched, so every call ends here.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/search/engine/module/RelationFts"));
        } catch (Throwable undeclared) {
            // Writing the throw as "throw rethrow(...)" lets the compiler see the method end in a
            // throw, so no return value is needed, while the original Throwable propagates
            // unchanged.
            throw rethrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable is erased at runtime, so any Throwable,
        // including a checked one, leaves this method without being declared or wrapped; the
        // RuntimeException return type is never actually produced.
        throw (T) thrown;
    }
}
