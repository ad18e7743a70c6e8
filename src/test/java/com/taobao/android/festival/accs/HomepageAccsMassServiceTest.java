/*
 * Sends three pushes to the festival push service while a gateway scenario serves a festival
 * config. The shared loader's version must stay null after a value of "n" and after an array
 * payload, then take the served version after a "y" push.
 */
package com.taobao.android.festival.accs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.android.festival.festival.FestivalConfigLoader;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The festival push service: only an "atmosphereRefresh":"y" push fetches the festival config anew. */
@RunWith(RobolectricTestRunner.class)
public class HomepageAccsMassServiceTest {

    @Test
    public void aRefreshPushLoadsTheServedFestivalConfig() throws Exception {
        HomepageAccsMassService service = Robolectric.buildService(HomepageAccsMassService.class).create().get();
        FestivalConfigLoader loader = FestivalConfigLoader.getInstance();
        try (Gateway gateway = Gateway.serve("android-kits-festival")) {
            service.onData("u1", "d1", null, "{\"atmosphereRefresh\":\"n\"}".getBytes(StandardCharsets.UTF_8), null);
            // An array rather than an object, so the key appears without a value and must not
            // count as a refresh request.
            service.onData("u1", "d2", null, "[\"atmosphereRefresh\"]".getBytes(StandardCharsets.UTF_8), null);
            // a fetch would answer within this second
            StartScreen.settle();
            // Still null after the pause, so neither earlier push fetched a config.
            assertNull(loader.version);

            service.onData("u1", "d3", null, "{\"atmosphereRefresh\":\"y\"}".getBytes(StandardCharsets.UTF_8), null);
            // The fetch is asynchronous, so the test polls until the loader holds a version.
            Gateway.waitFor(() -> loader.version != null);
            assertEquals("spring-7", loader.version);
        }
    }
}
