/*
 * Creates a data service directly and records its messages through a callback. Room messages are
 * fed straight into the shared video engine to see which types reach the page and in what form.
 * The test then checks that destroying the service stops the relay.
 */
package com.taobao.taolive.room.mediaplatform.service.data;

import static org.junit.Assert.assertEquals;

import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live room's data service: room messages that the engine dispatches reach the page's callbacks as JSON. */
@RunWith(RobolectricTestRunner.class)
public class TBLiveDataServiceTest {

    @Test
    public void relaysTheRoomMessagesItFiltersUntilDestroyed() {
        TBLiveDataService service = new TBLiveDataService();
        List<String> got = new ArrayList<>();
        service.registerMessageCallback(new AbsService.IMessageCallback() {
            @Override
            public void onMessageReceived(String eventName, String data) {
                got.add(eventName + " " + data);
            }

            @Override
            public void onPowerMessageReceived(String eventName, String data, int msgType) {
            }
        });

        // Type 1036 with JSON text goes out as is, while type 1038 is wrapped as an addHighLight
        // object with the raw text under data.
        TBLiveVideoEngine.getInstance().onMessageReceived(1036, "{\"notice\":\"sale at eight\"}");
        TBLiveVideoEngine.getInstance().onMessageReceived(1038, "item-42");
        // a type outside the service's filter, and text that is not JSON, which goes on unchanged
        TBLiveVideoEngine.getInstance().onMessageReceived(1040, "{\"ignored\":true}");
        TBLiveVideoEngine.getInstance().onMessageReceived(1036, "plain words");
        // The list is read right after dispatch with no looper idling, so the engine hands these
        // messages to the service synchronously and in dispatch order.
        assertEquals(3, got.size());
        assertEquals("TBLiveWVPlugin.Event.message {\"notice\":\"sale at eight\"}", got.get(0));
        assertEquals("TBLiveWVPlugin.Event.message {\"type\":\"addHighLight\",\"data\":\"item-42\"}", got.get(1));
        assertEquals("TBLiveWVPlugin.Event.message plain words", got.get(2));

        // After onDestroy, even a type the filter accepts is no longer delivered.
        service.onDestroy();
        TBLiveVideoEngine.getInstance().onMessageReceived(1036, "{\"late\":1}");
        assertEquals(3, got.size());
    }
}
