/*
 * Holds keys and flag values shared by the chat code: a system message style key with its two
 * values, a controller type key, a group read status switch key, forwarding data keys and a
 * forwarding code, and the forwarding route URL. Every field is a public static compile-time
 * constant.
 */
package com.taobao.message.chat;

/**
 * Describe:Chat 常量表
 */

public class ChatConstant {
    /*----------------------  系统消息通知类型区分  ----------------------*/
    public static final String SYSTEM_MESSAGE_STYLE_TYPE_KEY = "SystemStyleType";
    /**
     * These two values go with SYSTEM_MESSAGE_STYLE_TYPE_KEY by their shared prefix, and 0 is the
     * one named as the default.
     */
    public static final int SYSTEM_MESSAGE_STYLE_TYPE_SINGLE = 1;
    public static final int SYSTEM_MESSAGE_STYLE_TYPE_DEF = 0;

    /*------------------------  会话相关  ---------------------------*/
    public static final String CONTROLLER_TYPE = "controllerType";
    /**
     * 群已读状态的自定义开关
     */
    public final static String KEY_ENABLE_GROUP_READ_STATUS = "close_showunreadnum_biz";

    /**
     * 转发消息的key
     */
    public static final String KEY_FORWARDING_MESSAGE_DATA_OBJECT = "com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject";

    public static final int MESSAGE_FORWARD = 0;                                            //消息转发

    /**
     * 一些扩展key
     */
    public static final String KEY_FORWARDING_MESSAGE_DATA_CLIENT_ID = "msg_forward_client_id";
    public static final String KEY_FORWARDING_MESSAGE_IDENTIFIER_TYPE = "forwardingDataIdentifierType";


    /**
     * 消息转发
     */
    public static final String NAVForwardingSendActivity = "http://m.taobao.com/go/forwardingSend.htm";

}
