/*
 * Groups conversation constants: event type codes, int values for conversation fields, and string
 * keys for ext-info maps and local data. Event codes are decimal strings built from a private base
 * of 10000, so they run from "10001" for update to "10004" for input status.
 */
package com.taobao.message.kit.constant;

public class ConversationConstant {


    public static final class Event{
        /**
         * Changing this base changes every event type string below at once, since each is computed
         * from it when the class loads.
         */
        private static final int CONVERSATION_BASE = 10000;
        /**
         * 10000 + 1 gives "10001"; arrive, delete and input status follow as "10002", "10003" and
         * "10004".
         */
        public static final String CONVERSATION_UPDATE_EVENT_TYPE = String.valueOf(CONVERSATION_BASE + 1);
        public static final String CONVERSATION_ARRIVE_EVENT_TYPE = String.valueOf(CONVERSATION_BASE + 2);
        public static final String CONVERSATION_DELETE_EVENT_TYPE = String.valueOf(CONVERSATION_BASE + 3);
        public static final String CONVERSATION_INPUT_STATUS_EVENT_TYPE = String.valueOf(CONVERSATION_BASE + 4);

        public static class Name{
            public static final String CONVERSATION_FROM_SERVER = "fromServer";
        }
    }

    public static final class Value{
        /**
         * Each pair or triple of values shares a name prefix, and the values within one group are
         * distinct, starting at 0.
         */
        public static final int CONVERSATION_POSITION_NORMAL = 0;
        public static final int CONVERSATION_POSITION_TOP = 1;
        public static final int CONVERSATION_REMIND_TYPE_REMIND = 0;
        public static final int CONVERSATION_REMIND_TYPE_UNREMIND = 1;
        public static final int CONVERSATION_STATUS_NORMAL = 0;
        public static final int CONVERSATION_STATUS_DELETED = 1;
        public static final int CONVERSATION_STATUS_DISMISS = 2;
        public static final int CONVERSATION_UNREAD_NUMBER_DISPLAY_TYPE_NUMBER = 0;
        public static final int CONVERSATION_UNREAD_NUMBER_DISPLAY_TYPE_DOT = 1;
        private static final int CONVERSATION_BASE = 100000;
        /**
         * Int form of the create-if-not-exist flag; the matching map key is
         * ExtInfo.CREATE_IF_NOT_EXIST, "CreateIfNotExist".
         */
        public static final int CREATE_IF_NOT_EXIST_FALSE = 0;
        public static final int CREATE_IF_NOT_EXIST_TRUE = 1;
    }

    /**
     * RUN_IN_CURRENT_THREAD here is "run_in_current_thread", a different string from
     * MessageConstant.ExtInfo.RUN_IN_CURRENT_THREAD, so the two keys do not match in the same map.
     */
    public static class ExtInfo {
        public static final String HAS_CONVERSATION =  "conversation";
        public static final String NEW_HAS_CONVERSATION =  "new_conversation";
        public static final String CREATE_IF_NOT_EXIST =  "CreateIfNotExist";
        /**
         * Same string as MessageConstant.NEED_COMPOSE_DATA_KEY, so either constant finds the same
         * map entry.
         */
        public static final String NEED_COMPOSE_DATA_KEY = "needComposeData";
        public static final String NEED_CALLBACK_FIRST = "needCallbackFirst";
        public static final String REMIND_MAP = "universalRemindMap";
        public static final String MARD_READ_UPDATE_OFFSET_TIME = "markReadUpdateOffsetTime";
        // 查询server助手是否需要强制将已删除的会话列表返回给上层
        public static final String NEED_FORCE_LIST_DELETED = "need_force_list_deleted";
        //查询本地会话是否需要合并时间轴
        public static final String NEED_MERGE_TIME_LINE =  "needMergeTimeLine";
        //查询会话中上报时间的开关
        public static final String LOAD_MESSAGE_REPORT =  "loadMessageReport";
        //查询会话中是否需要首先上报消息
        public static final String NEED_REPORT_MESSAGE_FIRST =  "need_report_message_first";
        //在当前线程运行
        public static final String RUN_IN_CURRENT_THREAD = "run_in_current_thread";

    }

    public static class LocalData {
        public static final String LIKE_MESSAGE_ID = "likeMessageId";
    }


}
