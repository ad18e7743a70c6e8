/* Stand-in for the image library's memory-cache drawable (outside SDK): a cached bitmap the cache
 * may recycle, unless it is turned into a passable one that others may keep. */
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class ReleasableBitmapDrawable extends PassableBitmapDrawable {

    private boolean mReleasable = true;

    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * From now on the bitmap is not recycled by the cache, so a holder may keep it.
     */
    public void downgrade2Passable() {
        mReleasable = false;
    }

    public boolean isReleasable() {
        return mReleasable;
    }
}
