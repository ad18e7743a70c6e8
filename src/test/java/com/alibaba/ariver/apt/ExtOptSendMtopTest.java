/*
 * Runs the sendMtop bridge call through the method-invoke optimizer for MtopBridgeExtention
 * against a scripted Gateway. It checks that a successful answer and a failed answer both reach
 * the bridge callback, and that a call with too few arguments returns null. The send helper builds
 * the full argument array, invokes the optimizer and returns whatever JSON the callback stored.
 * The test calls opt2 before it asks ExtensionOpt for the optimizer.
 */
package com.alibaba.ariver.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.fastjson.JSONObject;
import com.taobao.sns.Gateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A mini app's my.sendMtop through the bridge table: the gateway's answer, a failed answer, and a mis-sized call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtOptSendMtopTest {

    /**
     * Set only inside the test, so tearDown must tolerate null when Gateway.serve never returned.
     */
    private Gateway gateway;

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.close();
        }
    }

    /**
     * Returns the JSON handed to the callback, or null if the callback had not fired by the time
     * doMethodInvoke returned, because the slot is read straight after the call.
     */
    private static JSONObject send(ExtensionOpt.MethodInvokeOptimizer optimizer, String api) throws Throwable {
        // One-element array because the anonymous callback can only capture effectively final
        // locals; it writes its answer into slot 0.
        final JSONObject[] answer = new JSONObject[1];
        BridgeCallback callback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject data) {
                answer[0] = data;
            }

            @Override
            public void sendJSONResponse(JSONObject data, boolean keep) {
                answer[0] = data;
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
            }
        };
        JSONObject data = new JSONObject();
        data.put("shopId", "1001");
        // Nineteen positional arguments with the API name first, version "1.0", the shopId body in
        // slot 7, 3000 in slot 10 and the callback last; the other slots are left null, false or
        // 0.
        Object result = optimizer.doMethodInvoke("sendMtop", new MtopBridgeExtention(), new Object[]{api, "1.0", false,
                null, "GET", "json", 0, data, null, null, 3000, null, null, null, null, null, null, null, callback});
        // The invoker itself returns null; the answer travels only through the callback.
        assertNull(result);
        return answer[0];
    }

    @Test
    public void sendMtopAnswersWithTheGatewayDataOrTheFailure() throws Throwable {
        // Gateway answers from the named script "miniX-mtop" until it is closed in tearDown.
        gateway = Gateway.serve("miniX-mtop");
        com_alibaba_ariver_jsapi_ExtOpt.opt2();
        ExtensionOpt.MethodInvokeOptimizer optimizer = ExtensionOpt.getBridgeMethodInvokeOptimizer(MtopBridgeExtention.class);

        JSONObject ok = send(optimizer, "mtop.miniapp.shop.info");
        assertTrue(ok.getBoolean("success"));
        assertEquals("小店", ok.getJSONObject("data").getString("shopName"));

        JSONObject failed = send(optimizer, "mtop.miniapp.shop.follow");
        assertFalse(failed.getBoolean("success"));
        assertEquals("FAIL_SYS_SESSION_EXPIRED", failed.getString("errorCode"));

        // A one-element array is far short of the nineteen positions above; the invoker must
        // return null for it rather than throw.
        assertNull(optimizer.doMethodInvoke("sendMtop", new MtopBridgeExtention(), new Object[]{"mtop.miniapp.shop.info"}));
    }
}
