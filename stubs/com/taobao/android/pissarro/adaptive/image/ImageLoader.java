/* Stand-in for the image editor SDK's pluggable image loader interface (outside SDK). */
package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

public interface ImageLoader {
    void display(String url, ImageOptions options, ImageView imageView);

    void display(String url, ImageOptions options, ImageLoaderListener listener);
}
