/*
 * Marks plan p1 version 1 as offline, then applies an incremental diff that adds p1 and p2. It
 * checks that only p2 enters the plan map.
 */
package com.taobao.android.ucp.plan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Uses the Robolectric runner so PlanStore can run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanStoreTest {

    @Test
    public void incrementalDataKeepsConfiguredOfflinePlansOut() {
        PlanStore store = new PlanStore();
        store.offlinePlan("p1|1");
        // isCovered false, together with the second argument true, makes this an incremental diff
        // rather than a full replacement.
        store.setData(JSON.parseObject("{\"identifier\":\"i\",\"isCovered\":false,\"diff\":["
                + "{\"type\":\"add\",\"planId\":\"p1\",\"data\":{\"planId\":\"p1\",\"version\":\"1\"}},"
                + "{\"type\":\"add\",\"planId\":\"p2\",\"data\":{\"planId\":\"p2\",\"version\":\"1\"}}]}"), true);
        assertFalse(store.getPlan().getPlanMap().containsKey("p1"));
        assertTrue(store.getPlan().getPlanMap().containsKey("p2"));
    }
}
