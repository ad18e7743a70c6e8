/*
 * Group data of one search hit. GroupService.searchGroup fills it from a stored Group and wraps it
 * in a SearchResultItem together with its highlight ranges.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import java.io.Serializable;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;

/**
 * A group as the SDK's group search returns it.
 */
public class SearchGroup implements Serializable {

    /**
     * Holds the stored group's targetId, under a different name.
     */
    private String groupId;
    /**
     * GroupService.searchGroup never sets this or searchTag, so its hits keep null in both.
     */
    private String groupType;
    private String bizType;
    private String displayName;
    private String avatarURL;
    /**
     * A count, not the members themselves. searchGroup gives 0 when the group's member list is
     * null.
     */
    private int memberCount;
    private String searchTag;
    /**
     * searchGroup puts in the stored group's own list object, so a change to one shows in the
     * other.
     */
    private List<Target> linkGroups;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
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

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public List<Target> getLinkGroups() {
        return linkGroups;
    }

    public void setLinkGroups(List<Target> linkGroups) {
        this.linkGroups = linkGroups;
    }
}
