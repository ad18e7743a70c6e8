package com.taobao.avplayer.core.protocol;

import com.taobao.avplayer.core.IDWObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video's interactive protocol: for each interactive type (e.g. "logo") the array of its
 * entries.
 */
public class DWInteractiveVideoObject implements IDWObject {

    private final JSONObject mData;

    public DWInteractiveVideoObject(JSONObject data) {
        mData = data;
    }

    /** The entries of this type, or null when the video has none. */
    public JSONArray getInteractive(String type) {
        return mData == null ? null : mData.optJSONArray(type);
    }
}
