package com.taobao.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrangeConfigTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        StartScreen.freshProcess();
    }

    /** Each namespace takes only an answer that names it: the start's wx_config answer is no app_config. */
    @Test
    public void aNamespaceTakesOnlyTheAnswerThatNamesIt() throws Exception {
        List<String> heard = new ArrayList<>();
        try (Gateway gateway = Gateway.serve("etao-home")) {
            // asked one after the other: once wx_config is heard, app_config's answer has come too
            OrangeConfig.getInstance().registerListener(new String[] {"app_config", "wx_config"},
                    (namespace, configs) -> heard.add(namespace + "=" + configs.get("isUseNative")), false);
            Gateway.waitFor(() -> !heard.isEmpty());
        }
        assertEquals(List.of("wx_config=true"), heard);
        assertEquals("true", OrangeConfig.getInstance().getConfig("wx_config", "isUseNative", "false"));
        assertNull(OrangeConfig.getInstance().getConfigs("app_config"));
        assertEquals("1", OrangeConfig.getInstance().getConfig("app_config", "isUseNative", "1"));
    }
}
