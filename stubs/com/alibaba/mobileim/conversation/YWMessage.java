/* Stand-in for the IM SDK's message (outside SDK): what the app reads from, and sets on, a message
 * the SDK gives it. */
package com.alibaba.mobileim.conversation;

public abstract class YWMessage {

    public abstract long getMsgId();

    public abstract String getConversationId();

    public abstract int getSubType();

    public abstract String getContent();

    public abstract long getTime();

    public abstract String getAuthorId();

    public abstract String getAuthorUserId();

    public abstract String getAuthorUserName();

    public abstract String getAuthorAppkey();

    public abstract YWMessageType.SendState getHasSend();

    public abstract YWMessageBody getMessageBody();

    public abstract void setNeedSave(boolean needSave);

    public abstract void setCustomMsgSubType(int subType);

    private YWPushInfo pushInfo;

    /**
     * The push notice the receiver gets for this message.
     */
    public void setPushInfo(YWPushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public YWPushInfo getPushInfo() {
        return pushInfo;
    }
}
