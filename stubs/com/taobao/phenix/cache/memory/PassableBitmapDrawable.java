/* Stand-in for the image library's memory-cache drawable (outside SDK): a BitmapDrawable whose
 * bitmap may be handed on to other holders. */
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class PassableBitmapDrawable extends BitmapDrawable {

    public PassableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
