package com.taobao.mtop.components.util;

import static org.junit.Assert.assertEquals;

import com.taobao.statistic.TBStatisticProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tracking calls reach the statistic class's method of the same name and argument count. */
@RunWith(RobolectricTestRunner.class)
public class TBUserTrackProxyTest {

    @Test
    public void createWithPageNameReachesTwoArgumentOverload() {
        TBUserTrackProxy proxy = TBUserTrackProxy.getInstance();
        proxy.create("HomeActivity", "Home"); // the page class also has create(className)
        proxy.enter("HomeActivity");
        assertEquals("Page_Home", TBStatisticProxy.Adv.getLastPageName());
    }
}
