/*
 * Pairs an int code with a string-keyed context map, both public and set through the constructor.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ParserResult {
    public static transient volatile IpChange $ipChange;
    public int code;
    public Map<String, Object> contextMap;

    public ParserResult(int code, Map<String, Object> contextMap) {
        this.code = code;
        this.contextMap = contextMap;
    }
}
