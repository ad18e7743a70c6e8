/* Stand-in for the mini-app canvas engine's image result (outside SDK; plain stand-in): the image's path and bitmap, or a failure for the path. */
package com.alibaba.mobile.tinycanvas.plugin;

import android.graphics.Bitmap;

public class TinyImageLoadResult {
    public final String path;
    public final Bitmap bitmap;
    public boolean success;

    public TinyImageLoadResult(String path) {
        this(path, null);
    }

    public TinyImageLoadResult(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
        this.success = bitmap != null;
    }
}
