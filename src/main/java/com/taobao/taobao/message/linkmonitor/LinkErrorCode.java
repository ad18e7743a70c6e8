/*
 * Groups string error codes by the flow that fails, in nested classes of constants: opening a
 * chat, sending media, loading the conversation list, loading a large image, and a bypass call.
 * Within each nested class the values share a leading part, such as -3002 to -3006 for opening a
 * chat, so a code can be traced back to its flow.
 */
package com.taobao.taobao.message.linkmonitor;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 错误码
 */
public class LinkErrorCode {

    public static transient volatile IpChange $ipChange;

    /**
     * 业务流程错误码
     */
    public static class OpenChatErrorCode{
        public static transient volatile IpChange $ipChange;
        public static final String CONVERT_VO_ERROR = "-3002";                  //model转Vo失败
        public static final String CONVERT_VO_ERROR_CUSTOMER = "-3003";         //自定义改变vo失败
        public static final String COMPONENT_WILLMOUNT_ERROR = "-3004";         //onWillMount 失败
        public static final String COMPONENT_WILLDIDMOUNT_ERROR = "-3005";      //onDidMount失败
        public static final String LOAD_MESSAGE_OVER_TIME_ERROR = "-3006";      //loadmessage超时
    }

    /**
     * 消息发送media
     */
    public static class ImMsgSendMediaErrorCode{
        public static transient volatile IpChange $ipChange;
        public static final String VIDEO_NO_URL = "-5001";//视频上传的URL 为空
    }


    /**
     * 会话列表
     */
    public static class IMConversationErrorCode{
        public static transient volatile IpChange $ipChange;
        public static final String TREE_INIT_ERROR = "-2001";           //初始化 tree失败
        public static final String TREE_LOAD_CONV_OUT_TIME = "-2002";   //加载会话超时(tree会话的加载)
        public static final String ALL_SERVICE_LOAD_CONV_OUT_TIME = "-2003";//加载全部会话超时
        public static final String ALL_SERVICE_LOAD_CONV_VIEWMAP_ERROR = "-2004";
        /**
         * The conversation group jumps from -2004 to -2011; -2005 to -2010 are not defined here.
         */
        public static final String DX_RENDER_ERROR = "-2011";            //dx 渲染错误
    }

    /**
     * 大图加载
     */
    public static class LoadImageErrorCode{
        public static transient volatile IpChange $ipChange;
        public static final String LOAD_DATA_ERROR = "-9001";   //图片数据加载失败
        /**
         * This has the same name as OpenChatErrorCode.CONVERT_VO_ERROR but a different value, so
         * callers must qualify it with its nested class.
         */
        public static final String CONVERT_VO_ERROR = "-9002";   //转vo错误
    }


    public static class ByPaasErrorCode{
        public static transient volatile IpChange $ipChange;
        /**
         * This is the only group here that uses a five-digit value.
         */
        public static final String API_ERROR = "-10001";        //bypass 接口调用错误
    }
}
