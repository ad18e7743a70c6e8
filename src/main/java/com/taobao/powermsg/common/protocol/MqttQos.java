package com.taobao.powermsg.common.protocol;

/**
 * mqtt消息可靠性
 */
public final class MqttQos {

    /**
     * 不可靠
     */
    public static final int unreliable=0;
    /**
     * 可重复可靠
     */
    public static final int reliable_duplicate=1;
    /**
     * 可靠
     */
    public static final int reliable=2;
}
