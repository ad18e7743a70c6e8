/*
 * Runs the app's full init and takes the monitor service from the shared manager. It sends
 * low-memory intents through the app's local broadcast manager. The test checks which level values
 * the page receives before and after the service is destroyed.
 */
package com.taobao.taolive.room.mediaplatform.service.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The live room's monitor service: once the room's services start, the app's low-memory alerts reach the page as levels. */
@RunWith(RobolectricTestRunner.class)
public class TBLiveMonitorServiceTest {

    /**
     * Local broadcasts are delivered later on the main thread, so the main looper is idled after
     * sending; without that, the assertions would run before any message arrives.
     */
    private static void lowMemory(Application app, String level) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.taobao.taobao.JAVA_LOW_MEMORY_ACTION").putExtra("level", level));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reportsTheMemoryLevelsWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        TBLiveServiceManager services = TBLiveServiceManager.getInstance();
        AbsService monitor = services.getService(TBLiveServiceManager.MONITOR_SERVICE);
        assertTrue(monitor instanceof TBLiveMonitorService);
        List<String> got = new ArrayList<>();
        monitor.registerMessageCallback(new AbsService.IMessageCallback() {
            @Override
            public void onMessageReceived(String eventName, String data) {
                got.add(eventName + " " + data);
            }

            @Override
            public void onPowerMessageReceived(String eventName, String data, int msgType) {
            }
        });
        // The callback is registered before the manager starts, so the first alert after start is
        // captured.
        services.onStart();
        lowMemory(app, "CRITICAL");
        lowMemory(app, "calm");
        // CRITICAL maps to level "3", and an unrecognised word such as "calm" maps to "0"; the
        // level goes out as a string inside the JSON.
        assertEquals(2, got.size());
        assertEquals("TBLiveWVPlugin.Event.Monitor.memory {\"level\":\"3\"}", got.get(0));
        assertEquals("TBLiveWVPlugin.Event.Monitor.memory {\"level\":\"0\"}", got.get(1));

        // Destroying the monitor alone, with the manager left running, is enough to stop further
        // alerts from reaching the page.
        monitor.onDestroy();
        lowMemory(app, "HIGH");
        assertEquals(2, got.size());
    }
}
