/*
 * Builds the request parameters for an event task: the current live room id, a page size from
 * remote config, and the highest top-goods index recorded so far. An index passed to setTopIndex
 * appears in every map built after it, because the field is per instance, only grows and is never
 * reset. As in the other classes, a set $ipChange hook takes over every method.
 */
package com.cyrarex.datasource;

import telnenor.com.enventengine.UNWEventTaskDataSource;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;

import java.util.HashMap;
import java.util.Map;

public class LiveCoreMtopDataSource implements UNWEventTaskDataSource {

    public static transient volatile IpChange $ipChange;

    /**
     * Starts at 0 and only grows, so a smaller index passed later never lowers it.
     */
    private int topIndex;

    @Override
    public Map<String, Object> contextInfoWithEventId(String eventId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch(
                "contextInfoWithEventId.(Ljava/lang/String;)Ljava/util/Map;",
                new Object[]{this, eventId});
        }
        // A fresh map is built on each call, and eventId is not read, so every event gets the same
        // three keys; topGoodIndex is sent as a string, so topIndex 7 becomes "7".
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", TBLiveGlobals.getVideoInfo().liveId);
        params.put("pageSize", getPageSize());
        params.put("topGoodIndex", "" + topIndex);
        return params;
    }

    public void setTopIndex(String startIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTopIndex.(Ljava/lang/String;)V",
                new Object[]{this, startIndex});
            return;
        }
        // Keeps the maximum: with topIndex at 5, "3" leaves it at 5 and "8" raises it to 8.
        int index = ConvertUtils.getSafeIntValue(startIndex);
        if (index > topIndex) {
            topIndex = index;
        }
    }

    private String getPageSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPageSize.()Ljava/lang/String;",
                new Object[]{this});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        // Uses "10" when the config service is not registered, and otherwise passes "10" as the
        // default for the tblive/pagesize key.
        return orange != null ? orange.getConfig("tblive", "pagesize", "10") : "10";
    }
}
