/*
 * Writes one catalog entry (block "img", a URL, variant 2) into the "apicache" MultiNBCache and
 * removes it. It then expects a plain read of the URL with "2" appended to find nothing.
 */
package com.taobao.nbcache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The image disk cache's catalog: a variant removed from a block is no longer read back. */
@RunWith(RobolectricTestRunner.class)
public class MultiNBCacheTest {

    @Test
    public void removedCatalogVariantIsNoLongerRead() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(MultiNBCache.init("apicache", RuntimeEnvironment.getApplication()));
        assertTrue(MultiNBCache.writeCatalog("img", "http://img.example/a.png", 2, new byte[]{7, 8}, true, -1));

        assertTrue(MultiNBCache.removeCatalog("img", "http://img.example/a.png", 2));
        // The variant number is joined to the URL as text, so variant 2 of a.png is read under the
        // key a.png2.
        assertNull(MultiNBCache.readWithNoEncrypt("img", "http://img.example/a.png2"));
    }
}
