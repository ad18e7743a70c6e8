/*
 * Holds the default config code constant for the chat page.
 */
package com.taobao.message.chat.page.chat;

import com.android.alibaba.ip.runtime.IpChange;

public class PageConstant {
    public transient static volatile IpChange $ipChange;

    public static final String DEFAULT_CONFIG_CODE_CHAT = "mpm_chat";
}
