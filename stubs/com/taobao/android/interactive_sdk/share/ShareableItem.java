/* Stand-in for the interactive SDK's shareable item (outside SDK): what a share sends. */
package com.taobao.android.interactive_sdk.share;

public class ShareableItem {
    public final String title;
    public final String description;
    public final String imageUrl;
    public final String url;
    public final String businessId;
    public final String wwMsgType;

    public ShareableItem(String title, String description, String imageUrl, String url, String businessId, String wwMsgType) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
        this.businessId = businessId;
        this.wwMsgType = wwMsgType;
    }
}
