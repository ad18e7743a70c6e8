package com.taobao.message.init.accs;

import static org.junit.Assert.assertTrue;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.launcher.TaoIdentifierProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/**
 * The message SDK's push service (the start registers it for "amp-sync"): data pushed there goes, as text, to the
 * sync SDK's passive sync under the signed-in identifier; from there a started sync SDK goes on to its native engine
 * (stubs/native here).
 */
@RunWith(RobolectricTestRunner.class)
public class AccsReceiverCallbackTest {

    @Test
    public void ampSyncDataGoesToPassiveSyncUnderTheIdentifier() throws Exception {
        MessageSdkSetup.signIn(3001L);
        String identifier = TaoIdentifierProvider.getIdentifier("3001"); // as initSDK takes it
        TaoBaseService service = Robolectric.buildService(AccsReceiverCallback.class).create().get();
        ShadowLog.clear();
        service.onData("amp-sync", "3001", "d1", "[\"imba:7\"]".getBytes(StandardCharsets.UTF_8), null);

        assertTrue(ShadowLog.getLogsForTag("MessageSyncFacade").stream()
                .anyMatch(log -> log.msg.equals("passiveSync([\"imba:7\"]," + identifier)));
    }
}
