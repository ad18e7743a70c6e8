package com.taobao.sns.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ISharedPreference;
import telnenor.com.unwbaseimpl.UNWSharePreference;

/** Back in the app more than the default ten minutes after leaving it, the content refreshes. */
@RunWith(RobolectricTestRunner.class)
public class ContentRefresherTest {
    @Test
    public void refreshesElevenMinutesAfterLeaving() {
        // no config service: the interval is its default, 600000
        UNWManager.getInstance().init(RuntimeEnvironment.getApplication());
        UNWManager.getInstance().registerService(ISharedPreference.class, new UNWSharePreference());
        boolean[] refreshed = {false};
        ContentRefresher refresher = new ContentRefresher(() -> refreshed[0] = true);
        refresher.enterBackground();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        refresher.enterForeground();
        assertTrue(refreshed[0]);
    }
}
