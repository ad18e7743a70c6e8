/*
 * Drives an AccsBridgeService built by Robolectric through its push callbacks and checks what the
 * listener of an OverAccsConnection for "im_bridge" hears. The listener logs each event as a
 * string in arrival order. The extra info on each push carries tag "seq-9" in its ext header, and
 * that tag comes back as the sequence id for both received data and send errors.
 */
package com.alibaba.dingtalk.accs.connection;

import static org.junit.Assert.assertEquals;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.base.TaoBaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The IM bridge's push service: what the push channel delivers reaches the bridge connection's listeners, tag and all. */
@RunWith(RobolectricTestRunner.class)
public class AccsBridgeServiceTest {

    @Test
    public void passesPushedDataSendFailuresAndConnectionStateToTheBridge() {
        AccsBridgeService service = Robolectric.buildService(AccsBridgeService.class).create().get();
        List<String> heard = new ArrayList<>();
        // The service id given here matches the one each push below names.
        OverAccsConnection connection = new OverAccsConnection(RuntimeEnvironment.getApplication(), "im_bridge");
        connection.registerListener(new Connection.Listener() {
            @Override
            public void onConnected() {
                heard.add("connected");
            }

            @Override
            public void onDisconnected() {
                heard.add("disconnected");
            }

            @Override
            public void onReceived(String seqId, byte[] data) {
                heard.add(seqId + ":" + new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onSendDataError(String seqId, String command, int errorCode) {
                heard.add(seqId + " failed " + errorCode);
            }
        });
        // One ExtraInfo is reused for every push, so every tagged event reports seq-9.
        TaoBaseService.ExtraInfo tagged = new TaoBaseService.ExtraInfo();
        tagged.extHeader = Collections.singletonMap(TaoBaseService.ExtHeaderType.TYPE_TAG, "seq-9");

        service.onConnected(null);
        service.onData("im_bridge", "u1", "d1", "hello".getBytes(StandardCharsets.UTF_8), tagged);
        // A send reporting 200 adds nothing to the log; the expected list has no entry for d2,
        // while -9 on the next line is logged with its code.
        service.onSendData("im_bridge", "d2", 200, tagged);
        service.onSendData("im_bridge", "d3", -9, tagged);
        service.onDisconnected(null);
        // Order matters: connect, data, the one failed send, disconnect.
        assertEquals(Arrays.asList("connected", "seq-9:hello", "seq-9 failed -9", "disconnected"), heard);
    }
}
