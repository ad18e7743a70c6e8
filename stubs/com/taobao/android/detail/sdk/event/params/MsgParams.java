/* Stand-in for the detail SDK's sale reminder parameters (outside SDK): the item, its sale times and when the
 * reminder is due. */
package com.taobao.android.detail.sdk.event.params;

import java.util.ArrayList;

public class MsgParams {
    public String itemId;
    public String title;
    public String itemUrl;
    public ArrayList<String> images;
    public long startTime;
    public long endTime;
    public long alertTime;

    public MsgParams(String itemId, String title, String itemUrl, ArrayList<String> images, long startTime,
            long endTime, long alertTime) {
        this.itemId = itemId;
        this.title = title;
        this.itemUrl = itemUrl;
        this.images = images;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alertTime = alertTime;
    }
}
