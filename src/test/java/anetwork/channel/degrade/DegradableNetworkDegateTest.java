/*
 * Sends one request through DegradableNetworkDegate.syncSend to a local gateway and checks both
 * the answer and DegradeHelper's record for the URL. Before the call isSpdyNeedDegrade is false;
 * after the call it is true for the same URL. The gateway is held in a field and closed in @After,
 * so the server stops even when an assertion fails.
 */
package anetwork.channel.degrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.RequestImpl;

import com.taobao.sns.Gateway;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The network service's request path: SPDY first; when its session fails the request goes again over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DegradableNetworkDegateTest {

    private Gateway gateway;

    @After
    public void tearDown() {
        // The field stays null if serve throws, so it is checked before closing.
        if (gateway != null) {
            gateway.close();
        }
    }

    @Test
    public void failedSpdySessionDegradesToHttpAndTheHostIsRemembered() throws Exception {
        gateway = Gateway.serve("ok");
        // The gateway's base URL is read from the mtop.base system property.
        String url = System.getProperty("mtop.base") + "/mtop.common.getTimestamp/1.0";
        // This precondition shows the downgrade mark is set by the send below and was not already
        // there.
        assertFalse(DegradeHelper.isSpdyNeedDegrade(url, false));

        NetworkResponse response = new DegradableNetworkDegate(RuntimeEnvironment.getApplication())
                .syncSend(new ParcelableRequest(new RequestImpl(url)));

        assertEquals(200, response.getStatusCode());
        // The "ok" scenario's answer must carry this timestamp.
        assertTrue(new String(response.getBytedata(), StandardCharsets.UTF_8).contains("1700000000000"));
        assertTrue(DegradeHelper.isSpdyNeedDegrade(url, false));
    }
}
