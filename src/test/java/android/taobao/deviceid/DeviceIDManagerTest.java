package android.taobao.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The old request layer (android.taobao.apirequest) as the device-id manager uses it: the request object goes
 * through MTOPConnectorHelper and ApiRequestMgr to the gateway, and the answer is parsed into its response class.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIDManagerTest {

    @Test
    public void deviceIdComesFromTheServedAnswerAndAFailedAnswerGivesNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIDManager manager = DeviceIDManager.getInstance();
        try (Gateway gateway = Gateway.serve("core-deviceid-fail")) {
            manager.clear(context, "appkey");
            assertNull(manager.getDeviceID(context, "appkey").get(10, TimeUnit.SECONDS));
            assertNull(manager.getLocalDeviceID(context, "appkey"));

            gateway.use("core-deviceid");
            assertEquals("AkD2fTq9xLcDAJ3x", manager.getDeviceID(context, "appkey").get(10, TimeUnit.SECONDS));
            assertEquals("AkD2fTq9xLcDAJ3x", manager.getLocalDeviceID(context, "appkey"));
        }
    }
}
