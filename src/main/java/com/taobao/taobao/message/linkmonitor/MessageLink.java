/*
 * Two key names, for the start time of loading a conversation and of parsing.
 */
package com.taobao.taobao.message.linkmonitor;

import com.android.alibaba.ip.runtime.IpChange;

public class MessageLink {

    public static transient volatile IpChange $ipChange;

    public static final String START_LOAD_CONV_TIME = "startLoadConversationTime";
    public static final String START_PARSER_TIME = "startParseTime";
}
