package com.alibaba.triver.appinfo.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-info router: which channel answers an app's info, from the remote router config. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoChannelRouterTest {

    private static final String URL = "https://m.miniapp.example/app?_ariver_appid=3000000001";

    @Test
    public void whiteListPicksItsChannelAndInvalidOnesFallBack() {
        AppInfoChannelRouter router = AppInfoChannelRouter.getInstance();
        router.parseRouterConfig("{\"deployVersion\":\"7\",\"defaultChannel\":\"mtop\",\"channels\":{"
                + "\"mtop\":{\"type\":\"mtop\",\"api\":\"mtop.taobao.miniapp.appinfo.get\",\"version\":\"1.0\"},"
                + "\"cdn\":{\"type\":\"http\",\"onlineHost\":\"https://127.0.0.1/appinfo\"},"
                + "\"broken\":{\"type\":\"http\"}},"
                + "\"routerStrategies\":[{\"name\":\"appIdPriorities\",\"weight\":10,\"data\":["
                + "{\"channelName\":\"cdn\",\"appIds\":[\"3000000001\"]},"
                + "{\"channelName\":\"broken\",\"appIds\":[\"3000000002\"]}]}]}");

        assertEquals("cdn", router.getChannel("3000000001", URL).name);
        // a channel without its host is dropped, and so is the rule that names it
        assertEquals("mtop", router.getChannel("3000000002", URL).name);
        assertEquals("mtop", router.getChannel("3000000009", URL).name);

        // a config without one valid channel leaves the last one in force
        router.parseRouterConfig("{\"channels\":{\"x\":{\"type\":\"mtop\"}}}");
        assertEquals("7", router.getDeployVersion());
        assertEquals("cdn", router.getChannel("3000000001", URL).name);
    }
}
