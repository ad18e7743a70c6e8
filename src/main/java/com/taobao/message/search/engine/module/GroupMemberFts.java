/*
 * Holds one group member as a search result: member and group ids, nick, display and relation
 * names, avatar, a type string, a search tag and a free-form extra map. The per-field highlight
 * ranges come from BaseSearchModel. The accessors are plain reads and writes, each guarded by the
 * $ipChange dispatch check. Unlike ConversationViewMapFts, the extra map here has both a lazy
 * getter and a setter.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群成员Model
 *
 */
public class GroupMemberFts extends BaseSearchModel implements Serializable {
    /**
     * This class's own hook, checked by its accessors in place of the one declared in
     * BaseSearchModel.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Read and written only through setNick and getNick, which are declared in the reverse of the
     * usual order.
     */
    private String nick;
    private String targetId;

    private String groupId;

    private String avatarURL;

    private String searchTag;
    /**
     * The name is used as it stands by its accessors getTargetTpe and setTargetTpe, so renaming it
     * changes the public method names.
     */
    private String targetTpe;
    private String displayName;
    private String relationName;

    /**
     * Null until getExtMap or setExtMap runs. Only the base-class highlight map is left out of
     * serialization, because BaseSearchModel is not Serializable; this map is written with the
     * other fields.
     */
    private Map<String, Object> extMap;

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

    public String getGroupId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getGroupId.()Ljava/lang/String;", new Object[]{this});
        }
        return groupId;
    }

    public void setGroupId(String groupId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setGroupId.(Ljava/lang/String;)V", new Object[]{this, groupId});
            return;
        }
        this.groupId = groupId;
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

    public String getTargetTpe() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getTargetTpe.()Ljava/lang/String;", new Object[]{this});
        }
        return targetTpe;
    }

    public void setTargetTpe(String targetTpe) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTargetTpe.(Ljava/lang/String;)V", new Object[]{this, targetTpe});
            return;
        }
        this.targetTpe = targetTpe;
    }

    public String getDisplayName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getDisplayName.()Ljava/lang/String;", new Object[]{this});
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDisplayName.(Ljava/lang/String;)V", new Object[]{this, displayName});
            return;
        }
        this.displayName = displayName;
    }

    /**
     * Creates a ConcurrentHashMap on first use, so null keys or values put into the returned map
     * throw NullPointerException. A map passed to setExtMap is returned as given, with whatever
     * null rules it has.
     */
    public Map<String, Object> getExtMap() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map) change.ipc$dispatch("getExtMap.()Ljava/util/Map;", new Object[]{this});
        }
        // Also runs after setExtMap(null), so that call effectively resets the map to a new empty
        // one on the next read.
        if (extMap == null) {
            extMap = new ConcurrentHashMap<String, Object>();
        }
        return extMap;
    }

    /**
     * Stores the caller's map by reference, so later changes made by the caller show through
     * getExtMap.
     */
    public void setExtMap(Map<String, Object> extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setExtMap.(Ljava/util/Map;)V", new Object[]{this, extMap});
            return;
        }
        this.extMap = extMap;
    }

    public void setNick(String nick) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setNick.(Ljava/lang/String;)V", new Object[]{this, nick});
            return;
        }
        this.nick = nick;
    }

    public String getNick() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getNick.()Ljava/lang/String;", new Object[]{this});
        }
        return nick;
    }

    public String getRelationName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getRelationName.()Ljava/lang/String;", new Object[]{this});
        }
        return relationName;
    }

    public void setRelationName(String relationName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRelationName.(Ljava/lang/String;)V", new Object[]{this, relationName});
            return;
        }
        this.relationName = relationName;
    }

    /**
     * Every call throws, because no method name is matched. The message holds the name and its
     * hashCode, and the fts and args parameters are never used.
     */
    public static Object ipc$super(GroupMemberFts fts, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // This exception is caught just below and thrown on unchanged by rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/search/engine/module/GroupMemberFts"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Uses an erased generic cast to throw the given Throwable unwrapped; it never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
