/*
 * Seeds CrowdManager with one valid crowd, vip, then evaluates two nested conditions with
 * PushAntEvaluator. The results show that a nested group's result counts as one criterion of its
 * parent list rather than deciding the whole condition.
 */
package com.tmall.wireless.ant.internal.evaluator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tmall.wireless.ant.crowd.CrowdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push-mode experiment conditions: a nested group counts as one criterion of its list. */
@RunWith(RobolectricTestRunner.class)
public class PushAntEvaluatorTest {

    private static String crowd(String key) {
        return "{\"fieldName\":\"service.crowd\",\"type\":\"$eq\",\"fieldValue\":\"" + key + "\"}";
    }

    @Test
    public void nestedGroupDoesNotDecideTheWholeCondition() throws Exception {
        CrowdManager.syncCrowdInfo(new JSONObject("{\"service.crowd\":{\"items\":[{\"key\":\"vip\",\"action\":\"add\","
                + "\"version\":1,\"expireTime\":" + (System.currentTimeMillis() + 3_600_000L) + "}]}}"));
        PushAntEvaluator evaluator = new PushAntEvaluator(RuntimeEnvironment.getApplication());
        // $and of ($or of vip = true) and newcomer (never synced, false) must be false; the next
        // assertion reverses the nesting, $or of ($and of newcomer = false) and vip = true, which
        // must be true.
        assertFalse(evaluator.evaluate("{\"type\":\"$and\",\"criterions\":[{\"type\":\"$or\",\"criterions\":["
                + crowd("vip") + "]}," + crowd("newcomer") + "]}"));
        assertTrue(evaluator.evaluate("{\"type\":\"$or\",\"criterions\":[{\"type\":\"$and\",\"criterions\":["
                + crowd("newcomer") + "]}," + crowd("vip") + "]}"));
    }
}
