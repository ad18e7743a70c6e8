/*
 * Holds the app id key used by the share code.
 */
package com.taobao.sns.share;

public class ShareConstant {
    public static final String KEY_WECHAT_APPID = "YOUR_WECHAT_APP_ID";
}
