package com.taobao.tao.powermsg.common;

import java.util.Map;

/**
 * Result of a PowerMsgService call: a Constant.Code value, the call's data and the params the
 * caller passed in.
 */
public interface IPowerMsgCallback {
    void onResult(int code, Map<String, Object> data, Object... params);
}
