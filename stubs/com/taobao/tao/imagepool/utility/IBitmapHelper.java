/* Stand-in for the old image pool's decoder hook (outside SDK): turns the bytes loaded for a URI into a bitmap. */
package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;

public interface IBitmapHelper {

    Bitmap Bytes2Bimap(byte[] bytes, String uri);

    boolean isSupport(byte[] bytes, String uri);
}
