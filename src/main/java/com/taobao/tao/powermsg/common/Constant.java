/*
 * Groups the integer and string constants shared by the message classes, in nested holder classes:
 * response codes, fetch modes, subscribe modes, quality-of-service levels, pull request kinds,
 * report types and message subtypes. No class here has methods; each constant is a compile-time
 * value, so code that reads it gets the number inlined at build time. CountPowerMessage and
 * JoinPowerMessage read SubType to tag the messages they build.
 */
package com.taobao.tao.powermsg.common;

import com.android.alibaba.ip.runtime.IpChange;

public class Constant {
    /**
     * Patch hook field, as in the other classes; nothing in this class reads it.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;

    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_TYPE = "type";

    /**
     * 响应码
     */
    public static class Code {
        /**
         * The codes fall into bands by sign and size: 1000 for success, with -1001 and -1002 for
         * duplicate and already-pending; 2000 to 2021 for errors; 4001 for flow control; and -3001
         * to -3012 for timeout, ban, flush, network, parameter, bad message and the two server
         * limit replies.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * 成功
         */
        public static final int SUCCESS = 1000;
        /**
         * 重复
         */
        public static final int EXIST = -1001;
        /**
         * pending队列中已经存在
         */
        public static final int PENDING = -1002;

        /**
         * 错误
         */
        public static final int ERROR = 2000;
        /**
         * 协议解析错误
         */
        public static final int PROTOCOL_PARSE_ERROR = 2001;
        /**
         * 没有对应的subType
         */
        public static final int SUBTYPE_NOT_FOUND = 2011;
        /**
         * 未登陆用户错误
         */
        public static final int USER_SESSION_ERROR = 2021;

        /**
         * 限流错误
         */
        public static final int FLOW_CONTROL_ERROR = 4001;

        /**
         * 请求超时
         */
        public static final int TIMEOUT = -3001;
        /**
         * cmd封禁
         */
        public static final int CMD_BANNED = -3002;
        /**
         * cmd刷新
         */
        public static final int CMD_FLUSH = -3003;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = -3004;
        /**
         * 参数错误
         */
        public static final int PARAM_ERROR = -3005;
        /**
         * 错误的消息
         */
        public static final int MSG_ERROR = -3006;
        /**
         * 服务端返回SUB_TAG_LMT
         */
        public static final int SUB_TAG_LMT = -3011;
        /**
         * 服务端返回SUB_TOPIC_LMT
         */
        public static final int SUB_TOPIC_LMT = -3012;
    }

    /**
     * 消息拉取模式
     */
    public static class MsgFetchMode {
        /**
         * The numbers are not in declaration order: push only is 1, pull only is 2, push and pull
         * is 3 and pull extension is 4.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * 仅推送
         */
        public static final int PUSH_ONLY = 1;

        /**
         * 推拉结合
         */
        public static final int PUSH_AND_PULL = 3;

        /**
         * 仅拉取
         */
        public static final int PULL_ONLY = 2;
        /**
         * 拉取扩展
         */
        public static final int PULL_EXT = 4;
    }

    /**
     * 订阅模式
     */
    public static class SubscribeMode {
        /**
         * These two values sit well apart from every other constant in this class, at 20000 for
         * normal and 20001 for a single delayed subscribe.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * normal订阅模式
         */
        public static final int MODE_NORMAL = 20000;
        /**
         * 延迟一次订阅
         */
        public static final int MODE_DELAY_ONCE = 20001;
    }

    /**
     * 服务质量
     */
    public static class QosLevel {
        /**
         * The levels rise with reliability: 0 may lose messages, 1 resends and may duplicate, and
         * 2 loses none.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * 可丢失
         */
        public static final int unreliable = 0;
        /**
         * 重传
         */
        public static final int reliable_duplicate = 1;
        /**
         * 不丢失
         */
        public static final int reliable = 2;
    }

    /**
     * 拉取请求模式
     */
    public static class RequestMode {
        /**
         * Pull request kinds are numbered 401 to 404, one each for messages, statistics, the user
         * list and history.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        public static final int pullMsg = 401;
        public static final int pullStat = 402;
        public static final int pullUserList = 403;
        public static final int pullHistory = 404;
    }

    /**
     * 上报类型
     */
    public static final class ReportType {
        /**
         * Report kinds are numbered 501 to 503, for a missing business callback, an error on the
         * subscribed topic and a link that is not active.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * biz回调为空
         */
        public final static int noBizCallBack = 501;
        /**
         * biz订阅的topic返回错误
         */
        public final static int errorTopic = 502;
        /**
         * 链接不活跃
         */
        public final static int notAlive = 503;
    }

    /**
     * Subtype枚举定义
     */
    public static final class SubType {
        /**
         * CountPowerMessage sets its inherited type to dig (102) and JoinPowerMessage sets its
         * inherited type to state (103), both in the constructor and again in toData.
         */
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * 文本消息
         */
        public final static int textMsg = 101;
        /**
         * 数量统计
         */
        public final static int dig = 102;
        /**
         * 状态
         */
        public final static int state = 103;
    }
}
