/*
 * Fills the paging keys of a request parameter map. The first request resets page to 1 and clears
 * lastData, and each later request raises the page already in the map by one. lastData is the only
 * state kept between calls and is always sent, as an empty string when nothing non-empty has been
 * stored in it. When $ipChange is set, each method forwards its call there instead.
 */
package com.taobao.etao.app.limit.dao;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.transfer.CommonPageReqTransfer;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

public class LimitRobPageReqTransfer implements CommonPageReqTransfer {
    public static transient volatile IpChange $ipChange;
    /**
     * The methods write the literal 20, so changing this constant alone does not change the page
     * size sent.
     */
    public static final int PAGE_SIZE = 20;
    public String lastData = "";

    @Override // com.taobao.etao.common.transfer.CommonPageReqTransfer
    public void prepareFirstParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            map.put("page", "1");
            map.put("pageSize", String.valueOf(20));
            this.lastData = "";
            map.put("lastData", this.lastData);
            return;
        }
        ipChange.ipc$dispatch("prepareFirstParams.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    @Override // com.taobao.etao.common.transfer.CommonPageReqTransfer
    public void prepareNextParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads the page from the same map the previous request used, so "3" becomes "4".
            int safeIntValue = CommonUtils.getSafeIntValue(map.get("page"), 0) + 1;
            map.put("page", String.valueOf(safeIntValue));
            map.put("pageSize", String.valueOf(20));
            String lastData = "";
            // Null and empty both collapse to "", so the lastData key is never sent as null.
            if (!TextUtils.isEmpty(this.lastData)) {
                lastData = this.lastData;
            }
            map.put("lastData", lastData);
            return;
        }
        ipChange.ipc$dispatch("prepareNextParams.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    @Override // com.taobao.etao.common.transfer.CommonPageReqTransfer
    public boolean isReqFirstPage(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the exact string "1" counts, so a missing page or "01" is not treated as the
            // first page.
            return "1".equals(map.get("page"));
        }
        return ((Boolean) ipChange.ipc$dispatch("isReqFirstPage.(Ljava/util/Map;)Z", new Object[]{this, map})).booleanValue();
    }
}
