package com.taobao.taolive.sdk.business.skin;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.util.HashMap;

/**
 * The room's skin: theme keys and their values, which become the video info's theme.
 */
public class SkinUpdateResponse extends NetBaseOutDo {
    private HashMap<String, String> data;

    @Override
    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }
}
