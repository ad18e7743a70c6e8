/*
 * Checks the listener that sends the seckill SDK's requests through the gateway. Each test serves
 * a scenario and places an order, and the callback appends either "ok:" plus the data or "fail:"
 * plus the code and message to result. The assertions run right after order returns, so they rely
 * on the callback having run by then.
 */
package com.taobao.android.detail.wrapper.activity.seckill;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.taobao.sdk.seckill.StringEasyCallback;
import com.taobao.sdk.seckill.mtop.ApiParams;
import com.taobao.sns.Gateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The seckill SDK's gateway calls, as the detail page's listener makes them: the answer's data or its error. */
@RunWith(RobolectricTestRunner.class)
public class SeckillListenerImplTest {
    /**
     * Assigned by each test before it orders; close relies on that.
     */
    private Gateway gateway;
    /**
     * Holds the single callback outcome, which the assertions read whole or after its prefix.
     */
    private final StringBuilder result = new StringBuilder();

    @After
    public void close() {
        gateway.close();
    }

    private void order() {
        new SeckillListenerImpl(RuntimeEnvironment.getApplication()).executeMtopRequest(
                new ApiParams("mtop.trade.seckill.order", "1.0"), Collections.singletonMap("itemId", "1001"),
                new StringEasyCallback() {
                    @Override
                    public void onSuccess(String data) {
                        result.append("ok:").append(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        result.append("fail:").append(code).append('|').append(msg);
                    }
                });
    }

    @Test
    public void anAnsweredOrderHandsItsDataOn() throws Exception {
        gateway = Gateway.serve("trade-seckill");
        order();
        // Strips the "ok:" prefix and parses the rest as JSON to read the order id served by the
        // scenario.
        assertEquals("9001", JSON.parseObject(result.substring("ok:".length())).getString("orderId"));
    }

    @Test
    public void aRefusedOrderHandsTheGatewaysCodeAndMessageOn() throws Exception {
        gateway = Gateway.serve("trade-seckill-soldout");
        order();
        // The code and message come from the sold-out scenario, joined by a vertical bar.
        assertEquals("fail:FAIL_BIZ_SOLD_OUT|宝贝已秒完", result.toString());
    }
}
