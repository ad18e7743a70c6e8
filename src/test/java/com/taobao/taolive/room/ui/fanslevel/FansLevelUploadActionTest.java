package com.taobao.taolive.room.ui.fanslevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The fan-task actions of a viewer go out in a batch every 30 seconds. */
@RunWith(RobolectricTestRunner.class)
public class FansLevelUploadActionTest {

    @Test
    public void reportsWithinThirtySecondsWhileTheViewerKeepsActing() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        String upload = "/mtop.mediaplatform.fans.action.upload/1.0";
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("mtop.base", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            FansLevelUploadAction action = new FansLevelUploadAction();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // a comment every 10 seconds, for 40 seconds
            for (int i = 0; i < 4; i++) {
                action.addAction2Cache("comment", 1, "{}", "track");
                looper.idleFor(Duration.ofSeconds(10));
            }
            Gateway.waitFor(() -> asked.contains(upload));
            assertTrue(asked.contains(upload));
            assertEquals(asked.indexOf(upload), asked.lastIndexOf(upload));
        } finally {
            server.stop(0);
            System.clearProperty("mtop.base");
        }
    }
}
