/*
 * Plain holder for a push's ticker, title, content and the URL it jumps to.
 */
package com.taobao.sns.agoo;

public class PushNotifyInfo {

    public String ticker;
    public String content;
    public String title;
    public String jumpUrl;

    public PushNotifyInfo() {
    }
}
