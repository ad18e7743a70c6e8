/*
 * A serializable bean of plain fields with getters and setters. The nested Tips holds the tip text
 * and its show time, both as strings, so whoever reads showTime must parse it. The tips field
 * stays null when the answer carries no tip.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data;

import java.io.Serializable;

/**
 * What a resource shows and does: its text and icon, its action (type and value) and an
 * optional tip.
 */
public class MtopLiveData implements Serializable {

    private String content;
    private String iconUrl;
    private String actionType;
    private String actionValue;
    /**
     * Null unless set, so callers check it before reading the tip's content or show time.
     */
    private Tips tips;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public Tips getTips() {
        return tips;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }

    /**
     * A tip: its text and how long it shows (ms, as text).
     */
    public static class Tips implements Serializable {

        private String content;
        /**
         * Held as a String rather than a number; nothing here parses it, and whatever text is set
         * is returned unchanged.
         */
        private String showTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }
    }
}
