package com.alibaba.mobileim.monitor.msgstruturedlog;

import java.util.HashMap;
import java.util.Map;

/**
 * The names the message report shows for the steps of a message's life and for the ways it arrived; "Unknown"
 * for any other key.
 */
public class StructuredLogConstants {

    public static final String UNKNOWN = "Unknown";

    private static final Map<String, String> DESC = new HashMap<String, String>();

    static {
        DESC.put("send", "消息已发送");
        DESC.put("sendAck", "消息发送成功");
        DESC.put("arrive", "消息已到达");
        DESC.put("recAck", "消息已确认");
        DESC.put("notify", "消息已提醒");
        DESC.put("read", "消息已读");
        DESC.put(MsgStructuredLog.Record.PUSH_ONLINE, "在线接收");
        DESC.put(MsgStructuredLog.Record.PUSH_OFFLINE, "离线推送");
    }

    public static String getDesc(String key) {
        String desc = key == null ? null : DESC.get(key);
        return desc == null ? UNKNOWN : desc;
    }
}
