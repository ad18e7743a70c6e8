/*
 * Collects message constants: top-level keys for maps, numeric event type codes, status and source
 * values, and ext-info keys. Fields in the nested Event, Value and ExtInfo interfaces are
 * interface fields, so they are public, static and final even where those modifiers are left out.
 * Event codes are decimal strings derived from a base of 1000.
 */
package com.taobao.message.kit.constant;

public class MessageConstant {
    public static final String USER_NICK = "userNick";
    /**
     * Same string as ExtInfo.NEED_COMPOSE_DATA_KEY and
     * ConversationConstant.ExtInfo.NEED_COMPOSE_DATA_KEY, so any of the three finds the same map
     * entry.
     */
    public static final String NEED_COMPOSE_DATA_KEY = "needComposeData";
    public static final String BIZ_EXT_MAP = "bizDataExt";
    public static final String SKIP_DISPATCH_KEY = "skip_dispatch";

    public static final String KEY_OTHER_NICK = "othersNick";
    public static final String KEY_TARGET = "target";

    public static final String S_NICK = "snick";
    public static final String SENDER_NICK = "sender_nick";
    public static final String RECEIVER_ID = "receiver_id";
    public static final String RECEIVER_NICK = "receiver_nick";

    public static final String KEY_CREATE_CONVERSATION_CTX = "createConversationCtx";
    public static final String KEY_SMART_TYPE = "smartMessageType";

    public static final String GOODSEXT = "goodsExt";

    /**
     * Negative, so it differs from every code in Value, all of which are 0 or greater.
     */
    public static final int INVALID_INT_VALUE = -1;

    public static interface Event{
        /**
         * Base 1000 gives "1001" for update through "1005" for delete-all-by-conversation, which
         * cannot clash with the conversation codes "10001" to "10004" or the command code
         * "1000001".
         */
        public static int MESSAGE_BASE = 1000;
        public static String MESSAGE_UPDATE_EVENT_TYPE = String.valueOf(MESSAGE_BASE + 1);
        public static String MESSAGE_ARRIVE_EVENT_TYPE = String.valueOf(MESSAGE_BASE + 2);
        public static String MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE = String.valueOf(MESSAGE_BASE + 3);
        public static String MESSAGE_DELETE_EVENT_TYPE = String.valueOf(MESSAGE_BASE + 4);
        public static String MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE = String.valueOf(MESSAGE_BASE + 5);

        public static interface EventName{
            public static final String MESSAGE_ARRIVE_SEND_BY_MYSELF = "1";//收到别的端发的消息
        }
    }
    public static interface Value{
        /**
         * Send status values are not contiguous: retry sending is 0 while the others are 11 to 13,
         * so a range check such as status >= 11 leaves out the retry state.
         */
        public static int SEND_STATUS_RETRY_SENDING = 0;//发送中，处于重试期间，未发成功
        public static int SEND_STATUS_SENDING = 11;//发送中
        public static int SEND_STATUS_NORMAL = 12;
        public static int SEND_STATUS_FAILED = 13;
        public static int READ_STATUS_UNREAD = 0;
        public static int READ_STATUS_READ = 1;
        /**
         * Deleted and revoked are separate states, 1 and 2, so a test of status !=
         * DELETE_STATUS_NORMAL covers both.
         */
        public static int DELETE_STATUS_NORMAL = 0;
        public static int DELETE_STATUS_DELETED = 1;
        public static int DELETE_STATUS_REVOKE = 2;
        /**
         * Source codes run 0 to 4, with 0 meaning no source.
         */
        public static int MESSAGE_SOURCE_NONE = 0;
        public static int MESSAGE_SOURCE_SYNC = 1;//服务器sync

        /**
         * 表示这条消息是当前端发送的
         */
        public static int MESSAGE_SOURCE_SEND = 2;//没有和服务器交互
        public static int MESSAGE_SOURCE_ROAM = 3;//漫游
        public static int MESSAGE_SOURCE_OFFLINE = 4;//离线

        /**
         * Int values that pair with the ExtInfo.NEED_MARK_READ key "markRead".
         */
        public static int MESSAGE_NEED_MARK_READ = 1;
        public static int MESSAGE_UN_NEED_MARK_READ = 0;
    }
    public static interface ExtInfo{
        public static String NEED_COMPOSE_DATA_KEY = "needComposeData";
        public static String HAS_GOODS_URL = "hasGoodsUrl";
        public static String REMIND = "remind";
        public static String MESSAGE_CURRENT_CONVERSATION = "messageCurrentConversation";
        //DCS业务轨迹
        public static String LOAD_MESSAGE_REPORT = "loadMessageReport";
        public static String DRAFT_TIME = "draftTime";
        public static String DRAFT = "draft";
        public static String MARKETING_AREA = "marketingArea";
        public static String URLS = "urlsInTextMsg";
        public static String NEED_MARK_READ = "markRead";
        /**
         * The key string "notNeedSwitchThread" differs from the one in
         * ConversationConstant.ExtInfo, even though the constant names match.
         */
        public static String RUN_IN_CURRENT_THREAD = "notNeedSwitchThread";
        public static final String MESSAGE_SOURCE = "messageSource";

        //相对布局模版动态来修改
        public static String CHANGE_TEMPLATE_INFO = "mapNewTemplateId";
        //相对布局模版老版本升级新版本做解析转换
        public static String CHANGE_LAYOUT_INFO = "changeLayoutInfo";


        public static final String VIP_MSG_EXPIRE_TIME = "vipMsgExpireTime";
        public static final String VIP_MSG_TYPE = "vipMsgType";

    }

}
