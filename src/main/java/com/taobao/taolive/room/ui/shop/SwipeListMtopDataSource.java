/*
 * Supplies context values for the swipe-list request events: the live and account ids, the page
 * number and a configured page size. Its map keys match the $ placeholders in the default request
 * args. The state is plain fields, set through updateLiveId, updatePageNum and resetPageNum, and
 * read on each contextInfoWithEventId call.
 */
package com.taobao.taolive.room.ui.shop;

import telnenor.com.enventengine.UNWEventTaskDataSource;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class SwipeListMtopDataSource implements UNWEventTaskDataSource {
    public static transient volatile IpChange $ipChange;
    private String accountId;
    private String liveId;
    /**
     * Starts at 0, and resetPageNum puts it back there; updatePageNum stores any value without
     * checks.
     */
    private int pageNum = 0;

    public void updateLiveId(String liveId, String accountId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.liveId = liveId;
            this.accountId = accountId;
            return;
        }
        ipChange.ipc$dispatch("updateLiveId.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, accountId});
    }

    public void resetPageNum() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.pageNum = 0;
            return;
        }
        ipChange.ipc$dispatch("resetPageNum.()V", new Object[]{this});
    }

    public void updatePageNum(int pageNum) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.pageNum = pageNum;
            return;
        }
        ipChange.ipc$dispatch("updatePageNum.(I)V", new Object[]{this, new Integer(pageNum)});
    }

    /**
     * eventId is ignored, so every event gets the same map. Page values are strings, so pageNum 2
     * becomes "2". Ids never set are stored as null.
     */
    public Map<String, Object> contextInfoWithEventId(String eventId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("contextInfoWithEventId.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, eventId});
        }
        HashMap hashMap = new HashMap();
        hashMap.put("liveid", this.liveId);
        hashMap.put("accountId", this.accountId);
        hashMap.put("pageSize", getPageSize());
        hashMap.put("pageNum", "" + this.pageNum);
        return hashMap;
    }

    /**
     * Reads "pagesize" from the "tblive" namespace on each call; "10" is used when the service is
     * missing and is passed as the config default.
     */
    private String getPageSize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPageSize.()Ljava/lang/String;", new Object[]{this});
        }
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        return iOrange != null ? iOrange.getConfig("tblive", "pagesize", "10") : "10";
    }
}
