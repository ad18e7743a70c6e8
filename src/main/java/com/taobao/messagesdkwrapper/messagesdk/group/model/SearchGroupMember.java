/*
 * Plain holder with no logic that is not Serializable. It carries the member as a Target and its
 * group only as an id string, the opposite way round from GroupMember.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.Map;

/**
 * A group member found by a search, as the native search returns it.
 */
@Keep
public class SearchGroupMember {

    /**
     * The member itself; there is no separate account type field here.
     */
    private Target target;
    private String groupId;
    private String nick;
    private String displayName;
    private String avatarURL;
    /**
     * Values are plain Objects, so a reader has to check each value's type before using it.
     */
    private Map<String, Object> ext;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
