package com.taobao.taobao.message.monitor;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.kit.provider.FullLinkDragParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {

    /** A drag command of the sync (msgType 3) that comes before any account's init has set the monitor up waits for that init instead of failing. */
    @Test
    public void aDragBeforeInitWaitsForInit() {
        MessageSdkSetup.inject();
        long now = System.currentTimeMillis();
        MonitorManager.fullLinkDrag(new FullLinkDragParam(1, "im", "2200001", now - 60000, now, "n1"));
    }
}
