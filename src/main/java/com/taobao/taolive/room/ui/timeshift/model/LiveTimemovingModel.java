package com.taobao.taolive.room.ui.timeshift.model;

import android.text.TextUtils;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

/**
 * An item explained in a replay: where in the replay (timestamps, seconds), its place in the list and
 * where it opens.
 */
public class LiveTimemovingModel implements INetDataObject {
    public String itemId;
    public String itemIndex;
    public String itemPic;
    public String itemUrl;
    public String itemH5TaokeUrl;
    public float timestamps;
    public LiveItem.Ext extendVal;

    /** Protocol-relative addresses ("//...") get "https:" so that they open. */
    public void convertUrlForOpen() {
        itemUrl = toOpenUrl(itemUrl);
        itemH5TaokeUrl = toOpenUrl(itemH5TaokeUrl);
        itemPic = toOpenUrl(itemPic);
    }

    private static String toOpenUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
