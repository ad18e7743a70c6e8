/*
 * A serializable value object for one group hit, adding group fields to BaseSearchModel. It uses
 * plain getters and setters with no checks or defaults. Any field may therefore be null, or 0 for
 * memberCount, until a search source fills it.
 */
package com.taobao.message.search.engine.module;

import java.io.Serializable;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;

/**
 * A group found by the search: its id, name, avatar, member count and linked groups, with the highlighted parts of the hit.
 */
public class GroupFts extends BaseSearchModel implements Serializable {

    private String groupId;
    private String targetType;
    private String tag;
    private String displayName;
    private String avatarURL;
    private String bizType;
    /**
     * Stays 0 when never set, so 0 cannot tell an empty group from an unknown count.
     */
    private int memberCount;
    /**
     * The list is stored and returned as given, without copying, so the caller and this object
     * share it.
     */
    private List<Target> linkGroups;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public List<Target> getLinkGroups() {
        return linkGroups;
    }

    public void setLinkGroups(List<Target> linkGroups) {
        this.linkGroups = linkGroups;
    }
}
