/*
 * Starts a local answer server, runs the core init and registers the Mtop service as the app's
 * start does, then exercises the server-time request. One test lets TimeUtil fetch the time and
 * checks the offset and clock it derives from the served answer. The other switches to a failing
 * answer set and checks that the response reaches the callback marked unsuccessful, with its error
 * code and no result. The gateway is closed after each test.
 */
package com.taobao.sns.model.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;

import com.taobao.sns.AppCoreInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.request.rx.RxMtopResponse;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The server-time request through the gateway stand-in, against answers served on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {
    private Gateway gateway;

    @Before
    public void serveAnswers() throws Exception {
        // "ok" names the set of answers served by default; a test can switch sets with
        // gateway.use.
        gateway = Gateway.serve("ok");
        // as the app's start does (ISApplication.onCreate, EtaoInit.initMtop)
        Application application = RuntimeEnvironment.getApplication();
        AppCoreInit.init(application);
        UNWManager.getInstance().init(application);
        // The Mtop service is registered after UNWManager.init, matching the app's start; requests
        // below go through it.
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void stop() {
        gateway.close();
    }

    @Test
    public void serverTimeComesFromTheAnswer() throws Exception {
        TimeUtil.getInstance().init();
        // init returns before the answer arrives, so the test polls initSuccess instead of reading
        // it at once.
        Gateway.waitFor(() -> TimeUtil.getInstance().initSuccess);
        assertTrue(TimeUtil.getInstance().initSuccess);
        // systemOffset equals the served time itself, 1700000000000 ms. getServiceTime moves on
        // from it, so a reading taken right after stays within a minute of that value.
        assertEquals(1700000000000L, TimeUtil.getInstance().systemOffset);
        long now = TimeUtil.getInstance().getServiceTime();
        assertTrue(now >= 1700000000000L && now < 1700000000000L + 60_000);
    }

    @Test
    public void aFailingAnswerReachesTheCallerAsAFailure() throws Exception {
        gateway.use("fail");
        AtomicReference<RxMtopResponse<TimeModel.TimeData>> answer = new AtomicReference<>();
        // The reference holds whatever the callback receives, so the waiting loop below can see
        // when it arrives.
        TimeModel.getInstance().sendRequest(answer::set);
        Gateway.waitFor(() -> answer.get() != null);
        assertFalse(answer.get().isReqSuccess);
        // The error code from the failing answer set reaches the caller as it was served.
        assertEquals("FAIL_SYS_SERVICE_INNER_FAULT", answer.get().retCode);
        assertNull(answer.get().result);
    }
}
