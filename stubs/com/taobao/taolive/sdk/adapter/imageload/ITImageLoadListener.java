/* Stand-in for the live SDK's image-load listener (outside SDK): told the loaded drawable, or the error. */
package com.taobao.taolive.sdk.adapter.imageload;

public interface ITImageLoadListener {

    void onSuccess(Object drawable);

    void onError(Object error);
}
