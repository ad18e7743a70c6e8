package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import java.io.Serializable;

/**
 * One entry of the shop's self-help menu above the chat input: its title, icon and the action run
 * on a click, the chat it belongs to (owner), how often it was clicked and whether it shows a red dot.
 * Stored as JSON with the menu.
 */
public class MPInputMenuItem implements Serializable {

    private String id;
    private String title;
    private String action;
    private String type;
    private String iconUrl;
    private String owner;
    private int clickNum;
    private boolean shouldNotify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public boolean isShouldNotify() {
        return shouldNotify;
    }

    public void setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }
}
