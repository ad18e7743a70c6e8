/* Stand-in for the image editor SDK's image load callback (outside SDK). */
package com.taobao.android.pissarro.adaptive.image;

public interface ImageLoaderListener {
    void onSuccess(ImageResult result);

    void onFailure();
}
