package com.taobao.avplayer.core.protocol;

import com.taobao.avplayer.core.IDWObject;

import org.json.JSONObject;

/**
 * One goods item of a video's goods list, read from its entry in the answer.
 */
public class DWItemObject implements IDWObject {

    private final JSONObject mData;

    public DWItemObject(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    public String getItemId() {
        return mData.optString("itemId");
    }

    public String getTitle() {
        return mData.optString("title");
    }

    public String getPrice() {
        return mData.optString("price");
    }

    public String getPicUrl() {
        return mData.optString("picUrl");
    }

    public String getDetailUrl() {
        return mData.optString("itemUrl");
    }
}
