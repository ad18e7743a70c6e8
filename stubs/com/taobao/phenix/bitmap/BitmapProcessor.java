/* Stand-in for the image library's bitmap post-processor interface (outside SDK): a step applied to
 * each decoded bitmap, keyed by its id in the cache. */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    String getId();

    /**
     * @return the processed bitmap, or null to keep the input
     */
    Bitmap process(String url, BitmapSupplier supplier, Bitmap in);
}
