package com.taobao.taolive.sdk.core;

import static org.junit.Assert.assertEquals;

import com.taobao.taolive.sdk.model.TBMessageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live engine hands each room message to every listener whose filter takes it. */
@RunWith(RobolectricTestRunner.class)
public class TBLiveVideoEngineTest {

    @Test
    public void everyListenerGetsTheMessageWhenOneLeavesOnReceipt() {
        final TBLiveVideoEngine engine = TBLiveVideoEngine.getInstance();
        final List<String> got = new ArrayList<>();
        // as the goods list does on a program change (1039): it takes the message and drops its own listener
        for (final String name : new String[]{"goods", "room", "showcase"}) {
            engine.registerMessageListener(new TBMessageProvider.IMessageListener() {
                @Override
                public void onMessageReceived(int msgType, Object msg) {
                    got.add(name);
                    engine.unRegisterMessageListener(this);
                }
            }, type -> type == 1039);
        }

        engine.dispatchMessage(1039, null);

        assertEquals(3, got.size());
    }
}
