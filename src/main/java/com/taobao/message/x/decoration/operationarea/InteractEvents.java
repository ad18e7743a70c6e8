/*
 * Holds string names for chat interaction events, used statically; ChatWeexLayer sends
 * EVENT_BIZ_DATA_CHANGE for matching commands.
 */
package com.taobao.message.x.decoration.operationarea;

import com.android.alibaba.ip.runtime.IpChange;

public class InteractEvents {

    public transient static volatile IpChange $ipChange;

    /**
     * 输入状态变化
     */
    public static final String EVENT_INPUT_STATUS_CHANGE = "chat.input.status.change";

    /**
     * 扩展区域状态变化
     */
    public static final String EVENT_EXTEND_STATUS_CHANGE = "chat.extend.status.change";

    /**
     * 业务数据变化
     */
    public static final String EVENT_BIZ_DATA_CHANGE = "chat.biz.data.change";

    /**
     * Private, so the class cannot be instantiated.
     */
    private InteractEvents() { }
}
