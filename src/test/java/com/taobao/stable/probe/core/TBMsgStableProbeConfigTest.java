package com.taobao.stable.probe.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.orange.OrangeConfig;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each remote switch of the probe is read from its own key of the tb_message_stable_probe namespace.
 */
@RunWith(RobolectricTestRunner.class)
public class TBMsgStableProbeConfigTest {

    @Test
    public void thePhenixDegradeDoesNotFollowTheExceptionSwitch() throws Exception {
        OrangeConfig.getInstance().init(RuntimeEnvironment.getApplication(), null);
        try (Gateway gateway = Gateway.serve("message-stable-probe")) {
            Gateway.waitFor(() -> OrangeConfig.getInstance().getConfigs("tb_message_stable_probe") != null);
            // the namespace turns on exception_switch only
            assertTrue(TBMsgStableProbeConfig.isOpenException());
            assertFalse(TBMsgStableProbeConfig.PhenixLifeCycleDegrade());
        }
    }
}
