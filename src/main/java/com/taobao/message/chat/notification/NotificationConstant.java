package com.taobao.message.chat.notification;

/**
 * Urls, actions and extra keys of the message notifications.
 */
public class NotificationConstant {
    public static final String NAV_URL_MSG_CENTER_CATEGORY = "http://m.market.example/go/msgcentercategory";
    public static final String NAV_URL_MSG_CENTER_OFFICAL = "http://m.market.example/go/msgcenterofficial";
    /** A click on a system notification opens the message center, which reads the conversation extra. */
    public static final String URL_NOTIFY_JUMP = NAV_URL_MSG_CENTER_CATEGORY;
    public static final String ACTION_EXTRA_JUMP_CONVERSATION = "jump_conversation";
    public static final String NOTIFY_CONTENT_INTENT_BODY = "notify_content_intent_body";
    /** Broadcast sent when a message notification is swiped away. */
    public static final String ACTION_ACCS_MSG = "com.taobao.message.notification.DELETE";
}
