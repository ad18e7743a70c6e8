/*
 * Checks that the interval feature lets a traced package through at most once per point name
 * within the interval held in the package's data. Packages are built from a point named through
 * setN and a data map with the interval, and one feature instance keeps what it has passed across
 * all the calls.
 */
package com.taobao.message.container.common.event.processor.monitor.feature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.common.event.processor.monitor.TracePoint;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntervalFeatureTest {

    /** A page's traced events pass at most once per interval and name; an endless interval lets none pass. */
    @Test
    public void eventsPassOncePerIntervalAndName() throws Exception {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        IntervalFeature feature = new IntervalFeature();
        assertTrue(feature.test(pkg("page.appear", 60000L)));
        // The same name inside 60000 ms is held back, while the next, differently named package
        // passes on its own.
        assertFalse(feature.test(pkg("page.appear", 60000L)));
        assertTrue(feature.test(pkg("page.click", 60000L)));
        // With Long.MAX_VALUE as the interval, even the first package of a new name is refused.
        assertFalse(feature.test(pkg("page.scroll", Long.MAX_VALUE)));
        // A package with no interval entry passes, although the same name passed earlier.
        assertTrue(feature.test(TracePackage.obtain(point("page.appear"), new HashMap<>())));
    }

    private static TracePackage pkg(String name, long interval) {
        return TracePackage.obtain(point(name), new HashMap<>(Collections.singletonMap("interval", interval)));
    }

    private static TracePoint point(String name) {
        TracePoint point = new TracePoint();
        point.setN(name);
        return point;
    }
}
