/*
 * String keys for page scenes, plus the prefixes PageConfigAdapter puts before each top-level key
 * when splitting a chat or quickchat config: "mpm_chat_" + "a" gives "mpm_chat_a".
 */
package com.taobao.message.container.config.adapter.impl;

import com.android.alibaba.ip.runtime.IpChange;

public class PageConstant {
    public static transient volatile IpChange $ipChange;
    public static final String BIZ_CONFIG_CODE_CHAT = "mpm_chat_";
    public static final String BIZ_CONFIG_CODE_LITE_CHAT = "mpm_quickchat_";
    public static final String DEFAULT_CONFIG_CODE_CHAT = "mpm_chat";
    public static final String PAGE_KEY_CATEGORY = "launchHome";
    public static final String PAGE_KEY_CHAT = "chat";
    public static final String PAGE_KEY_LITE_CHAT = "quickchat";
}
