/*
 * Sends a card action through Mtop.request while Gateway.serve answers with the reply set named
 * "message-action-mtop-fail". It then checks that the ActionResult is unsuccessful and carries
 * that reply's error code and message.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MtopTest {

    /** A card's request that the gateway refuses, its answer carrying no data, fails with the gateway's code and message. */
    @Test
    public void aRefusedRequestFailsWithTheGatewaysError() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The "data" value is JSON whose params field is itself a JSON string, hence the double
        // escaping.
        params.put("data", "{\"api\":\"mtop.amp.im.card.action\",\"version\":\"1.0\",\"params\":\"{\\\"activityId\\\":\\\"7\\\"}\"}");
        ActionResult result;
        // Try-with-resources closes the gateway as soon as the request returns, before the asserts
        // run.
        try (Gateway gateway = Gateway.serve("message-action-mtop-fail")) {
            result = new Mtop().request(RuntimeEnvironment.getApplication(), params);
        }
        assertFalse(result.isSuccess());
        assertEquals("FAIL_BIZ_ACTIVITY_ENDED", result.getErrorCode());
        assertEquals("活动已结束", result.getErrorMsg());
    }
}
