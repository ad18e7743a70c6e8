/*
 * Registers one listener on a fresh dispatcher and fires init start and then init success for the
 * same user. It checks that the listener saw the two event types in that order.
 */
package com.taobao.message.launcher.init;

import static org.junit.Assert.assertEquals;

import com.taobao.message.launcher.IInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalListenerDispatchImplTest {

    /** Listeners are told the start and the success of an init by their own codes. */
    @Test
    public void initStartAndSuccessPostTheirOwnCodes() {
        GlobalListenerDispatchImpl dispatch = new GlobalListenerDispatchImpl();
        List<String> types = new ArrayList<>();
        // Only the event type is recorded, so the assertion checks the codes and their order, not
        // the rest of the event.
        dispatch.addEventListener(event -> types.add(event.type));
        dispatch.onInitStart("user1");
        dispatch.onInitSuccess("user1");
        assertEquals(List.of(IInitListener.InitEvent.INIT_START, IInitListener.InitEvent.INIT_SUCCESS), types);
    }
}
