package com.taobao.message.kit.util;

/**
 * The chat the user has open now: who (identify, data source), with whom (target, biz type,
 * entity type, conversation code) and in which activity. Null while no chat is open.
 */
public class CurrentUserInfoUtil {

    private static volatile Info sInfo;

    public static Info getInfo() {
        return sInfo;
    }

    /** Set by the chat screen when it opens a conversation, null when it closes. */
    public static void setInfo(Info info) {
        sInfo = info;
    }

    public static class Info {
        public String identify;
        public String dataSource;
        public String targetId;
        public String targetType;
        public int bizType;
        public String entityType;
        public String conversationCode;
        public Class<?> activityClass;

        @Override
        public String toString() {
            return "Info{identify='" + identify + "', dataSource='" + dataSource + "', targetId='" + targetId
                    + "', targetType='" + targetType + "', bizType=" + bizType + ", entityType='" + entityType
                    + "', conversationCode='" + conversationCode + "', activityClass=" + activityClass + '}';
        }
    }
}
