/*
 * Holds one search hit as a bean with a setter for each field and only the default constructor, so
 * every field stays null until set. @Keep stops code shrinking from removing or renaming the class
 * and its members.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.Map;

/**
 * A relation found by a search, as the native search returns it.
 */
@Keep
public class SearchRelation {

    private Target target;
    private String bizType;
    private String nick;
    private String displayName;
    private String searchTag;
    /**
     * Extra fields of the hit; setExt keeps the caller's map, not a copy.
     */
    private Map<String, Object> ext;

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

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
