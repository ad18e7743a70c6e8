/* Stand-in for the live SDK's LiveItem (outside SDK): an item shown in a live room, bound from the gateway's JSON. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class LiveItem implements Serializable {
    public long itemId;
    public String liveId;
    public String itemName;
    public String itemPic;
    public float itemPrice;
    public String itemUrl;
    public String itemH5TaokeUrl;
    public int goodsIndex;
    public Ext extendVal;

    public static class Ext implements Serializable {
        public String isBulk;
        public String bulkPrice;
        public String bulkEndTime;
        public String itemPick;
        public String business;
        public String itemTags;

        public String getItemTags() {
            return itemTags;
        }
    }
}
