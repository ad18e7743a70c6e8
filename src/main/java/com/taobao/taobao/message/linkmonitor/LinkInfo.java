/*
 * Holds the string names used to label monitored links: module names that start a link, broader
 * module groups, the points inside a link where a step is measured or fails, and the keys under
 * which extra dimensions are stored. TRACE_ID is the key name for a link's trace id. In
 * LinkTraceUtils a link name becomes the prefix of its trace id, so these names also appear inside
 * every trace id built from them.
 */
package com.taobao.taobao.message.linkmonitor;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 监控点描述
 */
public class LinkInfo {

    public static transient volatile IpChange $ipChange;

    public static final String TRACE_ID = "linkTraceId";

    /**
     * 监控的模块
     */
    public static class LinkModule {
        public static transient volatile IpChange $ipChange;
        public static final String MODULE_OPEN_CHAT = "imMsgLoad";//打开聊天页面
        public static final String MODULE_CONVERSATION_VIEW_MAP = "imConversationViewMap";//会话model转vo
        public static final String MODULE_MESSAGE_VIEW_MAP = "imMessageViewMap";//消息model 转vo
        /**
         * LinkMonitorManager matches open links by substring, so a name contained in another one
         * matches both. For example, imConversation also matches imConversationViewMap.
         */
        public static final String MODULE_CONVERSATION_LOAD = "imConversation";//会话列表加载
        public static final String MODULE_SEND_MEDIA = "imMsgSendMedia";//发送媒体消息(音频，图片，视频)
        public static final String MODULE_RECEIVE_MESSAGE = "imMsgReceive"; //接收消息
        public static final String MODULE_LOAD_IMAGE = "imLoadImage";//加载图片数据
    }

    /**
     * 模块
     */
    public static class CommonModule{
        public static transient volatile IpChange $ipChange;
        public static final String MODULE_MESSAGE = "message";//消息模块
        public static final String MODULE_CONVERSATION = "conversation";//会话模块
    }


    /**
     * 会话加载的小模块
     */
    public static class ConversationModule{
        public static transient volatile IpChange $ipChange;
        /**
         * This has the same value as LinkModule.MODULE_CONVERSATION_LOAD, so both constants name
         * the same link.
         */
        public static final String MODULE_LOAD_CONVERSATION = "imConversation";
    }

    /**
     * 监控点
     */
    public static class LinkPoint{
        public static transient volatile IpChange $ipChange;
        /**
         * Point names mix camelCase and snake_case, as in image_convert_vo, so compare them
         * exactly as written.
         */
        public static final String LIST_ALL_CONVERSATION = "listAllConversation";//获取所有会话
        public static final String LIST_ALL_CON_VIEW_MAP = "listAllConversationViewMap";//获取所有会话转Vo数据
        public static final String CONVERT_VO = "convertVo";
        public static final String COMPONENT_DIDMOUNT = "componentDidMount";
        public static final String ASSEMBLE_COMPONENT = "assembleComponent";
        public static final String CONVERSATION_VIEW_MAP = "conversationViewMap";
        public static final String MESSAGE_VIEW_MAP = "messageViewMap";
        public static final String CHAT_LOAD_CONVERSATION = "chatLoadConversation";//chat加载会话
        public static final String CHAT_LOAD_MESSAGE = "chatLoadMessage";//chat加载消息
        public static final String BIG_IMAGE_CONVERT = "image_convert_vo";//image转vo
        public static final String LOAD_BIG_IMAGE = "load_big_image";//加载大图
        public static final String PARSER = "chat_parser"; //会话打开
    }

    /**
     * key
     */
    public static class ValueKey{
        public static transient volatile IpChange $ipChange;
        /**
         * Unlike the other holders, these keys are static but not final, so they are not
         * compile-time constants and are read at run time.
         */
        public static String CHANNEL_TYPE = "channelType";
        public static String LOAD_TYPE = "loadType";//加载的类型
        public static String BIZTYPE = "bizType";//业务的类型
        public static String CONVERSATION_CODE = "convCode";//会话ID
        /**
         * TERGETID is the field name as spelled; the key it stores is targetId.
         */
        public static String TERGETID = "targetId";//会话目标ID
        public static String MESSAGEID = "messageId";//消息ID
        public static String MESSAGETYPE = "messageType";//消息类型
        public static String MESSAGE_SIZE = "messageSize";//消息尺寸
    }

}
