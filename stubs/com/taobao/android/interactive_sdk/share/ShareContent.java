/* Stand-in for the share SDK's share content (outside SDK). */
package com.taobao.android.interactive_sdk.share;

public class ShareContent {
    public String businessId;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public String wwMsgType;
    public boolean disableBackToClient;
}
