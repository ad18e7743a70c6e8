/*
 * Holds one account's profile as a mutable bean of plain fields with getters and setters and no
 * checks, so any field may be null. It is Serializable, and the fixed serialVersionUID lets stored
 * or passed copies keep reading while the fields stay compatible.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.io.Serializable;
import java.util.Map;

/**
 * The public profile of an account: display name, nick, avatar and extra fields, per business type.
 */
public class Profile implements Serializable {

    /**
     * Changing this breaks reading of copies serialized with the current value.
     */
    private static final long serialVersionUID = 1L;

    private Target target;
    private String bizType;
    private String displayName;
    private String nick;
    private String avatarURL;
    /**
     * Extra profile fields keyed by name; setExtInfo keeps the caller's map itself, not a copy, so
     * later changes to it show here.
     */
    private Map<String, Object> extInfo;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Text fields are wrapped in single quotes, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "Profile{target=" + target + ", bizType='" + bizType + "', displayName='" + displayName + "', nick='" + nick
                + "', avatarURL='" + avatarURL + "', extInfo=" + extInfo + '}';
    }
}
