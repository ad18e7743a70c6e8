/*
 * Posts room events through the shared event center and records, through a callback, what the UI
 * service from the shared manager forwards. The test checks this after the manager starts and
 * again after the service is destroyed.
 */
package com.taobao.taolive.room.mediaplatform.service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's UI service: while the room's services run, the room's orientation and screen-flip events reach
 * the page as JSON; events with a payload of the wrong kind are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class TBLiveUIServiceTest {

    /**
     * The main looper is idled after each post so any delivery queued on the main thread has
     * happened before the list is read.
     */
    private static void post(String event, Object data) {
        TBLiveEventCenter.getInstance().postEvent(event, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void relaysTheRoomsScreenEventsWhileStarted() {
        TBLiveServiceManager services = TBLiveServiceManager.getInstance();
        AbsService ui = services.getService(TBLiveServiceManager.UI_SERVICE);
        assertTrue(ui instanceof TBLiveUIService);
        List<String> got = new ArrayList<>();
        ui.registerMessageCallback(new AbsService.IMessageCallback() {
            @Override
            public void onMessageReceived(String eventName, String data) {
                got.add(eventName + " " + data);
            }

            @Override
            public void onPowerMessageReceived(String eventName, String data, int msgType) {
            }
        });
        services.onStart();
        post("com.taobao.taolive.room.screen_orientation_changed", "landscape");
        post("com.taobao.taolive.room.mediaplatform_screen_flipped", Boolean.TRUE);
        // Orientation is forwarded only for a String payload and the flip only for a Boolean, so
        // this Integer and the "yes" String below produce nothing.
        post("com.taobao.taolive.room.screen_orientation_changed", 90);
        post("com.taobao.taolive.room.mediaplatform_screen_flipped", "yes");
        // The orientation string is copied into newOrientation, and the Boolean flip is written as
        // the string "true" under isScreenEmpty.
        assertEquals(2, got.size());
        assertEquals("TBLiveWVPlugin.Event.screenOrientationChanged {\"newOrientation\":\"landscape\"}", got.get(0));
        assertEquals("TBLiveWVPlugin.Event.screenFlipped {\"isScreenEmpty\":\"true\"}", got.get(1));

        // Once destroyed, the service does not forward even a correctly typed orientation event.
        ui.onDestroy();
        post("com.taobao.taolive.room.screen_orientation_changed", "portrait");
        assertEquals(2, got.size());
    }
}
