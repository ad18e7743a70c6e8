/*
 * Drives ChocolateCacheService in process: Robolectric creates it, and the object onBind returns
 * is used directly as IMultiCacheService, so every call runs on the test thread. The first test
 * stores, reads back, lists and removes one entry under space "img", a URL key and category 2. The
 * second test seeds the "CacheObject" preferences before the service is created, then registers a
 * statistics callback and checks that a write reports its length to it.
 */
package com.taobao.cache.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.cache.ChocolateCache;
import com.taobao.cache.ICacheStatisticsCallBack;
import com.taobao.cache.IMultiCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache service keeps what a client writes under its space, key and category, and gives it back. */
@RunWith(RobolectricTestRunner.class)
public class ChocolateCacheServiceTest {

    @Test
    public void writtenValueIsReadBackAndRemovedValueIsGone() throws Exception {
        // create() runs onCreate, so the service is set up before onBind is called.
        ChocolateCacheService service = Robolectric.buildService(ChocolateCacheService.class).create().get();
        IMultiCacheService cache = (IMultiCacheService) service.onBind(new Intent().putExtra("dir", "chocolate"));

        // The arguments are space, key, category, data and description, then a final 0.
        assertTrue(cache.write("img", "http://img.example/a.png", 2, new byte[]{7, 8}, new byte[]{1}, 0));
        ChocolateCache.CacheObject read = cache.read("img", "http://img.example/a.png", 2);
        assertArrayEquals(new byte[]{7, 8}, read.mData);
        assertArrayEquals(new byte[]{1}, read.mDescription);
        // Only category 2 was written for this key, so it is the first entry hasCategorys returns.
        assertEquals(2, cache.hasCategorys("img", "http://img.example/a.png")[0]);

        assertTrue(cache.remove("img", "http://img.example/a.png", 2, 0));
        // After the remove, a read returns null rather than an empty object.
        assertNull(cache.read("img", "http://img.example/a.png", 2));
    }

    @Test
    public void callbackRegisteredAfterRestoreReportsTheRestoredSpace() throws Exception {
        // This is committed before the service is built, so the "img" entry is already stored when
        // onCreate runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("CacheObject", 0).edit()
                .putString("img", "chocolate/com.taobao.etao").commit();
        ChocolateCacheService service = Robolectric.buildService(ChocolateCacheService.class).create().get();
        IMultiCacheService cache = (IMultiCacheService) service.onBind(new Intent().putExtra("dir", "chocolate"));
        // A one-element array lets the anonymous callback add to a total that the test can read
        // afterwards.
        final long[] written = {0};
        cache.registerCallBack(new ICacheStatisticsCallBack.Stub() {
            @Override public void writePerformace(long time, long length) { written[0] += length; }
            @Override public void readPerformace(long time) { }
            @Override public void hitProportion(boolean isHit) { }
        });

        // A null description is accepted.
        assertTrue(cache.write("img", "http://img.example/b.png", 2, new byte[]{7, 8}, null, 0));
        // The reported lengths add up to 2, the byte count of {7, 8}.
        assertEquals(2, written[0]);
    }
}
