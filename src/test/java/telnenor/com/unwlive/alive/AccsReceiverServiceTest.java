/*
 * Registers a listener on the MKTHandler connection, then calls AccsReceiverService.onData and
 * onSendData directly with an ExtraInfo whose extension header carries the tag live-room-1. Data
 * with a null service id is not forwarded. Data for powermsg arrives with its data id, tag and
 * bytes, and a send result reaches the listener as data id, service and status code.
 */
package telnenor.com.unwlive.alive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/** The push channel's service hands what arrives, with its tag, to the live room's message connection. */
@RunWith(RobolectricTestRunner.class)
public class AccsReceiverServiceTest {

    @Test
    public void dataReachesTheConnectionAndDataWithoutAppIsDropped() {
        final List<BaseConnection.Received<byte[]>> received = new ArrayList<>();
        final List<String> sent = new ArrayList<>();
        MKTHandler.getInstance().getConnection().addListener(new BaseConnection.Listener() {
            @Override
            public void onReceive(BaseConnection.Received<byte[]> r) {
                received.add(r);
            }

            @Override
            public void onSendData(String dataId, String app, int statusCode, Object extra) {
                sent.add(dataId + "/" + app + "/" + statusCode);
            }
        });
        AccsReceiverService service = Robolectric.buildService(AccsReceiverService.class).create().get();
        TaoBaseService.ExtraInfo info = new TaoBaseService.ExtraInfo();
        // extHeader is an EnumMap keyed by ExtHeaderType; its TYPE_TAG entry is what the listener
        // later sees as the received item's tag.
        info.extHeader = new EnumMap<>(TaoBaseService.ExtHeaderType.class);
        info.extHeader.put(TaoBaseService.ExtHeaderType.TYPE_TAG, "live-room-1");

        // Null service id: this call must be dropped, which is why exactly one received item is
        // expected below.
        service.onData(null, "user", "d0", new byte[]{9}, info);
        service.onData("powermsg", "user", "d1", new byte[]{1, 2, 3}, info);
        service.onSendData("powermsg", "d2", 200, info);

        assertEquals(1, received.size());
        assertEquals("d1", received.get(0).dataId);
        assertEquals("live-room-1", received.get(0).tag);
        assertArrayEquals(new byte[]{1, 2, 3}, received.get(0).data);
        // The send result keeps its order of data id, service and status, d2/powermsg/200.
        assertEquals("[d2/powermsg/200]", sent.toString());
    }
}
