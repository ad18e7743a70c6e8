/*
 * Gets the search service for a signed-in account and for a started account, and searches with the
 * scope bits 1 | 64. One callback factory adds each data map and each error code to got. With the
 * empty keyword, the test checks that the callback completed before search returned. With a
 * keyword, it waits up to five seconds on a latch.
 */
package com.taobao.message.search.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.search.api.ISearchService;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The message SDK's search as the open API's dataAPI.search.search reaches it: an empty keyword ends at once, with no
 * data; after initSDK has registered the search config, a keyword reaches each asked scope's search service.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceImplTest {
    /**
     * A copy-on-write list, since callbacks can add to it from threads other than the test's while
     * the test reads it.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();

    @Test
    public void anEmptyKeywordEndsAtOnceWithNoData() throws Exception {
        MessageSdkSetup.signIn(3002L);
        ISearchService search = MsgSdkAPI.getInstance().getSearchService(TaoIdentifierProvider.getIdentifier("3002"));

        CountDownLatch empty = new CountDownLatch(1);
        // The scope bits combine by OR, so 1 | 64 passes 65.
        search.search(null, "", 1 | 64, callback(empty));
        // A count of 0 right after the call shows onComplete ran before search returned; no await
        // is used here.
        assertEquals(0, empty.getCount());
        // Neither onData nor onError came, since either would have added to got.
        assertTrue(got.isEmpty());

    }

    @Test
    public void aKeywordReachesTheMessageAndGoodsSearches() throws Exception {
        MessageSdkSetup.start(3003L);
        ISearchService search = MsgSdkAPI.getInstance().getSearchService(TaoIdentifierProvider.getIdentifier("3003"));

        CountDownLatch done = new CountDownLatch(1);
        search.search(null, "shoes", 1 | 64, callback(done));
        // Fails instead of hanging if neither onComplete nor onError arrives within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // each scope answers under its key; the engine's stand-in holds no messages
        assertTrue(got.stream().anyMatch(d -> ((Map<?, ?>) d).containsKey("message")));
        assertTrue(got.stream().anyMatch(d -> ((Map<?, ?>) d).containsKey("goods")));
    }

    /**
     * Both onComplete and onError count the latch down, so an error also ends the wait, and its
     * code lands in got, where the checks can see it.
     */
    private DataCallback<Map<String, Object>> callback(CountDownLatch done) {
        return new DataCallback<Map<String, Object>>() {
            @Override
            public void onData(Map<String, Object> data) {
                got.add(data);
            }

            @Override
            public void onComplete() {
                done.countDown();
            }

            @Override
            public void onError(String code, String message, Object data) {
                got.add(code);
                done.countDown();
            }
        };
    }
}
