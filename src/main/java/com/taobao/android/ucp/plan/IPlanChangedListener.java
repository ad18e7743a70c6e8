package com.taobao.android.ucp.plan;

import com.taobao.android.ucp.entity.plan.PlanWrapper;

/**
 * Hears the plans after they changed.
 */
public interface IPlanChangedListener {
    void onChanged(PlanWrapper planWrapper);
}
