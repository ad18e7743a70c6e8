/*
 * Plain serializable member record with a readable toString for logs. The group it belongs to is a
 * Target, while the member itself is given only by a targetId and an accountType string.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.io.Serializable;
import java.util.Map;

/**
 * A member of a group: the group, the member account (type and id), its names, avatar, role and
 * extra fields.
 */
public class GroupMember implements Serializable {

    /**
     * A fixed serial version keeps serialized members readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Target group;
    private String targetId;
    private String accountType;
    private String nickName;
    private String displayName;
    private String avatarURL;
    private String groupRole;
    /**
     * Holds text values only, unlike the Object-valued ext of SearchGroupMember.
     */
    private Map<String, String> extInfo;

    public Target getGroup() {
        return group;
    }

    public void setGroup(Target group) {
        this.group = group;
    }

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(String groupRole) {
        this.groupRole = groupRole;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'. group and
        // extInfo print through their own toString without quotes. groupRole comes before
        // avatarURL, which differs from the field order above.
        return "GroupMember{group=" + group + ", targetId='" + targetId + "', accountType='" + accountType
                + "', nickName='" + nickName + "', displayName='" + displayName + "', groupRole='" + groupRole
                + "', avatarURL='" + avatarURL + "', extInfo=" + extInfo + '}';
    }
}
