/*
 * Creates the goods popup with a state machine that records each posted key. List-changed messages
 * from the engine then check that the popup refetches while alive and stops listening once
 * destroyed.
 */
package com.taobao.taolive.room.ui.dxlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwlive.alive.UNWLiveImpl;
import telnenor.com.unwstatemachine.UNWDefaultStateMachine;

@RunWith(RobolectricTestRunner.class)
public class DXGoodsPackagePopViewTest {

    @Test
    public void destroyedPopupNoLongerHearsRoomMessages() {
        new UNWLiveImpl(RuntimeEnvironment.getApplication(), false, "ET", "ET").init();
        List<String> posted = new ArrayList<>();
        UNWDefaultStateMachine machine = new UNWDefaultStateMachine() {
            @Override
            public void postEvent(String key) {
                posted.add(key);
            }
        };
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // all-fetch mode: a list-changed message (1009) makes the popup fetch the list again
        TBLiveGlobals.dxListType = 0;
        try {
            DXGoodsPackagePopView popup = new DXGoodsPackagePopView(room, new FrameLayout(room), machine, null);
            // One 1009 gives one posted key, so the popup listens from construction on without
            // further setup.
            TBLiveVideoEngine.getInstance().dispatchMessage(1009, null);
            assertEquals(1, posted.size());

            popup.destroy();
            // After destroy(), the same message posts nothing more and the count stays at 1.
            TBLiveVideoEngine.getInstance().dispatchMessage(1009, null);
            assertEquals(1, posted.size());
        } finally {
            // The global mode is restored in finally so a failing assertion cannot leave mode 0
            // for later tests.
            TBLiveGlobals.dxListType = 1;
        }
    }
}
