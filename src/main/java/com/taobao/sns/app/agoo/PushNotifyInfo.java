/*
 * Plain string holder for a push notification's text, jump url and image url; PushModuleHandle
 * shows title and ticker as the notification's title and text.
 */
package com.taobao.sns.app.agoo;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * push 统一的通知类型
 */
public class PushNotifyInfo {
    public static transient volatile IpChange $ipChange;
    public String title;
    public String content;
    public String jumpUrl;
    public String ticker;
    public String imgUrl;
}
