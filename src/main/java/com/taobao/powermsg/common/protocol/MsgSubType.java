/*
 * Sub-type codes, grouped under comments by the message family they serve: count, p2p, monitor,
 * report and msg. Every value in the class is distinct, so a sub-type alone tells which entry is
 * meant.
 */
package com.taobao.powermsg.common.protocol;

/**
 * 消息子类型标识
 */
public final class MsgSubType {

    // count
    public static final int dig = 102;
    public static final int state = 103;

    // p2p
    public static final int addBlackList = 301; // 增加到黑名单
    public static final int removeBlackList = 302; // 删除黑名单
    public static final int flowLimit = 303; // 流量控制
    public static final int userToken = 304; //  用户token
    public static final int iosOccupied = 305; // ios抢登陆
    public static final int connectState = 306; // 连接状态通知
    public static final int uploadMonitor = 307; // 上传手机端监控

    // monitor
    public static final int textMsg = 101; // 埋点上传消息类型

    // report
    public static final int noBizCallBack=501;
    /**
     * The report codes run consecutively from 501 to 504.
     */
    public static final int errorTopic=502;
    public static final int notAlive=503;
    public static final int connectReport = 504;

    // msg
    /** 拉取消息 .  */
    public static final int pullMsg = 401;
    /** 拉取消息读写状态. */
    public static final int pullStat = 402;
    /** 拉取用户列表. */
    public static final int pullUserList = 403;
    /** 拉取历史消息. */
    public static final int pullHistory = 404;
    /** 按需请求消息. */
    public static final int reqMsg = 405;
}
