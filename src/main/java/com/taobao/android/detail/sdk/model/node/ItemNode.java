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
}
