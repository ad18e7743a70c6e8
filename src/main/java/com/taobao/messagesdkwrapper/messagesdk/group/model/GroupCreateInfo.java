/*
 * Input to GroupService.createGroup, which copies each field into a new Group under a fresh random
 * id. The create info itself is not kept, so it can be changed or reused after the call.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a new group is made of: biz type, name, avatar, first members and extra facts.
 */
@Keep
public class GroupCreateInfo implements Serializable {

    private String bizType;
    private String displayName;
    private String avatarURL;
    /**
     * May be null, in which case the new group gets an empty member list. A non-null list is
     * copied, so the two never share it.
     */
    private List<Target> members;
    /**
     * Handled like members: null becomes an empty map and anything else is copied.
     */
    private Map<String, String> extInfo;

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

    public List<Target> getMembers() {
        return members;
    }

    public void setMembers(List<Target> members) {
        this.members = members;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
