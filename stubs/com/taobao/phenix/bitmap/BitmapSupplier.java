/* Stand-in for the image library's bitmap supplier (outside SDK): hands a bitmap processor an output
 * bitmap of the size and config it asks for. */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public class BitmapSupplier {

    public BitmapSupplier() {
    }

    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
    }
}
