/*
 * Serves the core-config answers, initialises ConfigContainer for the mtopsdk_android_switch group
 * under a test app key, and waits until validateRespSignApiList has arrived. SwitchConfigReceiver
 * then gets two broadcasts. After one with an unrelated action, the sign-check API set still lacks
 * mtop.etao.order.get$1.0; after one with the group's own action name, that API appears in
 * SwitchConfig.
 */
package mtopsdk.mtop.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.wswitch.business.ConfigContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;

/** The mtop switch broadcast: once the switch group changed, the receiver puts its API lists into the switches. */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigReceiverTest {

    private Gateway gateway;

    /**
     * The app key found before the test; tearDown puts it back because SDKConfig is a shared
     * singleton that the test sets to 12345.
     */
    private String appKey;

    @After
    public void tearDown() {
        gateway.close();
        SDKConfig.getInstance().setGlobalAppKey(appKey);
    }

    @Test
    public void theSwitchBroadcastUpdatesTheSignedApiList() throws Exception {
        gateway = Gateway.serve("core-config");
        Context context = RuntimeEnvironment.getApplication();
        SDKConfig.getInstance().setGlobalContext(context);
        appKey = SDKConfig.getInstance().getGlobalAppKey();
        SDKConfig.getInstance().setGlobalAppKey("12345");
        ConfigContainer container = ConfigContainer.getInstance();
        container.init(null, null, null, context, true, new String[]{"mtopsdk_android_switch"});
        // The config reaches the container asynchronously from the served gateway, and the
        // receiver reads it from there, so it must be present before either broadcast.
        Gateway.waitFor(() -> container.getConfig("mtopsdk_android_switch", "validateRespSignApiList", null) != null);
        String api = "mtop.etao.order.get$1.0";

        // a broadcast of another action changes nothing
        new SwitchConfigReceiver().onReceive(context, new Intent("some.other.action"));
        // Runs any work the first broadcast queued, so the unchanged set is checked after the
        // receiver has had its chance.
        StartScreen.settle();
        assertFalse(SwitchConfig.getInstance().getValidateRespSignApiSets().contains(api));

        new SwitchConfigReceiver().onReceive(context, new Intent(container.getIntentActionName("mtopsdk_android_switch")));
        Gateway.waitFor(() -> SwitchConfig.getInstance().getValidateRespSignApiSets().contains(api));
        assertTrue(SwitchConfig.getInstance().getValidateRespSignApiSets().contains(api));
    }
}
