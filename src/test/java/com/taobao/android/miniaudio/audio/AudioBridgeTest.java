/*
 * Calls pause and then play on a new AudioBridge for instance id 7, which no earlier call has
 * loaded. Both calls must return without throwing, and afterwards mediaMap must hold an entry for
 * 7.
 */
package com.taobao.android.miniaudio.audio;

import static org.junit.Assert.assertTrue;

import com.taobao.windmill.module.base.JSInvokeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioBridgeTest {

    @Test
    public void playAfterPauseOfAnUnloadedIdDoesNotCrash() {
        AudioBridge bridge = new AudioBridge();
        // 7 is boxed as an Integer here, the same key type that containsKey(7) looks up below.
        Map<String, Object> args = Collections.<String, Object>singletonMap("instanceId", 7);
        bridge.pause(args, new JSInvokeContext(RuntimeEnvironment.getApplication(), null));
        bridge.play(args, new JSInvokeContext(RuntimeEnvironment.getApplication(), null));
        assertTrue(bridge.mediaMap.containsKey(7));
    }
}
