/*
 * Registers a handler that reports every URL as supported and only records each prefetch callback
 * without calling it, so a prefetch stays running until the test completes it by hand. A reader
 * asks for the page's data while the first prefetch runs, and the same URL is then prefetched
 * again. Completing the first callback must deliver its data to the waiting reader exactly once.
 * The handler is removed after each test because the prefetch object is a singleton.
 */
package com.taobao.weaver.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Prefetching a page's data and reading it while the prefetch is still running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WMLPrefetchTest {
    /**
     * Callbacks of prefetches that are still running, in call order; index 0 belongs to the first
     * prefetch.
     */
    private final List<PrefetchDataCallback> running = new ArrayList<>();
    private final PrefetchHandler handler = new PrefetchHandler() {
        @Override
        public WMLPrefetchDecision isSupported(String url, Map<String, Object> options) {
            WMLPrefetchDecision decision = new WMLPrefetchDecision();
            // Every URL is reported as supported, so both prefetches reach prefetchData below.
            decision.status = PrefetchType.SUPPORTED;
            return decision;
        }

        @Override
        public String prefetchData(String url, Map<String, Object> options, PrefetchDataCallback callback) {
            // Keeping the callback without calling it leaves the prefetch unfinished.
            running.add(callback);
            return "started";
        }
    };

    @After
    public void removeHandler() {
        WMLPrefetch.getInstance().removeHandler(handler);
    }

    @Test
    public void aReaderWaitingOnTheFirstPrefetchGetsItsDataWhenThePageIsPrefetchedAgain() {
        WMLPrefetch prefetch = WMLPrefetch.getInstance();
        prefetch.registerHandler(handler);
        String url = "https://market.m.taobao.com/app/page.html?id=1";

        prefetch.prefetchData(url, null);
        final List<PrefetchDataResponse> got = new ArrayList<>();
        // The key is the prefetched URL without its scheme and query.
        prefetch.getData("market.m.taobao.com/app/page.html", new GetPrefetchCallback() {
            @Override
            public void onComplete(PrefetchDataResponse data) {
                got.add(data);
            }

            @Override
            public void onError(PrefetchDataResponse data) {
                got.add(null);
            }
        });
        // The second prefetch of the same URL starts while the reader still waits; the count of 2
        // below shows that it reached the handler too.
        prefetch.prefetchData(url, null);
        assertEquals(2, running.size());

        PrefetchDataResponse data = new PrefetchDataResponse();
        data.jsonData = "{\"items\":[]}";
        running.get(0).onComplete(data);

        // One entry means the reader got onComplete once, and neither onError nor a second call.
        assertEquals(1, got.size());
        assertSame(data, got.get(0));
    }
}
