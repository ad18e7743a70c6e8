package com.taobao.taolive.room.business.fanslevel;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.util.HashMap;

/**
 * The fan levels' resources (icons and texts by key).
 */
public class FansLevelResourcesResponse extends NetBaseOutDo {
    private HashMap<String, Object> data;

    @Override
    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
