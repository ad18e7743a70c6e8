/*
 * Numbered monitoring points for app start, chat page launch, chat parsing, message loading and
 * message preloading, with Module ids for each flow. Each point id carries its flow's Module id in
 * the thousands place. CHAT_LINE is 2, so chat page points run from 2001 to 2006; MESSAGE_PRE is
 * 5, so preload points are 5001 to 5003. These are plain int constants, and no method here uses
 * them.
 */
package com.taobao.taobao.message.linkmonitor;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 监控点常量
 */
public class MonitorConstants {

    public static transient volatile IpChange $ipChange;

    public static class Module{
        public static transient volatile IpChange $ipChange;
        public static final int INIT = 1;//初始化
        /**
         * SP_MTOP has no matching group of points here, so no ids in the 17000 range exist.
         */
        public static final int SP_MTOP = 17;

        //chat 页面
        public static final int CHAT_LINE = 2;//chat页面
        public static final int CHAT_PARSER = 3;//chat会话打开

        //message页面
        public static final int MESSAGE_LINE = 4;//消息加载
        public static final int MESSAGE_PRE = 5;//预加载页面
    }

    /**
     * 初始化页面
     */
    public static class PointInit{
        public static transient volatile IpChange $ipChange;
        public static final int INIT_START = 1001;  //初始化开始
        /**
         * 1002 is not defined; init points skip from 1001 to 1003.
         */
        public static final int INIT_SDK = 1003;        //初始化sdk
        public static final int INIT_ACCOUNT = 1004;    //初始化账号
        public static final int INIT_END = 1005;        //初始化完成
    }

    /**
     * chat页面启动
     */
    public static class PointChatLine{
        public static transient volatile IpChange $ipChange;
        public static final int ON_CREATE = 2001;   //onCreate
        public static final int ON_READY = 2002;    //onReady
        public static final int ON_NEW_INTENT = 2003;   //onNewIntent
        public static final int ON_PUSH = 2004;         //onPush
        public static final int ON_RENDER = 2005;       //onRender
        public static final int ON_END = 2006;           //onCreateEnd
    }

    /**
     * 会话解析
     */
    public static class PointChatParser{
        public static transient volatile IpChange $ipChange;
        /**
         * Parser points use 3, the CHAT_PARSER module, not CHAT_LINE.
         */
        public static final int PARSE_START = 3001; //开始解析
        public static final int PARSE_CONV = 3002; //获取会话
        public static final int PARSE_WRITE = 3003; //数据写入解析器
    }

    /**
     * 消息加载流程
     */
    public static class PointMessageLine{
        public static transient volatile IpChange $ipChange;
        public static final int LOAD_START = 4001; //开始拉取
        public static final int LOAD_CURSOR = 4002; //生成Cursor
        public static final int LOAD_DATA = 4003; //拉取数据
        public static final int LOAD_RES = 4004; //返回数据
        public static final int LOAD_POST = 4005; //运行MessageLoader.load
        /**
         * Message load points 4001 to 4008 are consecutive, so a new step must take an unused
         * number rather than shift the others.
         */
        public static final int LOAD_DIFF = 4006; //运行MessageLoader.load时父类继承的loadAsync方法（Diff）
        public static final int LOAD_DISPATCH = 4007; //发送数据给BC层
        public static final int LOAD_ARRIVE = 4008; //writeToParser方法
    }

    /**
     * 消息预加载流程
     */
    public static class PointMessagePre{
        public static transient volatile IpChange $ipChange;
        public static final int PRE_START = 5001; //开始预加载
        public static final int PRE_SCHEDULER = 5002; //执行预加载调度器
        public static final int PRE_RES = 5003; //预拉取消息返回
    }


}
