/*
 * Runs EtaoMtopImpl.requestSync against a Gateway that answers from a named script, which can be
 * switched with use partway through a test. The tests check that a success answer and a failure's
 * code and message reach the caller. They also check that a successful addBag call broadcasts a
 * cart refresh while a failed one does not. The Gateway starts before each test and closes after
 * it, and the addBag tests first mark an activity as resumed through the page router.
 */
package com.alibaba.ariver.detai.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A mini app's gateway call (the network ability the app registers for mini apps): answer or error back to the app. */
@RunWith(RobolectricTestRunner.class)
public class EtaoMtopImplTest {

    private Gateway gateway;

    @Before
    public void serve() throws Exception {
        // Each test starts on the "ok" script.
        gateway = Gateway.serve("ok");
    }

    @After
    public void close() {
        gateway.close();
    }

    private static SendMtopParams call(String api, String v) {
        // The first argument is passed as it stands with an empty Bundle; only api and v are set
        // on top of it.
        SendMtopParams params = new SendMtopParams("3000000002140000", new Bundle());
        params.api = api;
        params.v = v;
        return params;
    }

    @Test
    public void answerAndFailureReachTheMiniApp() {
        SendMtopResponse ok = new EtaoMtopImpl().requestSync(null, call("mtop.common.getTimestamp", "1.0"));
        assertTrue(ok.success);
        // The successful answer's raw bytes are decoded as UTF-8 and checked for the "t" field.
        assertTrue(new String(ok.data, StandardCharsets.UTF_8).contains("\"t\":\"1700000000000\""));

        // Switches the running gateway to the "fail" script for the rest of this test.
        gateway.use("fail");
        SendMtopResponse failed = new EtaoMtopImpl().requestSync(null, call("mtop.common.getTimestamp", "1.0"));
        assertFalse(failed.success);
        assertEquals("FAIL_SYS_SERVICE_INNER_FAULT", failed.errorCode);
        // The error code and message from the failed answer are passed through to the response
        // unchanged.
        assertEquals("服务竟然出错了", failed.errorMsg);
    }

    @Test
    public void addingToTheBagTellsTheCartToRefresh() {
        // the app's page in front, as its activities tell the router when they resume
        EtaoComponentManager.getInstance().getPageRouter().onResume(Robolectric.buildActivity(Activity.class).setup().get());
        SendMtopResponse answer = new EtaoMtopImpl().requestSync(null, call("mtop.trade.addBag", "3.1"));
        assertTrue(answer.success);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be the cart refresh, carrying "refresh" under "broad_key".
        assertEquals("cartRefreshData", sent.get(sent.size() - 1).getAction());
        assertEquals("refresh", sent.get(sent.size() - 1).getStringExtra("broad_key"));
    }

    @Test
    public void aFailedAddLeavesTheCartAlone() {
        EtaoComponentManager.getInstance().getPageRouter().onResume(Robolectric.buildActivity(Activity.class).setup().get());
        gateway.use("fail");
        SendMtopResponse answer = new EtaoMtopImpl().requestSync(null, call("mtop.trade.addBag", "3.1"));
        assertFalse(answer.success);
        // Every broadcast sent during the test is scanned, so a cart refresh sent at any point
        // fails the test.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("cartRefreshData".equals(sent.getAction()));
        }
    }
}
