/*
 * Each code is a single bit (1, 2, 4, 8), so several can be OR-ed into one mask, as
 * MonitorErrorUtils.getErrorCode does; NONE is the empty mask.
 */
package com.taobao.stable.probe.monitor;

import com.android.alibaba.ip.runtime.IpChange;

public class MsgMonitorErrorCode {
    public static transient volatile IpChange $ipChange;
    public static final int MSG_ERROR_CODE_CHILD_VIEW_COUNT_ZERO = 8;
    public static final int MSG_ERROR_CODE_VIEW_DEMOTE = 1;
    public static final int MSG_ERROR_CODE_VIEW_IMAGE = 2;
    public static final int MSG_ERROR_CODE_VIEW_TEXT = 4;
    public static final int NONE = 0;
}
