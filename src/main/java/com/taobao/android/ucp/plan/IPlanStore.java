package com.taobao.android.ucp.plan;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.entity.plan.PlanWrapper;

import java.util.Map;

/**
 * Keeps the placement plans: loads the cached ones at cold start, applies what the server sends, takes plans
 * offline, and says what to send with the next request.
 */
public interface IPlanStore {
    void setChangedListener(IPlanChangedListener listener);

    void onColdStart();

    Map<String, String> getRequestParams();

    void setData(JSONObject jsonObject, boolean isRemote);

    void offlinePlan(String offlinePlans);

    void offlineAllPlan(boolean offlineAll);

    PlanWrapper getPlan();
}
