/*
 * Top-level message type codes: positive values 1 to 7 name the normal kinds, and error uses -100,
 * which lies outside that range.
 */
package com.taobao.powermsg.common.protocol;

/**
 * 消息类型标识
 */
public final class MsgType {
    public static final int msg = 1;
    public static final int count = 2;
    public static final int command = 3;
    public static final int request = 4;
    public static final int p2p = 5;
    public static final int report = 6;
    public static final int monitor = 7;
    public static final int error=-100;
}
