/*
 * Groups error codes by numeric range: 10000 heads the view group, with 11001 to 11004 for its
 * cases, and 20000 heads a second group, with 21001 under it. These are plain integers, not bit
 * flags.
 */
package com.taobao.stable.probe.monitor;

import com.android.alibaba.ip.runtime.IpChange;

public class TBMsgMonitorErrorCode {
    public static transient volatile IpChange $ipChange;
    public static final int TB_MSG_ERROR_CODE_DAI = 20000;
    public static final int TB_MSG_ERROR_CODE_DAI_INPUT = 21001;
    public static final int TB_MSG_ERROR_CODE_VIEW = 10000;
    public static final int TB_MSG_ERROR_CODE_VIEW_COUNT = 11004;
    public static final int TB_MSG_ERROR_CODE_VIEW_DEMOTE = 11001;
    public static final int TB_MSG_ERROR_CODE_VIEW_IMAGE = 11002;
    public static final int TB_MSG_ERROR_CODE_VIEW_TEXT = 11003;
}
