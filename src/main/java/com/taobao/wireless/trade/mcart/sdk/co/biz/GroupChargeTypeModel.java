/*
 * Wraps a JSON object describing a charge-type group and reads its group key, title and priority
 * fields on demand, without caching them.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class GroupChargeTypeModel {
    /**
     * When set, each getter hands its call to this object by signature string instead of reading
     * the JSON; null fails the instanceof test, so the local code runs.
     */
    public static transient volatile IpChange $ipChange;
    private JSONObject data;

    /**
     * Rejects null with IllegalStateException, so the getters can read data without null checks.
     */
    public GroupChargeTypeModel(JSONObject data) {
        if (data != null) {
            this.data = data;
            return;
        }
        throw new IllegalStateException();
    }

    public String getJsonGroupKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getJsonGroupKey.()Ljava/lang/String;", new Object[]{this});
        }
        return this.data.getString("groupKey");
    }

    public String getJsonTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getJsonTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return this.data.getString("title");
    }

    public int getJsonPriority() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getJsonPriority.()I", new Object[]{this})).intValue();
        }
        // fastjson's getIntValue yields 0 when "priority" is absent.
        return this.data.getIntValue("priority");
    }
}
