/*
 * Holds one conversation as a full-text search result: its ids, display name, avatar, type codes,
 * search tags, last message time, spelling, an entity type and a free-form extra map. It inherits
 * the per-field highlight map from BaseSearchModel. Each accessor is a plain read or write,
 * guarded by the same $ipChange dispatch check as the base class. getExtMap creates its map lazily
 * and has no setter, so callers fill it through the map it returns.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BaseSearchModel is not itself Serializable, so Java serialization writes only the fields
 * declared here. On reading, the base class's no-argument constructor runs and the highlight map
 * starts out null, then comes back empty from getHighLightMap.
 */
public class ConversationViewMapFts extends BaseSearchModel implements Serializable {
    /**
     * Declared separately from the base class's $ipChange, so this class's accessors check their
     * own hook and not the parent's.
     */
    public static transient volatile IpChange $ipChange;

    private String convCode;//会话ID

    /**
     * Has no fixed format here; it is just stored and returned.
     */
    private String conversationName;

    private String avatarURL;//头像地址

    private String targetType;//用户类型

    private String targetId;//用户ID

    private String bizType;//业务类型

    private String searchTag; //存放其他搜索信息，如公众号类型的等

    private String cvsType;//cvs类型

    private String tag;//搜索来源标签

    private String identifierType;//多端多帐户主键

    /**
     * Defaults to 0 when never set, and getLastMessageTime then returns 0.
     */
    private long lastMessageTime;//最后一条消息时间

    /**
     * Has no setter; it is created on the first getExtMap call and reached only through that call.
     */
    private Map<String, Object> extMap;//其他数据

    private String spell;//拼音


    /**
     * When the hook is set, the getter returns whatever ipc$dispatch yields, cast to String, and
     * the field is not read.
     */
    public String getConvCode() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getConvCode.()Ljava/lang/String;", new Object[]{this});
        }
        return convCode;
    }

    /**
     * The early return after dispatch means the field is left unchanged whenever the hook handles
     * the call.
     */
    public void setConvCode(String convCode) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setConvCode.(Ljava/lang/String;)V", new Object[]{this, convCode});
            return;
        }
        this.convCode = convCode;
    }

    public String getConversationName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getConversationName.()Ljava/lang/String;", new Object[]{this});
        }
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setConversationName.(Ljava/lang/String;)V", new Object[]{this, conversationName});
            return;
        }
        this.conversationName = conversationName;
    }

    public String getAvatarURL() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getAvatarURL.()Ljava/lang/String;", new Object[]{this});
        }
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAvatarURL.(Ljava/lang/String;)V", new Object[]{this, avatarURL});
            return;
        }
        this.avatarURL = avatarURL;
    }

    public String getTargetType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getTargetType.()Ljava/lang/String;", new Object[]{this});
        }
        return targetType;
    }

    public void setTargetType(String targetType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTargetType.(Ljava/lang/String;)V", new Object[]{this, targetType});
            return;
        }
        this.targetType = targetType;
    }

    public String getTargetId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getTargetId.()Ljava/lang/String;", new Object[]{this});
        }
        return targetId;
    }

    public void setTargetId(String targetId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTargetId.(Ljava/lang/String;)V", new Object[]{this, targetId});
            return;
        }
        this.targetId = targetId;
    }

    public String getBizType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getBizType.()Ljava/lang/String;", new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBizType.(Ljava/lang/String;)V", new Object[]{this, bizType});
            return;
        }
        this.bizType = bizType;
    }

    public String getSearchTag() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getSearchTag.()Ljava/lang/String;", new Object[]{this});
        }
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSearchTag.(Ljava/lang/String;)V", new Object[]{this, searchTag});
            return;
        }
        this.searchTag = searchTag;
    }

    public String getCvsType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getCvsType.()Ljava/lang/String;", new Object[]{this});
        }
        return cvsType;
    }

    public void setCvsType(String cvsType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCvsType.(Ljava/lang/String;)V", new Object[]{this, cvsType});
            return;
        }
        this.cvsType = cvsType;
    }

    public String getTag() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getTag.()Ljava/lang/String;", new Object[]{this});
        }
        return tag;
    }

    public void setTag(String tag) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTag.(Ljava/lang/String;)V", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public String getIdentifierType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getIdentifierType.()Ljava/lang/String;", new Object[]{this});
        }
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setIdentifierType.(Ljava/lang/String;)V", new Object[]{this, identifierType});
            return;
        }
        this.identifierType = identifierType;
    }

    public long getLastMessageTime() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The dispatched result comes back as an Object, so it is cast to Number and unboxed.
            // A null result would throw NullPointerException here.
            return ((Number) change.ipc$dispatch("getLastMessageTime.()J", new Object[]{this})).longValue();
        }
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The primitive argument is boxed into a Long because ipc$dispatch takes an Object
            // array.
            change.ipc$dispatch("setLastMessageTime.(J)V", new Object[]{this, new Long(lastMessageTime)});
            return;
        }
        this.lastMessageTime = lastMessageTime;
    }


    /**
     * The map is a ConcurrentHashMap, so putting a null key or value throws NullPointerException.
     * A map built on one call is returned again on later calls.
     */
    public Map<String, Object> getExtMap() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map) change.ipc$dispatch("getExtMap.()Ljava/util/Map;", new Object[]{this});
        }
        // The null check and assignment are not one atomic step; the returned map is simply
        // whatever the field holds after this block.
        if (extMap == null) {
            extMap = new ConcurrentHashMap<String, Object>();
        }
        return extMap;
    }

    public String getSpell() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getSpell.()Ljava/lang/String;", new Object[]{this});
        }
        return spell;
    }

    public void setSpell(String spell) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSpell.(Ljava/lang/String;)V", new Object[]{this, spell});
            return;
        }
        this.spell = spell;
    }

    public String getEntityType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getEntityType.()Ljava/lang/String;", new Object[]{this});
        }
        return entityType;
    }

    public void setEntityType(String entityType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setEntityType.(Ljava/lang/String;)V", new Object[]{this, entityType});
            return;
        }
        this.entityType = entityType;
    }

    /**
     * It is declared after its accessors, but it is still an ordinary instance field and is
     * serialized like the others.
     */
    private String entityType;

    /**
     * It has no branch for any method name, so every call ends in an exception. The exception
     * names the method and its hashCode, and args and fts are never read.
     */
    public static Object ipc$super(ConversationViewMapFts fts, String methodName, Object... args) {
        try {
            // A null methodName fails here with NullPointerException, and the catch below throws
            // that on as well.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/search/engine/module/ConversationViewMapFts"));
        } catch (Throwable undeclared$) {
            // The catch also catches the InstantReloadException thrown just above and throws it on
            // unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the type parameter T is unchecked and erased, so any Throwable, checked or not,
     * leaves this method unwrapped. The RuntimeException return type only lets callers write
     * "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
