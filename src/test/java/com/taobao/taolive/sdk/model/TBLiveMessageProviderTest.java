/*
 * Creates a message provider for room-9 with a listener that records type and topic. It feeds the
 * provider power messages with different topics, before and after stop(). settle() is called each
 * time before checking what arrived.
 */
package com.taobao.taolive.sdk.model;

import static org.junit.Assert.assertEquals;

import com.taobao.sns.StartScreen;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwlive.alive.UNWLiveImpl;

/** The room's message provider, as the live engine makes it for a room: only its own room's messages reach the room. */
@RunWith(RobolectricTestRunner.class)
public class TBLiveMessageProviderTest {

    /**
     * Every message body is the same empty JSON object, so only topic and type differ between
     * cases.
     */
    private static TLiveMsg message(String topic, int type) {
        TLiveMsg msg = new TLiveMsg();
        msg.topic = topic;
        msg.type = type;
        msg.data = "{}".getBytes();
        return msg;
    }

    @Test
    public void passesTheRoomsOwnMessagesOnly() throws Exception {
        new UNWLiveImpl(RuntimeEnvironment.getApplication(), false, "ET", "ET").init();
        List<Object> got = new ArrayList<>();
        TBLiveMessageProvider provider = new TBLiveMessageProvider(1, "room-9", null, false, false, false,
                (msgType, msg) -> got.add(msgType + ":" + ((TLiveMsg) msg).topic));
        provider.start();
        provider.handlePowerMessage(message("room-9", 1036));
        provider.handlePowerMessage(message("room-8", 1036));
        // A message for another room and one with an empty topic are both left out; only the
        // room-9 message is passed on.
        provider.handlePowerMessage(message("", 1036));
        StartScreen.settle();
        assertEquals(1, got.size());
        assertEquals("1036:room-9", got.get(0));

        // After stop(), even a message for the provider's own room is no longer passed on.
        provider.stop();
        provider.handlePowerMessage(message("room-9", 1036));
        StartScreen.settle();
        assertEquals(1, got.size());
    }
}
