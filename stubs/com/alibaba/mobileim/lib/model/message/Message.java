/* Stand-in for the older IM SDK's stored message (outside SDK): a message with the suggestion buttons a robot sent
 * with it (a JSON array of {"name", "actions"}) and the time text shown above it. */
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;

public abstract class Message extends YWMessage {

    private String suggestions;

    public String getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    private String messageTimeVisable;

    /** The time text the sender gave the message to show above it (none: the page shows the send time). */
    public String getMessageTimeVisable() {
        return messageTimeVisable;
    }

    public void setMessageTimeVisable(String messageTimeVisable) {
        this.messageTimeVisable = messageTimeVisable;
    }

    private boolean needAnimation;

    /** Whether the message shows with an animation (such a message shows no time above it). */
    public boolean isNeedAnimation() {
        return needAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }
}
