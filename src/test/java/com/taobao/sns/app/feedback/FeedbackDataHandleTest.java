/*
 * The test registers itself with EventCenter, which hands each FeedDataEvent to onEvent and so to
 * posted. One handle reports a success and then a failure, and the second event must carry false
 * with its own failure result.
 */
package com.taobao.sns.app.feedback;

import static org.junit.Assert.assertEquals;

import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each event the handler posts reports the outcome of its own request. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDataHandleTest {
    private final List<FeedDataEvent> posted = new ArrayList<>();

    /**
     * Public so EventCenter can call it.
     */
    public void onEvent(FeedDataEvent event) {
        posted.add(event);
    }

    @After
    public void stop() {
        EventCenter.getInstance().unregister(this);
    }

    @Test
    public void failureAfterSuccessReportsFalse() {
        EventCenter.getInstance().register(this);
        FeedbackDataHandle handle = new FeedbackDataHandle(null);
        // The success result comes from processOriginData(null), which still yields
        // {"success":"true"} as the first assertion checks.
        handle.onCacheAbleRequestFinish(handle.processOriginData(null), null, false);
        handle.onRequestFail(null);
        assertEquals(2, posted.size());
        assertEquals("{\"success\":\"true\"}", posted.get(0).result);
        assertEquals(false, posted.get(1).isRequestSuccess);
        assertEquals("{\"success\":\"false\"}", posted.get(1).result);
    }
}
