package com.alibaba.triver.support.ui.auth.settings;

import java.io.Serializable;
import java.util.List;

/**
 * One authorization the user gave a mini app: a device permission, a user-info scope or a subscription (which may
 * hold the resources subscribed to), with whether it is granted.
 */
public class AuthStatusEntity implements Serializable {

    public enum AuthType {
        Device, UserInfo, Subscribe
    }

    private AuthType type;
    private String key;
    private String name;
    private String title;
    private boolean authed;
    private List<AuthStatusEntity> subAuthStatusList;
    /** Switched by the user since the settings were last sent. */
    private boolean changed;

    public AuthType getType() {
        return type;
    }

    public void setType(AuthType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public List<AuthStatusEntity> getSubAuthStatusList() {
        return subAuthStatusList;
    }

    public void setSubAuthStatusList(List<AuthStatusEntity> subAuthStatusList) {
        this.subAuthStatusList = subAuthStatusList;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
