package com.taobao.sns.model.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taobao.sns.AppCoreInit;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/** The server-time request through the gateway stand-in, against answers served on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {
    private HttpServer server;

    @Before
    public void serveAnswers() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // <base>/<answer set>/<api>/<version>: the file of that path under src/test/resources/gateway
        server.createContext("/", exchange -> {
            InputStream in = getClass().getResourceAsStream("/gateway" + exchange.getRequestURI().getPath());
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // as the app's start does (ISApplication.onCreate, EtaoInit.initMtop)
        Application application = RuntimeEnvironment.getApplication();
        AppCoreInit.init(application);
        UNWManager.getInstance().init(application);
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("mtop.base");
    }

    private void answerFrom(String answers) {
        System.setProperty("mtop.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + answers);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void serverTimeComesFromTheAnswer() throws Exception {
        answerFrom("ok");
        TimeUtil.getInstance().init();
        waitFor(() -> TimeUtil.getInstance().initSuccess);
        assertTrue(TimeUtil.getInstance().initSuccess);
        assertEquals(1700000000000L, TimeUtil.getInstance().systemOffset);
        long now = TimeUtil.getInstance().getServiceTime();
        assertTrue(now >= 1700000000000L && now < 1700000000000L + 60_000);
    }

    @Test
    public void aFailingAnswerReachesTheCallerAsAFailure() throws Exception {
        answerFrom("fail");
        AtomicReference<RxMtopResponse<TimeModel.TimeData>> answer = new AtomicReference<>();
        TimeModel.getInstance().sendRequest(answer::set);
        waitFor(() -> answer.get() != null);
        assertFalse(answer.get().isReqSuccess);
        assertEquals("FAIL_SYS_SERVICE_INNER_FAULT", answer.get().retCode);
        assertNull(answer.get().result);
    }
}
