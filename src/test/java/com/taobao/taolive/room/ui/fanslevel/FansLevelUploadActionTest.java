/*
 * Starts the app and serves the fan endpoints from a local gateway. The main looper's clock is
 * moved forward in ten-second steps while fan actions are added. The test then checks how many
 * upload requests were made.
 */
package com.taobao.taolive.room.ui.fanslevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The fan-task actions of a viewer go out in a batch every 30 seconds. */
@RunWith(RobolectricTestRunner.class)
public class FansLevelUploadActionTest {

    @Test
    public void reportsWithinThirtySecondsWhileTheViewerKeepsActing() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        String upload = "/fans/mtop.mediaplatform.fans.action.upload/1.0";
        try (Gateway gateway = Gateway.serve("fans")) {
            FansLevelUploadAction action = new FansLevelUploadAction();
            // Time moves only through the main looper's shadow, so the 30-second batch timer fires
            // without real waiting.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // a comment every 10 seconds, for 40 seconds
            for (int i = 0; i < 4; i++) {
                action.addAction2Cache("comment", 1, "{}", "track");
                looper.idleFor(Duration.ofSeconds(10));
            }
            Gateway.waitFor(() -> gateway.asked.contains(upload));
            assertTrue(gateway.asked.contains(upload));
            // Equal first and last indexes mean the upload path was asked exactly once in the 40
            // seconds, though an action arrived every 10 seconds.
            assertEquals(gateway.asked.indexOf(upload), gateway.asked.lastIndexOf(upload));
        }
    }
}
