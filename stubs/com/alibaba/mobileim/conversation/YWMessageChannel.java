/* Stand-in for the IM SDK's message factory (outside SDK): builds the messages the app sends through
 * a conversation's sender. Messages are kept in memory; the author fields stay empty until the SDK
 * would fill them on sending. */
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {

    /** Sub type of a plain text message. */
    public static final int SUB_TYPE_TEXT = 0;
    /** Sub type of a custom (JSON) message. */
    public static final int SUB_TYPE_CUSTOM = 66;

    private static long sLastMsgId;

    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        return new LocalMessage(SUB_TYPE_TEXT, body);
    }

    public static YWMessage createInternalCustomMessage(YWCustomMessageBody body) {
        return new LocalMessage(SUB_TYPE_CUSTOM, body);
    }

    private static synchronized long nextMsgId() {
        long id = System.currentTimeMillis();
        if (id <= sLastMsgId) {
            id = sLastMsgId + 1;
        }
        sLastMsgId = id;
        return id;
    }

    private static class LocalMessage extends YWMessage {

        private final long msgId = nextMsgId();
        private final long time = System.currentTimeMillis();
        private final YWMessageBody body;
        private int subType;
        private boolean needSave = true;

        LocalMessage(int subType, YWMessageBody body) {
            this.subType = subType;
            this.body = body;
        }

        @Override
        public long getMsgId() {
            return msgId;
        }

        @Override
        public String getConversationId() {
            return null;
        }

        @Override
        public int getSubType() {
            return subType;
        }

        @Override
        public String getContent() {
            return body.getContent();
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public String getAuthorId() {
            return null;
        }

        @Override
        public String getAuthorUserId() {
            return null;
        }

        @Override
        public String getAuthorUserName() {
            return null;
        }

        @Override
        public String getAuthorAppkey() {
            return null;
        }

        @Override
        public YWMessageType.SendState getHasSend() {
            return YWMessageType.SendState.init;
        }

        @Override
        public YWMessageBody getMessageBody() {
            return body;
        }

        @Override
        public void setNeedSave(boolean needSave) {
            this.needSave = needSave;
        }

        @Override
        public void setCustomMsgSubType(int subType) {
            this.subType = subType;
        }
    }
}
