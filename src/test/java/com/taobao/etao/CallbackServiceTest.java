package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/**
 * The push channel's service for "mtl" and "motu-remote" (AccsInitAction's service map): a pushed payload is
 * logged by its ids only, never by its text; an empty push logs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackServiceTest {

    @Test
    public void logsThePushByItsIdsOnly() {
        CallbackService service = Robolectric.buildService(CallbackService.class).create().get();
        ShadowLog.clear();
        service.onData("motu-remote", "u1", "d1", null, null);
        assertEquals(0, ShadowLog.getLogsForTag("CallbackService").size());

        service.onData("motu-remote", "u1", "d1", "{\"secret\":1}".getBytes(StandardCharsets.UTF_8), null);
        assertEquals("onData serviceId: motu-remote dataId: d1 userId: u1",
                ShadowLog.getLogsForTag("CallbackService").get(0).msg);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg != null && item.msg.contains("secret"));
        }
    }
}
