/*
 * Wraps a fastjson JSONObject that describes a group charge type and reads its groupKey, title and
 * priority fields on every call, without caching. The constructor rejects null, so the getters can
 * use data directly.
 */
package com.alibaba.android.alicart.core.groupcharge;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class GroupChargeTypeModel {

    public static transient volatile IpChange $ipChange;

    private JSONObject data;

    public GroupChargeTypeModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Failing here keeps data non-null for every getter below.
            throw new IllegalStateException();
        } else {
            data = jsonObject;
        }
    }

    public String getJsonGroupKey() {
        IpChange ipChange$ = GroupChargeTypeModel.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getJsonGroupKey.()Ljava/lang/String;", new Object[]{this});
        }
        // fastjson returns null when "groupKey" is absent.
        return data.getString("groupKey");
    }

    public String getJsonTitle() {
        IpChange ipChange$ = GroupChargeTypeModel.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getJsonTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return data.getString("title");
    }

    public int getJsonPriority() {
        IpChange ipChange$ = GroupChargeTypeModel.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getJsonPriority.()I", new Object[]{this})).intValue();
        }
        // getIntValue gives 0 when "priority" is absent, so a missing priority is
        // indistinguishable from an explicit 0.
        return data.getIntValue("priority");
    }
}
