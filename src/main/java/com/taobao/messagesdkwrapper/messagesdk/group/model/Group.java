/*
 * Plain serializable record of one group. GroupService builds it on create, keys its store by
 * targetId, changes its name, avatar and ext info on update, and hands the same object to
 * callbacks and listeners.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A group chat: its id and account type, business type, name and avatar, members and linked
 * groups, and extra facts.
 */
@Keep
public class Group implements Serializable {

    /**
     * A fixed serial version keeps serialized copies readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * GroupService sets this to a random UUID string on create; it is the store key used for
     * lookup, update and disband.
     */
    private String targetId;
    /**
     * GroupService never sets this or linkGroups, so groups made there keep null in both.
     */
    private String accountType;
    private String bizType;
    private String displayName;
    private String avatarURL;
    /**
     * Not null after a create in GroupService, which copies the create info's list into a new one.
     */
    private List<Target> members;
    private List<Target> linkGroups;
    /**
     * After a create or an update in GroupService this map belongs to the group alone; an update
     * writes unknown keys here as text and keeps null values as null.
     */
    private Map<String, String> extInfo;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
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

    public List<Target> getMembers() {
        return members;
    }

    public void setMembers(List<Target> members) {
        this.members = members;
    }

    public List<Target> getLinkGroups() {
        return linkGroups;
    }

    public void setLinkGroups(List<Target> linkGroups) {
        this.linkGroups = linkGroups;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
