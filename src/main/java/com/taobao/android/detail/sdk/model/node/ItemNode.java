package com.taobao.android.detail.sdk.model.node;

import java.util.ArrayList;

/**
 * The item itself: its id, title, the pictures of its gallery, its page address and that of its description.
 */
public class ItemNode {
    public String itemId;
    public String title;
    public String itemUrl;
    public String taobaoDescUrl;
    public ArrayList<String> images;
    /** The counts the buyer chooses from where the item is sold in fixed counts (a donation, say). */
    public ArrayList<MultipleCountItem> countList;
    public long maxDonateCount;

    public static class MultipleCountItem {
        public String name;
        public String value;
    }
}
